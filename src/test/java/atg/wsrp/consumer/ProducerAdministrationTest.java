/*
 * Drives the producer administration pages end to end. Each test starts a producer server with
 * startProducer and walks the steps through a Browser session against PRODUCER_FORM and
 * PORTLET_FORM. It then checks both the rendered page and the records read back through the
 * consumer persistence manager. The form keeps its state between requests of one Browser. That is
 * why the handlers run in the order an administrator follows: producer name, service description,
 * registration context, then collectValues to pick portlets. Failing submissions go through the
 * failure helper, which expects a redirect to the configured failure URL and reads the messages
 * from the form page.
 */
package atg.wsrp.consumer;

import static atg.wsrp.consumer.ConsumerHarness.*;
import static org.junit.Assert.*;

import atg.wsrp.consumer.persistence.ConsumerPersistenceManager;
import atg.wsrp.consumer.persistence.om.RepositoryPortletDescription;
import atg.wsrp.consumer.persistence.om.RepositoryProducer;

import java.util.Set;

import oasis.names.tc.wsrp.v1.types.InvalidRegistrationFault;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.wsdl.PortTransport;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_Registration_PortType;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/** The administrator's producer forms, through the portal host and producer stand-ins. */
public class ProducerAdministrationTest extends ConsumerHarness {
    /**
     * Looked up by component path once per test instance. The assertions read records through it
     * directly rather than through the pages, so they see what the form actually persisted.
     */
    private final ConsumerPersistenceManager mManager =
        (ConsumerPersistenceManager) component("/atg/wsrp/consumer/persistence/ConsumerPersistenceManager");

    /**
     * Returns the persisted record for the id, or null once it has been deleted, as the delete
     * test asserts. Kind 81 is the same kind counted before and after the failing submissions.
     */
    private RepositoryProducer stored(String pId) throws Exception {
        return (RepositoryProducer) mManager.getExistingDataObject(81, pId);
    }

    @Test
    public void addsAProducerWithItsServiceDescriptionAndChosenPortlets() throws Exception {
        // The producer offers three handles but only add1 and add3 are chosen. The stored set must
        // hold two entries, and add2 must get no portlet id.
        Server producer = startProducer(false, "add1", "add2", "add3");
        Browser admin = new Browser();
        String page = admin.addProducer("Plain", producer, "add1", "add3");
        assertTrue(page, page.contains("The selected portlets were added."));

        RepositoryProducer record = stored(admin.producerId("Plain"));
        // The stored markup URL must equal the producer's wsrp base address followed by /Markup.
        assertEquals(wsrp(producer) + "/Markup", record.getMarkupURL());
        // This producer was started with false and does not require registration, so no handle is
        // stored.
        assertNull(record.getRegistrationHandle());
        assertFalse(record.getServiceDescription().isRequiresRegistration());
        Set<?> portlets = record.getAvailablePortlets();
        assertEquals(2, portlets.size());
        // Every chosen portlet is stored with the "Producer Offered" type, unlike the "Cloned"
        // type a customised copy gets.
        for (Object portlet : portlets)
            assertEquals("Producer Offered", ((RepositoryPortletDescription) portlet).getPortletType());
        assertNotNull(admin.portletId("add3"));
        assertNull(admin.portletId("add2"));
    }

    @Test
    public void registersWithAProducerThatRequiresItAndKeepsOneRegistrationRecord() throws Exception {
        // Passing true makes this producer require registration, so adding it must store a handle
        // and registration state.
        Server producer = startProducer(true, "reg1");
        Browser admin = new Browser();
        admin.addProducer("Registered", producer, "reg1");
        RepositoryProducer record = stored(admin.producerId("Registered"));
        assertTrue(record.getRegistrationHandle().startsWith("reg"));
        // The registration state bytes are the consumer name and agent joined by a bar.
        assertEquals("Portal|ATG.10.0.3", new String(record.getRegistrationState()));
        assertTrue(record.getServiceDescription().isRequiresRegistration());

        // A second producer that requires registration is added from a fresh Browser. Afterwards
        // only one object of kind 80 must exist, not one per producer.
        Server second = startProducer(true, "reg2");
        new Browser().addProducer("Registered again", second, "reg2");
        RegistrationData data = mManager.getRegistrationData();
        assertEquals("Portal", data.getConsumerName());
        assertTrue(data.isMethodGetSupported());
        assertEquals(Set.of("wsrp:view", "wsrp:edit"), Set.of(data.getConsumerModes()));
        assertEquals(Set.of("wsrp:normal", "wsrp:maximized"), Set.of(data.getConsumerWindowStates()));
        assertEquals(1, mManager.getExistingDataObjects(80).size());
    }

    @Test
    public void eachCheckedMistakeGivesItsMessageAndTheFailureURLAndStoresNothing() throws Exception {
        Server producer = startProducer(true, "bad1");
        Browser admin = new Browser();
        admin.addProducer("Taken", producer, "bad1");
        // Count taken before the failing submissions, compared again at the end to show that none
        // of them stored a producer.
        int producers = mManager.getExistingDataObjects(81).size();

        // Reset clears the state left by the successful add. The failure URL is then set once
        // through the portletManagementURL handler and stays in effect for every later submission
        // in this test.
        admin.get(PRODUCER_FORM + "&handler=reset&show=allRegisteredProducers");
        admin.producerForm("portletManagementURL", "failureURL", "/failed");
        // A name made of one space is rejected as empty, and reusing the name Taken, added just
        // above, is refused as already registered.
        assertTrue(failure(admin, "producerName", "producerName", " ").contains("Please enter a producer name."));
        assertTrue(failure(admin, "producerName", "producerName", "Taken").contains("already registered"));
        assertTrue(failure(admin, "producerURL", "producerURL", "").contains("Please enter the producer URL."));
        assertTrue(failure(admin, "markupURL", "markupURL", "").contains("Please enter the markup URL."));
        // Nothing is expected to listen on port 1 of localhost, so fetching the service
        // description fails.
        assertTrue(failure(admin, "serviceDescription", "producerName", "Unreachable",
            "serviceDescriptionURL", "http://localhost:1/wsrp/ServiceDescription", "markupURL", "http://localhost:1/wsrp/Markup")
            .contains("The service description of the producer could not be retrieved."));

        String url = wsrp(producer);
        // Valid URLs are set so that the registration step reaches the producer. Registration then
        // fails because the organization property is missing, and the next step supplies it.
        admin.producerForm("serviceDescription", "producerName", "Unregistered", "serviceDescriptionURL", url + "/ServiceDescription",
            "markupURL", url + "/Markup", "registrationURL", url + "/Registration");
        String page = failure(admin, "registrationContext", "consumer_name", "Portal", "user_scope", "wsrp:perUser");
        assertTrue(page, page.contains("Registration with the producer failed"));
        assertTrue(page, page.contains("Registration property organization is required"));

        admin.producerForm("registrationContext", "consumer_name", "Portal", "user_scope", "wsrp:perUser", "organization", "Acme");
        // A collectValues post without any checkbox fields selects no portlet.
        assertTrue(failure(admin, "collectValues").contains("Please select at least one portlet"));
        // bad1 was already added with the producer Taken, so choosing it again is refused.
        assertTrue(failure(admin, "collectValues", "bad1", "true").contains("A selected portlet is already available"));
        assertEquals(producers, mManager.getExistingDataObjects(81).size());
    }

    /** Submits a form that must fail: the browser goes to the failure URL, and the form page shows why. */
    private static String failure(Browser pAdmin, String pHandler, String... pNamesAndValues) throws Exception {
        // The response to the post is the redirect, so the messages are read from a fresh GET of
        // the form page. The failure URL was set earlier in the same session.
        pAdmin.producerForm(pHandler, pNamesAndValues);
        assertTrue(pAdmin.location, pAdmin.location.endsWith("/failed"));
        return pAdmin.get(PRODUCER_FORM);
    }

    @Test
    public void modifiesARegistrationAndAddsMorePortlets() throws Exception {
        Server producer = startProducer(true, "mod1", "mod2");
        Browser admin = new Browser();
        admin.addProducer("Modified", producer, "mod1");
        String id = admin.producerId("Modified");
        String url = wsrp(producer);

        // Switches the form into editing the stored producer with this id. The later handlers take
        // the snake_case field names of the edit form, not the names used when adding.
        admin.producerForm("modifyRegistration", "modifyRegistration", "true", "producer_id", id);
        // This session set no failure URL, so the refusal for the empty producer_url comes back in
        // the response itself.
        String refused = admin.producerForm("serviceDescription", "producer_url", "", "producer_description", "Changed",
            "producer_service_desc_url", url + "/ServiceDescription", "markup_url", url + "/Markup",
            "registration_url", url + "/Registration", "portlet_mgmt_url", url + "/PortletManagement");
        assertTrue(refused, refused.contains("Please enter the producer URL."));
        admin.producerForm("serviceDescription", "producer_url", url, "producer_description", "Changed",
            "producer_service_desc_url", url + "/ServiceDescription", "markup_url", url + "/Markup",
            "registration_url", url + "/Registration", "portlet_mgmt_url", url + "/PortletManagement");
        // The new consumer name must reach the stored registration state together with the
        // unchanged agent.
        String page = admin.producerForm("registrationContext", "consumer_name", "Renamed portal", "consumer_agent", "ATG.10.0.3",
            "user_scope", "wsrp:perUser", "organization", "Acme");
        assertTrue(page, page.contains("The registration was modified."));
        // Adds mod2 beside the existing mod1, giving two available portlets.
        admin.producerForm("collectValues", "mod2", "true");

        RepositoryProducer record = stored(id);
        assertEquals("Changed", record.getProducerDescription());
        assertEquals("Renamed portal|ATG.10.0.3", new String(record.getRegistrationState()));
        assertEquals(2, record.getAvailablePortlets().size());
    }

    @Test
    public void removingAPortletTakesItsGearsOutOfTheCommunity() throws Exception {
        Server producer = startProducer(false, "rem1", "rem2");
        Browser admin = new Browser();
        admin.addProducer("Removing", producer, "rem1", "rem2");
        String id = admin.producerId("Removing");
        String removed = admin.portletId("rem2");
        // A gear is pointed at rem2 so the test can see that removing the portlet also deletes the
        // gear.
        String gear = newGear();
        admin.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "Use", "repositoryID", removed,
            "producer_id", id, "portlet_name", "rem2", "paf_community_id", "wsrp", "paf_gear_id", gear);

        String url = wsrp(producer);
        admin.get(PRODUCER_FORM + "&handler=reset&show=allRegisteredProducers");
        admin.producerForm("modifyRegistration", "modifyRegistration", "true", "producer_id", id);
        admin.producerForm("serviceDescription", "producer_url", url, "producer_description", "Fewer portlets",
            "producer_service_desc_url", url + "/ServiceDescription", "markup_url", url + "/Markup",
            "registration_url", url + "/Registration", "portlet_mgmt_url", url + "/PortletManagement");
        // This producer does not require registration, so modifying the registration fails with a
        // message. The flow still continues, and the changed description is stored.
        String page = admin.producerForm("registrationContext", "consumer_name", "Portal", "user_scope", "wsrp:perUser");
        assertTrue(page, page.contains("The registration could not be modified: "));
        // Here the checkbox is named by the repository id of an already available portlet, which
        // removes it. Adding used the portlet handle.
        admin.producerForm("collectValues", removed, "true");

        assertNull(admin.portletId("rem2"));
        assertNotNull(admin.portletId("rem1"));
        assertEquals(1, stored(id).getAvailablePortlets().size());
        assertEquals("Fewer portlets", stored(id).getProducerDescription());
        // Once the gear has been deleted, its page answers 404.
        admin.get("/portal/gear?paf_gear_id=" + gear);
        assertEquals(404, admin.status);
    }

    @Test
    public void deletesAProducerAndDeregistersEvenWhenTheRegistrationIsNoLongerValid() throws Exception {
        Server producer = startProducer(true, "del1");
        Browser admin = new Browser();
        admin.addProducer("Deleted", producer, "del1");
        String id = admin.producerId("Deleted");
        String gear = newGear();
        admin.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "Use", "repositoryID", admin.portletId("del1"),
            "producer_id", id, "portlet_name", "del1", "paf_community_id", "wsrp", "paf_gear_id", gear);
        // The handle is captured before deletion, because stored(id) returns null afterwards.
        RegistrationContext registration = new RegistrationContext();
        registration.setRegistrationHandle(stored(id).getRegistrationHandle());

        String page = admin.producerForm("deleteProducer", "producer_id", id, "invokeDeregisterOnDelete", "true");
        assertTrue(page, page.contains("The producer was deleted."));
        assertNull(stored(id));
        try {
            // Deregistering directly must fail with InvalidRegistrationFault, which shows that
            // deleting the producer deregistered it.
            PortTransport.client(WSRP_v1_Registration_PortType.class, wsrp(producer) + "/Registration").deregister(registration);
            fail("the producer still knows the registration");
        } catch (InvalidRegistrationFault expected) {
        }
        assertNull(admin.portletId("del1"));
        admin.get("/portal/gear?paf_gear_id=" + gear);
        assertEquals(404, admin.status);

        // a producer that restarted forgot the registration: deregistering fails with an invalid registration
        int port = port(producer);
        admin.addProducer("Forgotten", producer, "del1");
        producer.stop();
        producer = startProducer(port, true, "del1");
        // Deletion must still succeed although deregistering fails at the restarted producer.
        page = admin.producerForm("deleteProducer", "producer_id", admin.producerId("Forgotten"), "invokeDeregisterOnDelete", "true");
        assertTrue(page, page.contains("The producer was deleted."));
        assertNull(admin.producerId("Forgotten"));
    }

    @Test
    public void resetStartsTheFormOver() throws Exception {
        Browser admin = new Browser();
        // Leaves an error message in the form, then sets modifyRegistration, edit and failureURL,
        // so reset has state to clear.
        admin.producerForm("producerName", "producerName", "");
        admin.post(PRODUCER_FORM + "&handler=portletManagementURL", "modifyRegistration", "true", "edit", "true", "failureURL", "/f");
        String page = admin.producerForm("reset");
        assertFalse(page, page.contains("Please enter a producer name."));
        // show= renders the named form property as a list item. "<li>false</li>" and
        // "<li>null</li>" mean the property was reset.
        assertTrue(admin.get(PRODUCER_FORM + "&show=modifyRegistration").contains("<li>false</li>"));
        assertTrue(admin.get(PRODUCER_FORM + "&show=edit").contains("<li>false</li>"));
        assertTrue(admin.get(PRODUCER_FORM + "&show=failureURL").contains("<li>null</li>"));

        // A collectValues post with only the two URLs succeeds and redirects to successURL, which
        // shows that both were set before the reset.
        admin.post(PORTLET_FORM + "&handler=collectValues", "failureURL", "/f", "successURL", "/s");
        assertTrue(admin.location.endsWith("/s"));
        admin.post(PORTLET_FORM + "&handler=reset");
        assertTrue(admin.get(PORTLET_FORM + "&show=failureURL").contains("<li>null</li>"));
        assertTrue(admin.get(PORTLET_FORM + "&show=successURL").contains("<li>null</li>"));
    }
}
