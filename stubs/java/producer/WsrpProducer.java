/*
 * The producer stand-in: a small WSRP 1.0 producer, a second program, that serves the four WSRP
 * ports over the port transport at /wsrp/ServiceDescription, /wsrp/Registration, /wsrp/Markup
 * and /wsrp/PortletManagement. Its offered portlets come from the properties file given on its
 * command line (stubs/producer/portlets.properties). Settings (system properties):
 * producer.port (default 8081), producer.requiresRegistration (default false).
 * Every answer is computed from the request: markup from the handle, mode, window state,
 * navigational state, the user context and the producer's own session; form values become the
 * navigational state; changing the "greeting" setting of an offered portlet under
 * cloneBeforeWrite answers a clone, whose greeting the producer keeps.
 */
package producer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.namespace.QName;

import oasis.names.tc.wsrp.v1.types.*;
import oasis.names.tc.wsrp.v1.wsdl.PortTransport;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_Markup_PortType;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_PortletManagement_PortType;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_Registration_PortType;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_ServiceDescription_PortType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class WsrpProducer implements WSRP_v1_ServiceDescription_PortType, WSRP_v1_Registration_PortType,
                                     WSRP_v1_Markup_PortType, WSRP_v1_PortletManagement_PortType {
    private final Properties mPortlets;
    private final boolean mRequiresRegistration;
    private final AtomicInteger mCounter = new AtomicInteger();
    private final Map<String, RegistrationData> mRegistrations = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> mSessions = new ConcurrentHashMap<>();
    /** Clone handle to the offered portlet it was cloned from. */
    private final Map<String, String> mClones = new ConcurrentHashMap<>();
    /** Clone handle to its greeting setting. */
    private final Map<String, String> mGreetings = new ConcurrentHashMap<>();

    public WsrpProducer(Properties pPortlets, boolean pRequiresRegistration) {
        mPortlets = pPortlets;
        mRequiresRegistration = pRequiresRegistration;
    }

    /** Serves the producer's ports on the port (0 picks a free one) and returns the running server. */
    public Server start(int pPort) throws Exception {
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new PortTransport.PortServlet(WSRP_v1_ServiceDescription_PortType.class, this)), "/wsrp/ServiceDescription");
        context.addServlet(new ServletHolder(new PortTransport.PortServlet(WSRP_v1_Registration_PortType.class, this)), "/wsrp/Registration");
        context.addServlet(new ServletHolder(new PortTransport.PortServlet(WSRP_v1_Markup_PortType.class, this)), "/wsrp/Markup");
        context.addServlet(new ServletHolder(new PortTransport.PortServlet(WSRP_v1_PortletManagement_PortType.class, this)), "/wsrp/PortletManagement");
        Server server = new Server(pPort);
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] pArgs) throws Exception {
        Properties portlets = new Properties();
        try (InputStream in = new FileInputStream(pArgs.length > 0 ? pArgs[0] : "stubs/producer/portlets.properties")) {
            portlets.load(in);
        }
        int port = Integer.parseInt(System.getProperty("producer.port", "8081"));
        new WsrpProducer(portlets, Boolean.getBoolean("producer.requiresRegistration")).start(port).join();
    }

    //-------------------------------------------------- descriptions

    private boolean isOffered(String pHandle) {
        return pHandle != null && ("," + mPortlets.getProperty("portlets", "") + ",").contains("," + pHandle + ",");
    }

    private static LocalizedString text(String pValue) {
        if (pValue == null) return null;
        LocalizedString text = new LocalizedString();
        text.setValue(pValue);
        text.setLang("en");
        return text;
    }

    private PortletDescription describe(String pHandle) throws InvalidHandleFault {
        String offered = isOffered(pHandle) ? pHandle : mClones.get(pHandle);
        if (offered == null) throw new InvalidHandleFault("Unknown portlet handle " + pHandle);
        PortletDescription description = new PortletDescription();
        description.setPortletHandle(pHandle);
        description.setGroupID(mPortlets.getProperty(offered + ".groupID"));
        description.setTitle(text(mPortlets.getProperty(offered + ".title")));
        description.setShortTitle(text(mPortlets.getProperty(offered + ".shortTitle")));
        description.setDescription(text(mPortlets.getProperty(offered + ".description")));
        description.setDisplayName(text(mPortlets.getProperty(offered + ".title")));
        MarkupType markup = new MarkupType();
        markup.setMimeType("text/html");
        markup.setModes(mPortlets.getProperty(offered + ".modes", "wsrp:view").split(","));
        markup.setWindowStates(mPortlets.getProperty(offered + ".windowStates", "wsrp:normal").split(","));
        markup.setLocales(new String[] {"en"});
        description.setMarkupTypes(new MarkupType[] {markup});
        description.setUsesMethodGet(false);
        description.setUserContextStoredInSession(false);
        description.setHasUserSpecificState(false);
        description.setDoesUrlTemplateProcessing(false);
        return description;
    }

    /**
     * The request is never read, so its registration context and desired locales have no effect,
     * and any consumer, registered or not, gets the full description, though WSRP 1.0 puts both in
     * this request.
     */
    public ServiceDescription getServiceDescription(GetServiceDescription pRequest) throws InvalidHandleFault {
        ServiceDescription description = new ServiceDescription();
        description.setRequiresRegistration(mRequiresRegistration);
        // Fixed to none, so consumers are never asked to call initCookie, which this markup port
        // stub does not offer.
        description.setRequiresInitCookie(CookieProtocol.none);
        description.setLocales(new String[] {"en"});
        String[] handles = mPortlets.getProperty("portlets", "").split(",");
        PortletDescription[] offered = new PortletDescription[handles.length];
        for (int i = 0; i < handles.length; i++) offered[i] = describe(handles[i].trim());
        description.setOfferedPortlets(offered);
        if (mRequiresRegistration) {
            PropertyDescription property = new PropertyDescription();
            property.setName(mPortlets.getProperty("registration.property", "organization"));
            property.setType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            property.setLabel(text(property.getName()));
            ModelDescription model = new ModelDescription();
            model.setPropertyDescriptions(new PropertyDescription[] {property});
            description.setRegistrationPropertyDescription(model);
        }
        return description;
    }

    public PortletDescriptionResponse getPortletDescription(GetPortletDescription pRequest) throws Fault {
        checkRegistration(pRequest.getRegistrationContext());
        PortletDescriptionResponse response = new PortletDescriptionResponse();
        response.setPortletDescription(describe(pRequest.getPortletContext().getPortletHandle()));
        return response;
    }

    //-------------------------------------------------- registration

    private void checkRegistration(RegistrationContext pContext) throws InvalidRegistrationFault {
        if (!mRequiresRegistration && pContext == null) return;
        if (pContext == null || pContext.getRegistrationHandle() == null || !mRegistrations.containsKey(pContext.getRegistrationHandle()))
            throw new InvalidRegistrationFault("Unknown registration " + ((pContext == null) ? null : pContext.getRegistrationHandle()));
    }

    private byte[] state(RegistrationData pData) {
        return (pData.getConsumerName() + "|" + pData.getConsumerAgent()).getBytes(StandardCharsets.UTF_8);
    }

    public RegistrationContext register(RegistrationData pData) throws MissingParametersFault {
        if (pData.getConsumerName() == null || pData.getConsumerName().isEmpty())
            throw new MissingParametersFault("consumerName is required");
        if (mRequiresRegistration) {
            String name = mPortlets.getProperty("registration.property", "organization");
            Property[] properties = pData.getRegistrationProperties();
            boolean given = false;
            for (int i = 0; properties != null && i < properties.length; i++)
                given |= name.equals(properties[i].getName()) && properties[i].getStringValue() != null && !properties[i].getStringValue().isEmpty();
            if (!given) throw new MissingParametersFault("Registration property " + name + " is required");
        }
        RegistrationContext context = new RegistrationContext();
        context.setRegistrationHandle("reg" + mCounter.incrementAndGet());
        context.setRegistrationState(state(pData));
        mRegistrations.put(context.getRegistrationHandle(), pData);
        return context;
    }

    public RegistrationState modifyRegistration(ModifyRegistration pRequest) throws InvalidRegistrationFault {
        checkRegistration(pRequest.getRegistrationContext());
        mRegistrations.put(pRequest.getRegistrationContext().getRegistrationHandle(), pRequest.getRegistrationData());
        RegistrationState state = new RegistrationState();
        state.setRegistrationState(state(pRequest.getRegistrationData()));
        return state;
    }

    public void deregister(RegistrationContext pContext) throws InvalidRegistrationFault {
        if (pContext == null || pContext.getRegistrationHandle() == null || mRegistrations.remove(pContext.getRegistrationHandle()) == null)
            throw new InvalidRegistrationFault("Unknown registration " + ((pContext == null) ? null : pContext.getRegistrationHandle()));
    }

    //-------------------------------------------------- markup

    private SessionContext session(RuntimeContext pRuntime) {
        String id = (pRuntime == null) ? null : pRuntime.getSessionID();
        // A missing or unknown session ID starts a new session instead of failing, whereas WSRP
        // 1.0 defines InvalidSessionFault for a session the producer does not know.
        if (id == null || !mSessions.containsKey(id)) {
            id = "session" + mCounter.incrementAndGet();
            mSessions.put(id, new AtomicInteger());
        }
        mSessions.get(id).incrementAndGet();
        SessionContext session = new SessionContext();
        session.setSessionID(id);
        // A fixed lifetime of 3600 seconds is announced, but nothing here removes entries from
        // mSessions, so a session ID stays valid for as long as the producer runs.
        session.setExpires(3600);
        return session;
    }

    private static String rewrite(String pType, Map<String, String> pParams) {
        StringBuilder url = new StringBuilder("wsrp_rewrite?wsrp-urlType=").append(pType);
        for (Map.Entry<String, String> param : pParams.entrySet())
            url.append("&amp;").append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        return url.append("/wsrp_rewrite").toString();
    }

    private MarkupContext markup(PortletContext pPortlet, MarkupParams pParams, UserContext pUser, SessionContext pSession)
        throws InvalidHandleFault {
        PortletDescription description = describe(pPortlet.getPortletHandle());
        String greeting = mGreetings.getOrDefault(pPortlet.getPortletHandle(), "Hello");
        StringBuilder html = new StringBuilder("<div class=\"remotePortlet\">");
        html.append("<p class=\"greeting\">").append(greeting).append(", ").append(userName(pUser)).append("</p>");
        html.append("<p class=\"profile\">").append(profile(pUser)).append("</p>");
        html.append("<p class=\"view\">portlet ").append(pPortlet.getPortletHandle()).append(" mode ").append(pParams.getMode())
            .append(" state ").append(pParams.getWindowState()).append(" navigation ").append(pParams.getNavigationalState()).append("</p>");
        html.append("<p class=\"session\">").append(pSession.getSessionID()).append(" view ")
            .append(mSessions.get(pSession.getSessionID()).get()).append("</p>");
        Map<String, String> action = new LinkedHashMap<>();
        action.put("wsrp-interactionState", "submitted");
        html.append("<form method=\"post\" action=\"").append(rewrite("blockingAction", action))
            .append("\"><input name=\"city\"><input name=\"greeting\"><input type=\"submit\"></form>");
        Map<String, String> next = new LinkedHashMap<>();
        next.put("wsrp-navigationalState", "page=next");
        next.put("wsrp-mode", "wsrp:help");
        html.append("<a class=\"next\" href=\"").append(rewrite("render", next)).append("\">next</a></div>");
        MarkupContext context = new MarkupContext();
        context.setMimeType("text/html");
        // Locale and mime type are fixed at en and text/html whatever locales and mimeTypes the
        // consumer lists in its WSRP 1.0 MarkupParams, which this code never reads.
        context.setLocale("en");
        context.setRequiresUrlRewriting(true);
        context.setPreferredTitle(description.getTitle().getValue());
        context.setMarkupString(html.toString());
        return context;
    }

    private static String userName(UserContext pUser) {
        if (pUser == null || pUser.getProfile() == null || pUser.getProfile().getName() == null) return "guest";
        return pUser.getProfile().getName().getGiven() + " " + pUser.getProfile().getName().getFamily();
    }

    private static String profile(UserContext pUser) {
        if (pUser == null || pUser.getProfile() == null) return "anonymous";
        UserProfile profile = pUser.getProfile();
        Contact home = profile.getHomeInfo();
        return "user " + pUser.getUserContextKey() + " born " + ((profile.getBdate() == null) ? null : profile.getBdate().get(java.util.Calendar.YEAR))
            + " gender " + profile.getGender() + " email " + home.getOnline().getEmail() + " city " + home.getPostal().getCity()
            + " phone " + home.getTelecom().getTelephone().getNumber() + " fax " + home.getTelecom().getFax().getNumber()
            + " job " + profile.getEmployerInfo().getJobtitle();
    }

    public MarkupResponse getMarkup(GetMarkup pRequest) throws Fault {
        checkRegistration(pRequest.getRegistrationContext());
        SessionContext session = session(pRequest.getRuntimeContext());
        MarkupResponse response = new MarkupResponse();
        response.setMarkupContext(markup(pRequest.getPortletContext(), pRequest.getMarkupParams(), pRequest.getUserContext(), session));
        response.setSessionContext(session);
        return response;
    }

    public BlockingInteractionResponse performBlockingInteraction(PerformBlockingInteraction pRequest) throws Fault {
        checkRegistration(pRequest.getRegistrationContext());
        PortletContext portlet = pRequest.getPortletContext();
        describe(portlet.getPortletHandle());
        InteractionParams interaction = pRequest.getInteractionParams();
        BlockingInteractionResponse response = new BlockingInteractionResponse();
        UpdateResponse update = new UpdateResponse();
        MarkupParams params = pRequest.getMarkupParams();
        StringBuilder navigation = new StringBuilder();
        // Only the form parameters and portletStateChange of the interaction are read, so the
        // interactionState that the form's action URL sets, and any upload contexts of the WSRP
        // 1.0 request, are ignored.
        NamedString[] form = (interaction.getFormParameters() == null) ? new NamedString[0] : interaction.getFormParameters();
        for (NamedString value : form) {
            if (value.getValue() == null || value.getValue().isEmpty())
                throw new MissingParametersFault("The form value " + value.getName() + " is empty");
            switch (value.getName()) {
                case "redirect":
                    response.setRedirectURL(value.getValue());
                    return response;
                case "newMode":
                    update.setNewMode(value.getValue());
                    params.setMode(value.getValue());
                    break;
                case "newWindowState":
                    update.setNewWindowState(value.getValue());
                    params.setWindowState(value.getValue());
                    break;
                case "greeting":
                    portlet = changeSettings(portlet, value.getValue(), interaction.getPortletStateChange());
                    update.setPortletContext(portlet);
                    break;
                default:
                    navigation.append(navigation.length() == 0 ? "" : "&").append(value.getName()).append('=').append(value.getValue());
            }
        }
        update.setNavigationalState(navigation.toString());
        params.setNavigationalState(update.getNavigationalState());
        update.setSessionContext(session(pRequest.getRuntimeContext()));
        update.setMarkupContext(markup(portlet, params, pRequest.getUserContext(), update.getSessionContext()));
        response.setUpdateResponse(update);
        return response;
    }

    /** Stores the greeting setting: a clone of an offered portlet under cloneBeforeWrite, the clone itself when it is one. */
    private PortletContext changeSettings(PortletContext pPortlet, String pGreeting, StateChange pStateChange) throws Fault {
        String handle = pPortlet.getPortletHandle();
        if (pStateChange == StateChange.readOnly || pStateChange == null)
            throw new OperationFailedFault("The settings of portlet " + handle + " may not be changed");
        if (isOffered(handle)) {
            if (pStateChange != StateChange.cloneBeforeWrite)
                throw new OperationFailedFault("The offered portlet " + handle + " is changed only as a clone");
            String clone = handle + "-clone" + mCounter.incrementAndGet();
            mClones.put(clone, handle);
            handle = clone;
        }
        mGreetings.put(handle, pGreeting);
        PortletContext changed = new PortletContext();
        changed.setPortletHandle(handle);
        return changed;
    }
}
