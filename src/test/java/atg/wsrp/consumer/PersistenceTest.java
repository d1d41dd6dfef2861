/*
 * Tests the consumer persistence manager and its repository data objects against the live consumer
 * repository after the shared host has started Nucleus. Covered are lookup by type code,
 * registration data, rebuilding producers and portlet descriptions, loading a service
 * description's child items, replacing markup types, removing a producer together with its
 * children, and refusing children that a producer did not load. Each test builds its own producer
 * under a distinct name through newProducer. Items from other tests stay in the repository, so
 * counts are compared as differences.
 */
package atg.wsrp.consumer;

import static atg.wsrp.consumer.ConsumerHarness.component;
import static org.junit.Assert.*;

import atg.apache.wsrp4j.consumer.driver.ProducerImpl;
import atg.repository.MutableRepository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.wsrp.consumer.persistence.ATGPortletDescription;
import atg.wsrp.consumer.persistence.ConsumerPersistenceManager;
import atg.nucleus.logging.ApplicationLogging;
import atg.wsrp.consumer.persistence.IllegalChildObjectException;
import atg.wsrp.consumer.persistence.PersistentDataObjectFactory;
import atg.wsrp.consumer.persistence.om.RepositoryModelDescription;
import atg.wsrp.consumer.persistence.om.RepositoryPortletDescription;
import atg.wsrp.consumer.persistence.om.RepositoryProducer;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import oasis.names.tc.wsrp.v1.types.CookieProtocol;
import oasis.names.tc.wsrp.v1.types.ItemDescription;
import oasis.names.tc.wsrp.v1.types.LocalizedString;
import oasis.names.tc.wsrp.v1.types.MarkupType;
import oasis.names.tc.wsrp.v1.types.PropertyDescription;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.types.Resource;
import oasis.names.tc.wsrp.v1.types.ResourceList;
import oasis.names.tc.wsrp.v1.types.ResourceValue;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;

import org.junit.BeforeClass;
import org.junit.Test;

/** The persistence manager and the rules of the repository data objects that the producer forms rest on. */
public class PersistenceTest {
    /**
     * Resolved once in startNucleus and shared by every test.
     */
    private static ConsumerPersistenceManager sManager;
    private static MutableRepository sRepository;

    @BeforeClass
    public static void startNucleus() throws Exception {
        ConsumerHarness.hostPort();
        sManager = (ConsumerPersistenceManager) component("/atg/wsrp/consumer/persistence/ConsumerPersistenceManager");
        sRepository = Utilities.getConsumerRepository();
    }

    /**
     * Counts every item of a descriptor with an unconstrained query; a null result counts as zero.
     */
    private static int stored(String pDescriptor) throws Exception {
        RepositoryView view = sRepository.getView(pDescriptor);
        RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
        return (items == null) ? 0 : items.length;
    }

    private static LocalizedString text(String pValue) {
        LocalizedString text = new LocalizedString();
        text.setValue(pValue);
        return text;
    }

    /**
     * Fills the scalar fields, one resource with one value and one user category. The three custom
     * description collections stay unset, which the assertNull on custom modes relies on.
     */
    private static ServiceDescription serviceDescription() {
        ServiceDescription description = new ServiceDescription();
        description.setRequiresRegistration(true);
        description.setRequiresInitCookie(CookieProtocol.perUser);
        description.setLocales(new String[] {"en", "fr"});
        ResourceValue value = new ResourceValue();
        value.setLang("en");
        value.setValue("Hello");
        Resource resource = new Resource();
        resource.setResourceName("greeting");
        resource.setValues(new ResourceValue[] {value});
        ResourceList resources = new ResourceList();
        resources.setResources(new Resource[] {resource});
        description.setResourceList(resources);
        ItemDescription category = new ItemDescription();
        category.setItemName("gold");
        category.setDescription(text("Gold customers"));
        description.setUserCategoryDescriptions(new ItemDescription[] {category});
        return description;
    }

    /**
     * Code 81 yields a RepositoryProducer. Names, URLs and the registration handle derive from
     * pName, and each handle becomes a producer-offered portlet with one text/html markup type.
     * add() then stores the producer with its service description and portlets.
     */
    private static RepositoryProducer newProducer(String pName, String... pHandles) throws Exception {
        RepositoryProducer producer = (RepositoryProducer) sManager.createDataObjects(81);
        producer.setProducerName(pName);
        producer.setMarkupURL("http://localhost:1/wsrp/Markup");
        producer.setServiceDescriptionURL("http://localhost:1/wsrp/ServiceDescription");
        producer.setRegistrationHandle("reg-" + pName);
        producer.setServiceDescription(serviceDescription());
        for (String handle : pHandles) {
            ATGPortletDescription portlet = new ATGPortletDescription();
            portlet.setPortletHandle(handle);
            portlet.setTitle(text("Title of " + handle));
            portlet.setPortletType(PortletType.PRODUCER_OFFERED);
            MarkupType markup = new MarkupType();
            markup.setMimeType("text/html");
            markup.setModes(new String[] {"wsrp:view"});
            markup.setWindowStates(new String[] {"wsrp:normal"});
            portlet.setMarkupTypes(new MarkupType[] {markup});
            producer.addAvailablePortlet(portlet);
        }
        producer.add();
        return producer;
    }

    @Test
    public void dataObjectsAreFoundByTheirTypeCodes() throws Exception {
        // Guarantees at least one producer and one portlet description whatever order the tests
        // run in.
        newProducer("Typed", "typed1");
        // Code 99 is unmapped and yields null, and createDataObjects(82) is expected to yield null
        // as well.
        assertNull("an unmapped type code", sManager.getExistingDataObjects(99));
        assertNull("service descriptions are reached through their producer", sManager.createDataObjects(82));
        assertTrue(sManager.getExistingDataObjects(81).stream().anyMatch(o -> o instanceof RepositoryProducer));
        assertTrue(sManager.getExistingDataObjects(83).stream().allMatch(o -> o instanceof RepositoryPortletDescription));
        assertNull(sManager.getExistingDataObject(81, "noSuchProducer"));
    }

    @Test
    public void registrationDataIsAddedAndUpdatedUnderOneIdAndSetsTheConsumerAgent() throws Exception {
        // When registration data already exists, its registrationInformation item with id 111 is
        // removed so the add starts from none.
        if (sManager.getRegistrationData() != null) sRepository.removeItem("111", "registrationInformation");
        RegistrationData data = new RegistrationData();
        data.setConsumerName("Kept");
        data.setConsumerAgent("Other.1");
        data.setConsumerModes(new String[] {"wsrp:view"});
        sManager.addRegistrationData(data);
        assertEquals("Kept", sManager.getRegistrationData().getConsumerName());
        assertEquals("Other.1", Utilities.getConsumerEnvironment().getConsumerAgent());

        data.setConsumerName("Kept again");
        data.setConsumerAgent("ATG.10.0.3");
        sManager.updateRegistrationData(data);
        assertEquals("Kept again", sManager.getRegistrationData().getConsumerName());
        assertEquals("ATG.10.0.3", Utilities.getConsumerEnvironment().getConsumerAgent());
    }

    @Test
    public void producersAndPortletDescriptionsAreRebuiltFromTheRepository() throws Exception {
        RepositoryProducer record = newProducer("Rebuilt", "rebuilt1");
        ProducerImpl producer = (ProducerImpl) sManager.getProducer(record.getRepositoryId());
        assertEquals("Rebuilt", producer.getName());
        assertEquals("reg-Rebuilt", producer.getRegistrationContext().getRegistrationHandle());
        assertFalse(producer.isPortletManagementInferfaceSupported());
        assertTrue(producer.getServiceDescription(false).isRequiresRegistration());
        assertNull(sManager.getProducer("noSuchProducer"));

        // The single portlet's repository id, taken from the data object that newProducer
        // returned.
        String id = ((RepositoryPortletDescription) record.getAvailablePortlets().iterator().next()).getRepositoryId();
        ATGPortletDescription portlet = sManager.getPortletDescription(id);
        assertEquals("rebuilt1", portlet.getPortletHandle());
        assertEquals("Title of rebuilt1", portlet.getTitle().getValue());
        assertEquals(PortletType.PRODUCER_OFFERED, portlet.getPortletType());
    }

    @Test
    public void theServiceDescriptionKeepsItsChildItems() throws Exception {
        RepositoryProducer record = newProducer("Described", "described1");
        RepositoryProducer loaded = (RepositoryProducer) sManager.getExistingDataObject(81, record.getRepositoryId());
        ServiceDescription description = loaded.getServiceDescription();
        assertTrue(description.isRequiresRegistration());
        assertEquals(CookieProtocol.perUser, description.getRequiresInitCookie());
        // Compared as sets because the locales are stored in a HashSet and lose their order.
        assertEquals(new HashSet<>(Set.of("en", "fr")), new HashSet<>(Set.of(description.getLocales())));
        assertEquals("greeting", description.getResourceList().getResources()[0].getResourceName());
        assertEquals("Hello", description.getResourceList().getResources()[0].getValues()[0].getValue());
        assertEquals("gold", description.getUserCategoryDescriptions()[0].getItemName());
        assertEquals("Gold customers", description.getUserCategoryDescriptions()[0].getDescription().getValue());
        assertNull(description.getCustomModeDescriptions());
        // Calling getServiceDescription a second time still yields the resource.
        assertEquals("a second call reads it again", "greeting", loaded.getServiceDescription().getResourceList().getResources()[0].getResourceName());
    }

    @Test
    public void newMarkupTypesReplaceTheLoadedOnes() throws Exception {
        RepositoryProducer record = newProducer("Marked", "marked1");
        RepositoryProducer loaded = (RepositoryProducer) sManager.getExistingDataObject(81, record.getRepositoryId());
        RepositoryPortletDescription portlet = (RepositoryPortletDescription) loaded.getAvailablePortlets().iterator().next();
        MarkupType wml = new MarkupType();
        wml.setMimeType("text/vnd.wap.wml");
        wml.setModes(new String[] {"wsrp:view"});
        wml.setWindowStates(new String[] {"wsrp:normal"});
        portlet.setMarkupTypes(new MarkupType[] {wml});
        assertEquals(1, portlet.getMarkupTypes().length);
        assertEquals("text/vnd.wap.wml", portlet.getMarkupTypes()[0].getMimeType());
    }

    @Test
    public void modelDescriptionsKeepTheirPropertyDescriptions() throws Exception {
        // Built directly through the factory with code 85, which needs the logger and repository
        // set and createRepositoryItem called before any setter.
        RepositoryModelDescription model = (RepositoryModelDescription) PersistentDataObjectFactory.getDataObject(85);
        // The manager object also serves as the logger, through the cast.
        model.setApplicationLogger((ApplicationLogging) sManager);
        model.setMutableRepository(sRepository);
        model.createRepositoryItem();
        PropertyDescription organization = new PropertyDescription();
        organization.setName("organization");
        organization.setType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        organization.setLabel(text("Organization"));
        model.setPropertyDescriptions(new PropertyDescription[] {organization});
        model.add();
        assertEquals("organization", model.getPropertyDescriptions()[0].getName());

        RepositoryModelDescription stored = (RepositoryModelDescription) PersistentDataObjectFactory.getDataObject(85);
        stored.setApplicationLogger((ApplicationLogging) sManager);
        stored.setMutableRepository(sRepository);
        // This second object is given only the repository id, so the label must come back from the
        // stored item.
        stored.setRepositoryId(model.getRepositoryId());
        assertEquals("Organization", stored.getPropertyDescriptions()[0].getLabel().getValue());
    }

    @Test
    public void removingAProducerRemovesItsChildItems() throws Exception {
        int descriptions = stored("serviceDescription");
        int resources = stored("resource");
        int categories = stored("itemDescription");
        int portlets = stored("portletDescription");
        RepositoryProducer record = newProducer("Removed", "removed1", "removed2");
        assertEquals(descriptions + 1, stored("serviceDescription"));
        assertEquals(portlets + 2, stored("portletDescription"));

        ((RepositoryProducer) sManager.getExistingDataObject(81, record.getRepositoryId())).remove();
        assertNull(sManager.getExistingDataObject(81, record.getRepositoryId()));
        assertEquals(descriptions, stored("serviceDescription"));
        assertEquals(resources, stored("resource"));
        assertEquals(categories, stored("itemDescription"));
        assertEquals(portlets, stored("portletDescription"));
    }

    @Test
    public void aProducerRefusesPortletDescriptionsThatItDidNotLoad() throws Exception {
        RepositoryProducer record = newProducer("Guarded", "guarded1");
        RepositoryProducer loaded = (RepositoryProducer) sManager.getExistingDataObject(81, record.getRepositoryId());
        String portletId = ((RepositoryPortletDescription) loaded.getAvailablePortlets().iterator().next()).getRepositoryId();
        RepositoryPortletDescription foreign = (RepositoryPortletDescription) sManager.getExistingDataObject(83, portletId);
        try {
            loaded.setAvailablePortlets(Set.of(foreign));
            fail("a description that the producer did not load is refused");
        } catch (IllegalChildObjectException expected) {
        }
    }
}
