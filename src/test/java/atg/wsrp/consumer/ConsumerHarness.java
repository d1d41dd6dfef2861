/*
 * Starts the embedded portal host once per JVM, starts WSRP producer servers offering the given
 * portlet handles, and drives the host's form pages through HTTP clients that keep their own
 * cookies. hostPort starts the host on first use, on a port Jetty picks, and nothing here stops
 * it. Every producer started is kept in a static list that stopProducers empties after each test
 * of a JUnit class that extends this one. Browser posts the producer forms in the order an
 * administrator would, and listed reads the resulting pages back into id-to-name maps.
 */
package atg.wsrp.consumer;

import atg.nucleus.Nucleus;
import atg.portal.host.PortalHost;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.After;

import producer.WsrpProducer;

/** Starts the portal host once, and producers and browser sessions for the tests; each test's producers stop after it. */
public class ConsumerHarness {
    /**
     * Base paths of the form servlet; further parameters are appended with "&", as in
     * PRODUCER_FORM + "&handler=reset".
     */
    public static final String PRODUCER_FORM = "/form?component=/atg/wsrp/consumer/ProducerFormHandler";
    public static final String PORTLET_FORM = "/form?component=/atg/wsrp/consumer/PortletFormHandler";
    /**
     * Shared by every test in the JVM once started.
     */
    private static Server sHost;
    /**
     * Producers started since the last stopProducers call.
     */
    private static final List<Server> sProducers = new ArrayList<>();

    /**
     * Synchronized so that concurrent first callers start only one host. Port 0 lets Jetty choose
     * a free port, which port then reads back.
     */
    public static synchronized int hostPort() throws Exception {
        if (sHost == null) sHost = PortalHost.start(0, "src/main/webapp");
        return port(sHost);
    }

    /**
     * Assumes the first connector is a ServerConnector; getLocalPort reports the bound port even
     * when 0 was requested.
     */
    public static int port(Server pServer) {
        return ((ServerConnector) pServer.getConnectors()[0]).getLocalPort();
    }

    /** A producer stand-in offering portlets with these handles. */
    public static Server startProducer(boolean pRequiresRegistration, String... pHandles) throws Exception {
        return startProducer(0, pRequiresRegistration, pHandles);
    }

    /**
     * Builds the producer's Properties: "portlets" joins the handles with commas, and each handle
     * gets a title and its modes and window states. Handles "p1" and "p2" give portlets=p1,p2 and
     * p1.title=Title of p1. registration.property names the same organization field that
     * addProducer posts. Port 0 picks a free port.
     */
    public static Server startProducer(int pPort, boolean pRequiresRegistration, String... pHandles) throws Exception {
        Properties portlets = new Properties();
        portlets.setProperty("portlets", String.join(",", pHandles));
        portlets.setProperty("registration.property", "organization");
        for (String handle : pHandles) {
            portlets.setProperty(handle + ".title", "Title of " + handle);
            portlets.setProperty(handle + ".modes", "wsrp:view,wsrp:edit,wsrp:help");
            portlets.setProperty(handle + ".windowStates", "wsrp:normal,wsrp:minimized,wsrp:maximized");
        }
        Server producer = new WsrpProducer(portlets, pRequiresRegistration).start(pPort);
        // Tracked at once so that stopProducers stops it even when the test later fails.
        sProducers.add(producer);
        return producer;
    }

    @After
    public void stopProducers() throws Exception {
        // Clearing the list afterwards lets the next test start with no producers tracked.
        for (Server producer : sProducers) producer.stop();
        sProducers.clear();
    }

    /**
     * Base URL of a producer's endpoints; addProducer appends /Markup, /Registration and the other
     * endpoint names to it.
     */
    public static String wsrp(Server pProducer) {
        return "http://localhost:" + port(pProducer) + "/wsrp";
    }

    public static Object component(String pPath) {
        return Nucleus.getGlobalNucleus().resolveName(pPath);
    }

    /** A new proxy gear in the community "wsrp". */
    public static String newGear() throws Exception {
        MutableRepository portal = (MutableRepository) component("/atg/portal/framework/PortalRepository");
        RepositoryItem community = portal.getItem("wsrp", "community");
        MutableRepositoryItem gear = portal.createItem("gear");
        gear.setPropertyValue("community", community);
        gear.setPropertyValue("gearDefinition", portal.getItem("wsrpProxy", "gearDefinition"));
        portal.addItem(gear);
        ((Set<RepositoryItem>) community.getPropertyValue("gears")).add(gear);
        return gear.getRepositoryId();
    }

    /** The "id: name" entries that the form page lists under the class. */
    public static Map<String, String> listed(String pPage, String pList) {
        Map<String, String> entries = new LinkedHashMap<>();
        Matcher list = Pattern.compile("<ul class=\"" + pList + "\">(.*?)</ul>", Pattern.DOTALL).matcher(pPage);
        if (list.find()) {
            Matcher item = Pattern.compile("<li>([^:<]+): ([^<]*)</li>").matcher(list.group(1));
            while (item.find()) entries.put(item.group(1), item.group(2));
        }
        return entries;
    }

    /** One browser: its own HTTP session, redirects not followed. */
    public static class Browser {
        private final HttpClient mClient = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NEVER).build();
        public int status;
        public String location;

        /**
         * Builds the URL through hostPort, so the first request starts the host when needed.
         */
        public String get(String pPath) throws Exception {
            return send(HttpRequest.newBuilder(URI.create("http://localhost:" + hostPort() + pPath)).GET().build());
        }

        /**
         * Arguments alternate name and value, each URL-encoded: ("a", "x y", "b", "1") gives
         * a=x+y&b=1. An odd count throws ArrayIndexOutOfBoundsException at pNamesAndValues[i + 1].
         */
        public String post(String pPath, String... pNamesAndValues) throws Exception {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < pNamesAndValues.length; i += 2)
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pNamesAndValues[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(pNamesAndValues[i + 1], StandardCharsets.UTF_8));
            return send(HttpRequest.newBuilder(URI.create("http://localhost:" + hostPort() + pPath))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build());
        }

        private String send(HttpRequest pRequest) throws Exception {
            HttpResponse<String> response = mClient.send(pRequest, HttpResponse.BodyHandlers.ofString());
            status = response.statusCode();
            location = response.headers().firstValue("Location").orElse(null);
            return response.body();
        }

        /** Submits a form of the producer form handler. */
        public String producerForm(String pHandler, String... pNamesAndValues) throws Exception {
            return post(PRODUCER_FORM + "&handler=" + pHandler, pNamesAndValues);
        }

        /**
         * Adds a producer as an administrator does: the admin page's list, the field checks, the
         * service description, the registration and the chosen portlets. Returns the last page.
         */
        public String addProducer(String pName, Server pProducer, String... pChosenHandles) throws Exception {
            String url = wsrp(pProducer);
            get(PRODUCER_FORM + "&handler=reset&show=allRegisteredProducers");
            producerForm("producerName", "producerName", pName);
            producerForm("serviceDescription", "producerURL", url, "serviceDescriptionURL", url + "/ServiceDescription",
                "markupURL", url + "/Markup", "registrationURL", url + "/Registration",
                "portletManagementURL", url + "/PortletManagement");
            producerForm("registrationContext", "consumer_name", "Portal", "consumer_agent", "ATG.10.0.3",
                "user_scope", "wsrp:perUser", "get_support", "true", "edit", "true", "maximized", "true", "organization", "Acme");
            // Pairs each handle with "true": ("p1", "p2") becomes ["p1", "true", "p2", "true"].
            String[] chosen = new String[pChosenHandles.length * 2];
            for (int i = 0; i < pChosenHandles.length; i++) {
                chosen[2 * i] = pChosenHandles[i];
                chosen[2 * i + 1] = "true";
            }
            return producerForm("collectValues", chosen);
        }

        /** The repository id of the stored producer with that name. */
        public String producerId(String pName) throws Exception {
            for (Map.Entry<String, String> entry : listed(get(PRODUCER_FORM + "&show=allRegisteredProducers"), "allRegisteredProducers").entrySet())
                if (entry.getValue().equals(pName)) return entry.getKey();
            return null;
        }

        /** The repository id of the stored portlet description with that handle. */
        public String portletId(String pHandle) throws Exception {
            for (Map.Entry<String, String> entry : listed(get(PRODUCER_FORM + "&show=allAvailablePortlets"), "allAvailablePortlets").entrySet())
                if (entry.getValue().equals(pHandle)) return entry.getKey();
            return null;
        }
    }
}
