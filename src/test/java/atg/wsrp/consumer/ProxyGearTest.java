/*
 * Tests proxy gears through the portal gear page, the instance configuration forms and a producer
 * server started per test. A test adds the producer through the administration form and points a
 * gear at one of its portlets. It then fetches /portal/gear pages and matches the markup, in which
 * the producer writes the handle, mode, window state, navigation state and session it received.
 * Gear instance parameters are read back through the portal repository tools, and stored
 * descriptions through the consumer persistence manager, to check what a page action changed.
 * Signing in through /signin on a Browser makes that session's later requests run as the given
 * user.
 */
package atg.wsrp.consumer;

import static atg.wsrp.consumer.ConsumerHarness.*;
import static org.junit.Assert.*;

import atg.portal.framework.Gear;
import atg.portal.framework.Utilities;
import atg.wsrp.consumer.persistence.ConsumerPersistenceManager;
import atg.wsrp.consumer.persistence.om.RepositoryPortletDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/** Proxy gears (configure, refresh, view, use, customised copy, user profile), through the portal host's gear page and forms and the producer stand-in. */
public class ProxyGearTest extends ConsumerHarness {

    /**
     * Returns the stored gear for the id, or null once it has been deleted, as the refresh test
     * asserts.
     */
    private static Gear gear(String pId) {
        return Utilities.getPortalRepositoryTools().getGear(pId);
    }

    /** Adds a producer with the handles and points a new gear at the first; returns the gear id. */
    private static String configuredGear(Browser pAdmin, String pProducerName, Server pProducer, String... pHandles) throws Exception {
        // Only pHandles[0] is used for the gear. The remaining handles are just added to the
        // producer.
        pAdmin.addProducer(pProducerName, pProducer, pHandles);
        String gear = newGear();
        // Posts the same Use case that the instance configuration page sends, with community id
        // wsrp.
        pAdmin.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "Use", "repositoryID", pAdmin.portletId(pHandles[0]),
            "producer_id", pAdmin.producerId(pProducerName), "portlet_name", pHandles[0], "paf_community_id", "wsrp", "paf_gear_id", gear);
        return gear;
    }

    /** Presses the page's button pCase for the portlet pRepositoryID, as a browser does, and shows where it leads. */
    private static String press(Browser pBrowser, String pPage, String pCase, String pRepositoryID) throws Exception {
        // Each match yields a form's action and body. The lazy group stops at the first closing
        // tag. Without DOTALL, a form only matches if it sits on one line.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">(.*?)</form>").matcher(pPage);
        while (form.find()) {
            // A form is taken only if it carries both the repository id and a field whose value is
            // pCase. The first such form wins.
            if (!form.group(2).contains("\"repositoryID\" value=\"" + pRepositoryID + "\"") || !form.group(2).contains("value=\"" + pCase + "\"")) continue;
            List<String> fields = new ArrayList<>();
            // Collects name/value pairs in the order the post expects. An input that writes value
            // before name is not matched.
            for (Matcher input = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(form.group(2)); input.find(); ) {
                fields.add(input.group(1));
                fields.add(input.group(2));
            }
            pBrowser.post(form.group(1), fields.toArray(new String[0]));
            return pBrowser.get(pBrowser.location.replaceFirst("^https?://[^/]+", ""));
        }
        throw new AssertionError("No " + pCase + " button in " + pPage);
    }

    @Test
    public void configuresAGearFromItsInstanceConfigPage() throws Exception {
        Server producer = startProducer(false, "cfg1");
        Browser admin = new Browser();
        admin.addProducer("Configuring", producer, "cfg1");
        String gear = newGear();
        String portletId = admin.portletId("cfg1");
        // The edit_defaults mode shows the instance configuration page, which is then walked
        // through PortletDescription, Refresh and Use as a user would.
        String page = admin.get("/portal/gear?paf_gear_id=" + gear + "&paf_mode=edit_defaults");
        page = press(admin, page, "PortletDescription", portletId);
        page = press(admin, page, "Refresh", portletId);
        assertTrue(page, page.contains("The portlet description was refreshed."));
        page = press(admin, page, "Use", portletId);
        assertTrue(page, page.contains("The gear now shows the portlet cfg1."));
        // Use stores the chosen description id and the producer id as gear instance parameters.
        assertEquals(portletId, gear(gear).getGearInstanceParameter("portletDescriptionID"));
        assertEquals(admin.producerId("Configuring"), gear(gear).getGearInstanceParameter("producerID"));
        assertTrue(admin.get("/portal/gear?paf_gear_id=" + gear).contains("portlet cfg1 mode wsrp:view"));
    }

    @Test
    public void refreshesADescriptionOrSaysWhyNot() throws Exception {
        Server producer = startProducer(false, "ref1", "ref2");
        Browser admin = new Browser();
        String gear = configuredGear(admin, "Refreshing", producer, "ref1");
        String producerId = admin.producerId("Refreshing");
        ConsumerPersistenceManager manager = (ConsumerPersistenceManager) component("/atg/wsrp/consumer/persistence/ConsumerPersistenceManager");
        // The title is cleared in the object and an old title is written straight to the
        // repository item. A successful refresh must replace it with the producer's title.
        RepositoryPortletDescription stored = (RepositoryPortletDescription) manager.getExistingDataObject(83, admin.portletId("ref1"));
        stored.setTitle(null);
        stored.getMutableRepositoryItem().setPropertyValue("title", "Old title");

        admin.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "PortletDescription",
            "repositoryID", admin.portletId("ref1"), "producer_id", producerId);
        // The selected description object renders with its handle after a colon.
        assertTrue(admin.get(PORTLET_FORM + "&show=portletDescriptionDataObj").contains(": ref1"));
        // This post carries no repository id. Refresh acts on the description selected by the
        // previous post in the same session.
        String page = admin.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "Refresh");
        assertTrue(page, page.contains("The portlet description was refreshed."));
        assertEquals("Title of ref1", manager.getPortletDescription(admin.portletId("ref1")).getTitle().getValue());

        // the producer restarts without ref1: the description and its gears go
        int port = port(producer);
        producer.stop();
        // Same port, but ref1 is no longer offered. Refreshing must delete its description and the
        // gear pointing at it.
        producer = startProducer(port, false, "ref2", "ref3");
        page = admin.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "Refresh");
        assertTrue(page, page.contains("The producer no longer offers this portlet"));
        assertNull(admin.portletId("ref1"));
        assertNull(gear(gear));
        // the producer has no portlets left, and descriptions are still looked up
        admin.get(PORTLET_FORM + "&show=portletDescriptionDataObj");
        assertEquals(200, admin.status);

        // a producer without portlet management
        String url = wsrp(producer);
        admin.get(PRODUCER_FORM + "&handler=reset&show=allRegisteredProducers");
        // No registration or portlet management URL is given, so refreshing a description of this
        // producer is refused with a message.
        admin.producerForm("producerName", "producerName", "Unmanaged");
        admin.producerForm("serviceDescription", "serviceDescriptionURL", url + "/ServiceDescription", "markupURL", url + "/Markup");
        admin.producerForm("collectValues", "ref3", "true");
        admin.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "PortletDescription",
            "repositoryID", admin.portletId("ref3"), "producer_id", admin.producerId("Unmanaged"));
        admin.get(PORTLET_FORM + "&show=portletDescriptionDataObj");
        page = admin.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "Refresh");
        assertTrue(page, page.contains("Producer Unmanaged does not support refreshing portlet descriptions."));
    }

    @Test
    public void viewsTheRemotePortletBelowItsTitleBar() throws Exception {
        Server producer = startProducer(false, "view1");
        Browser user = new Browser();
        String gear = configuredGear(user, "Viewing", producer, "view1");
        String page = user.get("/portal/gear?paf_gear_id=" + gear);
        int title = page.indexOf("Title of view1");
        // The portal title bar must come before the producer's markup.
        assertTrue(page, title >= 0 && title < page.indexOf("class=\"remotePortlet\""));
        assertTrue(page, page.contains("portlet view1 mode wsrp:view state wsrp:normal navigation null"));
        // The producer's action URL and links are rewritten into gear URLs with paf_mode and
        // paf_state. The navigation state "page=next" is percent-encoded as page%3Dnext.
        assertTrue(page, page.contains("action=\"/portal/gear?paf_gear_id=" + gear + "&paf_mode=view&paf_state=normal&paf_action=true&wsrp-interactionState=submitted\""));
        assertTrue(page, page.contains("href=\"/portal/gear?paf_gear_id=" + gear + "&paf_mode=help&paf_state=normal&proxyportlet-updateResponse-navState=page%3Dnext\""));
        // Extracts the session token written before " view 1". The next render must show the same
        // token with count 2, so the producer session is reused across renders.
        String session = page.replaceAll("(?s).*<p class=\"session\">(\\S+) view 1</p>.*", "$1");
        assertTrue(user.get("/portal/gear?paf_gear_id=" + gear).contains(session + " view 2"));

        // With Mode=Min only the title bar is shown, without the remote markup. An unconfigured
        // gear says so in both states.
        String minimized = user.get("/portal/gear?paf_gear_id=" + gear + "&Mode=Min");
        assertTrue(minimized.contains("Title of view1"));
        assertFalse(minimized.contains("remotePortlet"));

        String unconfigured = newGear();
        assertTrue(user.get("/portal/gear?paf_gear_id=" + unconfigured).contains("not configured"));
        assertTrue(user.get("/portal/gear?paf_gear_id=" + unconfigured + "&Mode=Min").contains("not configured"));
        // a gear whose producer is not stored shows the error page, not the portlet through another producer
        String lost = newGear();
        // A gear naming a producer id that is not stored must not be served through another
        // producer.
        user.post(PORTLET_FORM + "&handler=repositoryID", "instanceConfigCase", "Use", "repositoryID", user.portletId("view1"),
            "producer_id", "noSuchProducer", "portlet_name", "view1", "paf_community_id", "wsrp", "paf_gear_id", lost);
        assertTrue(user.get("/portal/gear?paf_gear_id=" + lost).contains("The remote portlet could not be shown"));
        // Once the producer stops, the working gear shows the error page instead.
        producer.stop();
        assertTrue(user.get("/portal/gear?paf_gear_id=" + gear).contains("The remote portlet could not be shown"));
    }

    @Test
    public void usesTheRemotePortletThroughItsFormAndLink() throws Exception {
        Server producer = startProducer(false, "use1");
        Browser user = new Browser();
        String gear = configuredGear(user, "Using", producer, "use1");
        String action = "/portal/gear?paf_gear_id=" + gear + "&paf_action=true&wsrp-interactionState=submitted";

        // The post asks for a new mode and window state. The page shows them in the producer's
        // text and in the rewritten paf_mode and paf_state URLs.
        String page = user.post(action, "city", "Paris", "newMode", "wsrp:edit", "newWindowState", "wsrp:maximized");
        assertTrue(page, page.contains("mode wsrp:edit state wsrp:maximized navigation city=Paris"));
        assertTrue(page, page.contains("paf_mode=edit&paf_state=maximized"));
        // the render after the action shows the markup of the action's answer; the next one asks again
        String session = page.replaceAll("(?s).*<p class=\"session\">(\\S+ view )(\\d+)</p>.*", "$1");
        int views = Integer.parseInt(page.replaceAll("(?s).*<p class=\"session\">\\S+ view (\\d+)</p>.*", "$1"));
        assertTrue(user.get("/portal/gear?paf_gear_id=" + gear).contains(session + (views + 1)));

        page = user.get("/portal/gear?paf_gear_id=" + gear + "&paf_mode=help&proxyportlet-updateResponse-navState=page%3Dnext");
        assertTrue(page, page.contains("mode wsrp:help state wsrp:normal navigation page=next"));

        // The redirect field makes the producer answer with a redirect, which reaches the browser
        // as a 302 to the same location.
        user.post(action, "redirect", "http://example.org/elsewhere");
        assertEquals(302, user.status);
        assertEquals("http://example.org/elsewhere", user.location);

        // An empty city makes the producer fail. The page shows the error with the producer's
        // message, and the next render is normal again.
        page = user.post(action, "city", "");
        assertTrue(page, page.contains("The remote portlet could not be shown"));
        assertTrue(page, page.contains("The form value city is empty"));
        assertFalse(user.get("/portal/gear?paf_gear_id=" + gear).contains("could not be shown"));
    }

    @Test
    public void keepsACustomisedCopyWhenTheProducerClones() throws Exception {
        Server producer = startProducer(false, "clone1");
        Browser admin = new Browser();
        // Signing in with the portal-admin role lets the action change the offered portlet; the
        // member signed in later gets a refusal instead.
        admin.get("/signin?user=cloner&roles=portal-admin");
        String gear = configuredGear(admin, "Cloning", producer, "clone1");
        String original = gear(gear).getGearInstanceParameter("portletDescriptionID");

        // Changing the greeting of the offered portlet makes the gear switch to a new description
        // of type Cloned, whose handle starts with "clone1-clone". The producer id stays the same.
        String page = admin.post("/portal/gear?paf_gear_id=" + gear + "&paf_action=true", "greeting", "Bonjour");
        assertTrue(page, page.contains("Bonjour, "));
        String cloneId = gear(gear).getGearInstanceParameter("portletDescriptionID");
        assertNotEquals(original, cloneId);
        ConsumerPersistenceManager manager = (ConsumerPersistenceManager) component("/atg/wsrp/consumer/persistence/ConsumerPersistenceManager");
        assertEquals("Cloned", manager.getPortletDescription(cloneId).getPortletType());
        assertTrue(manager.getPortletDescription(cloneId).getPortletHandle().startsWith("clone1-clone"));
        assertEquals(admin.producerId("Cloning"), gear(gear).getGearInstanceParameter("producerID"));

        page = admin.get("/portal/gear?paf_gear_id=" + gear);
        assertTrue(page, page.contains("Bonjour, ") && page.contains("portlet clone1-clone"));
        // the clone is changed in place
        page = admin.post("/portal/gear?paf_gear_id=" + gear + "&paf_action=true", "greeting", "Salut");
        assertTrue(page, page.contains("Salut, ") && page.contains("portlet " + manager.getPortletDescription(cloneId).getPortletHandle() + " "));
        assertEquals(cloneId, gear(gear).getGearInstanceParameter("portletDescriptionID"));

        // without the cloning privilege the offered portlet stays read only
        Browser member = new Browser();
        member.get("/signin?user=plain&roles=member");
        // The member's gear uses a new producer. The member lacks the privilege, so the action is
        // refused.
        String other = configuredGear(member, "Read only", startProducer(false, "clone2"), "clone2");
        page = member.post("/portal/gear?paf_gear_id=" + other + "&paf_action=true", "greeting", "Hi");
        assertTrue(page, page.contains("may not be changed"));
    }

    @Test
    public void sendsTheSignedInUsersProfile() throws Exception {
        Server producer = startProducer(false, "prof1");
        Browser user = new Browser();
        String gear = configuredGear(user, "Profiles", producer, "prof1");
        // Before signing in, the producer greets a guest and sees an anonymous profile.
        assertTrue(user.get("/portal/gear?paf_gear_id=" + gear).contains("Hello, guest</p><p class=\"profile\">anonymous"));

        // The signin query fields become the user's profile. The producer echoes them back, with
        // the date of birth reduced to its year.
        user.get("/signin?user=carol&roles=member&firstName=Carol&lastName=Jones&email=carol@example.org&gender=female"
            + "&dateOfBirth=1975-06-30&city=Lyon&phoneNumber=555-1&faxNumber=555-2&jobTitle=Editor");
        String page = user.get("/portal/gear?paf_gear_id=" + gear);
        assertTrue(page, page.contains("Hello, Carol Jones"));
        assertTrue(page, page.contains("user carol born 1975 gender female email carol@example.org city Lyon phone 555-1 fax 555-2 job Editor"));
        // Signing out returns the next render to the anonymous profile.
        user.get("/signin?signout=true");
        assertTrue(user.get("/portal/gear?paf_gear_id=" + gear).contains("anonymous"));
    }
}
