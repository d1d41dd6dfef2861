/*
 * Exercises the consumer's public static helpers and bean descriptions with the real components
 * that Nucleus loads from configuration. startNucleus starts the shared portal host once so that
 * components resolve. Tests that need a user call signIn, which writes profile fields, attaches
 * personas for known roles and sets the thread user; signOut clears it after every test. Shared
 * configuration changed by a test is restored in a finally block before the test ends.
 */
package atg.wsrp.consumer;

import static atg.wsrp.consumer.ConsumerHarness.component;
import static org.junit.Assert.*;

import atg.portal.framework.PortalManager;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.servlet.DynamoHttpServletRequest;
import atg.wsrp.consumer.persistence.ATGPortletDescription;
import atg.wsrp.consumer.persistence.ConsumerPersistenceManager;
import atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl;

import java.beans.FeatureDescriptor;
import java.beans.Introspector;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;

import oasis.names.tc.wsrp.v1.types.LocalizedString;
import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.UserContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The consumer's public calls, with its components loaded from their config. */
public class LibraryCallsTest {

    @BeforeClass
    public static void startNucleus() throws Exception {
        // Only the host's Nucleus is needed here; no producer is started.
        ConsumerHarness.hostPort();
    }

    @After
    public void signOut() {
        // Without this, a user left by one test would make the no-user assertion of another fail.
        ThreadSecurityManager.setThreadUser(null);
    }

    /**
     * Fetches the profile for update or creates it, and writes the fields that
     * userContextsCarryTheSignedInUsersProfile reads back, so repeated calls reset them. Only
     * roles for which RoleUtilities returns a persona are attached; others are skipped without
     * error.
     */
    private static User signIn(String pName, String... pRoles) throws Exception {
        MutableRepository profiles = (MutableRepository) component("/atg/userprofiling/ProfileAdapterRepository");
        MutableRepositoryItem profile = profiles.getItemForUpdate(pName, "user");
        if (profile == null) profile = (MutableRepositoryItem) profiles.addItem(profiles.createItem(pName, "user"));
        profile.setPropertyValue("firstName", "Dana");
        profile.setPropertyValue("lastName", "Lee");
        profile.setPropertyValue("email", pName + "@example.org");
        profile.setPropertyValue("dateOfBirth", java.sql.Date.valueOf("1990-01-15"));
        User user = new User(pName);
        for (String role : pRoles) if (atg.portal.framework.RoleUtilities.getRolePersona(role) != null)
            user.addPersona(atg.portal.framework.RoleUtilities.getRolePersona(role));
        ThreadSecurityManager.setThreadUser(user);
        return user;
    }

    @Test
    public void cloningPrivilegeComesFromTheConfiguredRolesOfTheCurrentUser() throws Exception {
        assertFalse("no user, no privilege", Utilities.hasCloningPrivilege());
        signIn("leader", "community-leader");
        assertTrue(Utilities.hasCloningPrivilege());
        signIn("member", "member");
        assertFalse(Utilities.hasCloningPrivilege());

        Configuration configuration = Utilities.getConfiguration();
        String roles = configuration.getAllowedRolesForCloning();
        try {
            configuration.setAllowedRolesForCloning("ghost,member");
            assertTrue("unknown roles are skipped", Utilities.hasCloningPrivilege());
        } finally {
            // The configuration is a shared component, so the original roles are restored even
            // when the assertion fails.
            configuration.setAllowedRolesForCloning(roles);
        }
    }

    @Test
    public void wsrpURLParametersMatchTheirPrefixExactlyAndTheirNameInAnyCase() {
        assertTrue(Utilities.isWsrpURLParam("wsrp-navigationalState"));
        assertTrue(Utilities.isWsrpURLParam("wsrp-MODE"));
        assertFalse(Utilities.isWsrpURLParam("WSRP-mode"));
        assertFalse(Utilities.isWsrpURLParam("wsrp-unknown"));
        assertFalse(Utilities.isWsrpURLParam("city"));
        assertEquals(13, Utilities.getWsrpParameters().length);
        assertTrue(Arrays.asList(Utilities.getWsrpParameters()).contains("wsrp-interactionState"));
    }

    @Test
    public void formatsMessagesOfTheBundle() {
        assertEquals("The producer was deleted.", Utilities.format("successProducerRemoved", Locale.ENGLISH));
        assertEquals("Producer News does not support refreshing portlet descriptions.",
            Utilities.format("errorRefreshNotSupported", "News", Locale.ENGLISH));
        assertEquals("The gear now shows the portlet p1.",
            Utilities.format("successProxyPortletConfig", new Object[] {"p1"}, Locale.ENGLISH));
        assertEquals("The producer could not be deleted: x", Utilities.getFormat("errorProducerRemoved", Locale.ENGLISH).format(new Object[] {"x"}));
        try {
            Utilities.format("noSuchKey", Locale.ENGLISH);
            fail("a missing key is an error");
        } catch (MissingResourceException expected) {
        }
    }

    @Test
    public void copiesAPortletDescriptionIntoTheConsumersType() {
        PortletDescription description = new PortletDescription();
        description.setPortletHandle("h1");
        description.setGroupID("g");
        LocalizedString title = new LocalizedString();
        title.setValue("T");
        description.setTitle(title);
        description.setUserCategories(new String[] {"c"});
        description.setUsesMethodGet(Boolean.TRUE);
        ATGPortletDescription copy = Utilities.getATGPortletDescription(description);
        assertEquals("h1", copy.getPortletHandle());
        assertEquals("g", copy.getGroupID());
        assertSame(title, copy.getTitle());
        assertArrayEquals(new String[] {"c"}, copy.getUserCategories());
        assertEquals(Boolean.TRUE, copy.getUsesMethodGet());
        assertNull(copy.getPortletType());
    }

    @Test
    public void logsThroughThePortalManagerByItsFlags() {
        PortalManager manager = PortalManager.getPortalManager();
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            manager.setLoggingDebug(false);
            Utilities.logDebug("hidden");
            Utilities.logError("shown");
            manager.setLoggingDebug(true);
            Utilities.logDebug("traced");
        } finally {
            manager.setLoggingDebug(false);
            System.setOut(out);
        }
        String log = captured.toString();
        assertFalse(log, log.contains("hidden"));
        assertTrue(log, log.contains("WSRP Consumer: shown"));
        assertTrue(log, log.contains("WSRP Consumer: traced"));
    }

    @Test
    public void userContextsCarryTheSignedInUsersProfile() throws Exception {
        // A dynamic proxy request that answers getUserPrincipal with a fixed principal and returns
        // null for every other method.
        HttpServletRequest servletRequest = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) ->
                method.getName().equals("getUserPrincipal") ? (Principal) () -> "dana" : null);
        // With no thread user, the context key comes from the principal and the profile carries no
        // name.
        UserContext anonymous = UserProfileUtils.getUserContext(new DynamoHttpServletRequest(servletRequest));
        assertEquals("dana", anonymous.getUserContextKey());
        assertNull(anonymous.getProfile().getName());

        signIn("dana", "member");
        // Once a user is signed in, the profile fields come from that user's repository profile.
        UserContext context = UserProfileUtils.getUserContext(new DynamoHttpServletRequest(servletRequest));
        assertEquals("Dana", context.getProfile().getName().getGiven());
        assertEquals("dana@example.org", context.getProfile().getHomeInfo().getOnline().getEmail());
        assertEquals(1990, context.getProfile().getBdate().get(java.util.Calendar.YEAR));

        // The overload without a request uses a fixed portal key but still follows the current
        // thread user, as the later sign-in shows.
        UserContext portal = UserProfileUtils.getUserContext();
        assertEquals("ATG-Portal", portal.getUserContextKey());
        signIn("erin", "member");
        assertEquals("erin@example.org", UserProfileUtils.getUserContext().getProfile().getHomeInfo().getOnline().getEmail());
    }

    @Test
    public void theConsumerAgentNamesThePlatformVersion() throws Exception {
        // The form handler's consumer agent is the same fixed platform string that addProducer
        // posts.
        assertEquals("ATG.10.0.3", new ProducerFormHandler().getConsumerAgent());
    }

    @Test
    public void portletTypesMapToTheirCodes() {
        assertEquals(Integer.valueOf(0), PortletType.getIntegerValue("Producer Offered"));
        assertEquals(Integer.valueOf(1), PortletType.getIntegerValue(PortletType.CONSUMER_CONFIGURED));
        assertNull(PortletType.getIntegerValue("Other"));
        assertEquals("Cloned", PortletType.getValue(1));
        assertNull(PortletType.getValue(2));
    }

    /**
     * Returns the short description of the named property from the class's BeanInfo, or null when
     * the class has no such property.
     */
    private static String description(Class<?> pClass, String pProperty) throws Exception {
        for (FeatureDescriptor d : Introspector.getBeanInfo(pClass).getPropertyDescriptors())
            if (d.getName().equals(pProperty)) return d.getShortDescription();
        return null;
    }

    @Test
    public void beanIntrospectionGivesTheBundlesDescriptions() throws Exception {
        assertEquals("Roles whose users may clone remote portlets, separated by spaces or commas",
            description(Configuration.class, "allowedRolesForCloning"));
        assertNotNull("superclass properties are merged in", description(Configuration.class, "absoluteName"));
        assertEquals("Name of the producer", description(ProducerFormHandler.class, "producerName"));
        assertEquals("The stored portlet description chosen by repositoryID", description(PortletFormHandler.class, "portletDescriptionDataObj"));
        assertEquals("The repository that holds the consumer data", description(ConsumerPersistenceManagerImpl.class, "consumerRepository"));
        assertEquals("Keeps producers, their service descriptions and portlet descriptions in the consumer repository",
            Introspector.getBeanInfo(ConsumerPersistenceManagerImpl.class).getBeanDescriptor().getShortDescription());
        assertTrue(Arrays.stream(Introspector.getBeanInfo(ProducerFormHandler.class).getMethodDescriptors())
            .anyMatch(m -> m.getName().equals("setSolo") && "Sets whether the consumer supports the solo window state".equals(m.getShortDescription())));
    }
}
