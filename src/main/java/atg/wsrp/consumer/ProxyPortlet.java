package atg.wsrp.consumer;

import atg.apache.wsrp4j.consumer.ConsumerEnvironment;
import atg.apache.wsrp4j.consumer.GroupSession;
import atg.apache.wsrp4j.consumer.InteractionRequest;
import atg.apache.wsrp4j.consumer.MarkupRequest;
import atg.apache.wsrp4j.consumer.PortletDriver;
import atg.apache.wsrp4j.consumer.PortletKey;
import atg.apache.wsrp4j.consumer.PortletSession;
import atg.apache.wsrp4j.consumer.PortletWindowSession;
import atg.apache.wsrp4j.consumer.Producer;
import atg.apache.wsrp4j.consumer.URLGenerator;
import atg.apache.wsrp4j.consumer.URLTemplateComposer;
import atg.apache.wsrp4j.consumer.User;
import atg.apache.wsrp4j.consumer.UserSession;
import atg.apache.wsrp4j.consumer.WSRPPortlet;
import atg.apache.wsrp4j.consumer.driver.PortletDriverImpl;
import atg.apache.wsrp4j.consumer.driver.PortletKeyImpl;
import atg.apache.wsrp4j.consumer.driver.WSRPPortletImpl;
import atg.apache.wsrp4j.consumer.portlet.SessionHandler;
import atg.apache.wsrp4j.consumer.portlet.impl.URLGeneratorImpl;
import atg.apache.wsrp4j.consumer.portlet.impl.WSRPRequestImpl;
import atg.apache.wsrp4j.exception.WSRPException;
import atg.apache.wsrp4j.exception.WSRPXHelper;
import atg.apache.wsrp4j.util.Modes;
import atg.apache.wsrp4j.util.ParameterChecker;
import atg.apache.wsrp4j.util.WindowStates;
import atg.portal.framework.Gear;
import atg.portal.framework.RequestUtilities;
import atg.portlet.GenericPortletService;
import atg.wsrp.consumer.persistence.ConsumerPersistenceManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.UnavailableException;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;
import javax.servlet.http.HttpServletRequest;

import oasis.names.tc.wsrp.v1.types.BlockingInteractionResponse;
import oasis.names.tc.wsrp.v1.types.MarkupContext;
import oasis.names.tc.wsrp.v1.types.MarkupResponse;
import oasis.names.tc.wsrp.v1.types.MarkupType;
import oasis.names.tc.wsrp.v1.types.MissingParametersFault;
import oasis.names.tc.wsrp.v1.types.PortletContext;
import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.SessionContext;
import oasis.names.tc.wsrp.v1.types.UpdateResponse;

import org.apache.pluto.core.CoreUtils;
import org.apache.pluto.om.window.PortletWindow;

//===========================================================================

/**
 * ProxyPortlet is a proxy for a remote WSRP Portlet.
 *
 */

public class ProxyPortlet extends GenericPortletService {

    public static String CLASS_VERSION =
        "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/ProxyPortlet.java#2 $" +
        "$Change: 651448 $";

    /**
     * The checker is static, and each startService replaces it for all instances.
     */
    private static ParameterChecker mChecker = null;

    private static final Object mUrlGenLock = new Object();

    private static final Object mSessionHdlrLock = new Object();

    /**
     * This is the render parameter name used to pass the producer's navigational state from the
     * action phase to the render phase.
     */
    public static final String NAVIGATIONAL_STATE =
        "proxyportlet-updateResponse-navState";


    /**
     * This is the portlet for the gear of the current request. configureProxyPortlet sets it again
     * on every action and render; each request thread keeps its own.
     */
    private final ThreadLocal<WSRPPortlet> mPortlet = new ThreadLocal<>();

    /** The PortletDescription for the gear of the current request, kept per request thread. */
    private final ThreadLocal<PortletDescription> mPortletDescription = new ThreadLocal<>();


    /** The contentType of this Consumer Portlet. */
    String mContentType = "text/html";

    /**
     * The portlet session attribute that holds a fault raised during the action phase. The next
     * handleRender in the same user's session shows it on the error page once and then removes it.
     */
    private static final String FAULT = "proxyportlet-fault";

    /** Cached Producer objects for this Consumer, shared by all request threads. */
    private Map mProducerObjects;

    /** Cached WSRPPortlet objects for this Consumer, shared by all request threads. */
    private Map mPortletObjects;

    /** Cached PortletDescription objects for this Consumer, shared by all request threads. */
    private Map mPortletDescriptionObjects;

    /** Absolute Path (in the context) of the title bar page. */
    private String mTitleBarPagePath;

    /** Absolute Path (in the context) of the not configured page. */
    private String mNotConfiguredPagePath;

    /** Absolute Path (in the context) of the Error page. */
    private String mErrorPagePath;

    /** Sets the contentType of this ProxyPortlet.
     *
     * @param pContentType The contentType of this ProxyPortlet.
     */    
    public void setContentType(String pContentType) {
        mContentType = pContentType;
    }

    /** Gets the contentType of this ProxyPortlet.
     *
     *@return The contentType of this ProxyPortlet.
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     *
     * @return the path to the title bar page
     */
    public String getTitleBarPagePath() {
        return mTitleBarPagePath;
    }

    /**
     *
     * @param pPath set the path of the title bar page
     */
    public void setTitleBarPagePath(String pPath) {
        mTitleBarPagePath = pPath;
    }

    /**
     *
     * @return the path of the not configured page
     */
    public String getNotConfiguredPagePath() {
        return mNotConfiguredPagePath;
    }

    /**
     *
     * @param pPath set the path of the not configured page
     */
    public void setNotConfiguredPagePath(String pPath) {
        mNotConfiguredPagePath = pPath;
    }

    /**
     *
     * @return the path of the error page
     */
    public String getErrorPagePath() {
        return mErrorPagePath;
    }

    /**
     *
     * @param pPath set the path of the error page
     */
    public void setErrorPagePath(String pPath) {
        mErrorPagePath = pPath;
    }

    /**
     * Initializes the state of the ProxyPortlet.
     *
     * @param pPortletConfig a PortletConfig obejct
     */
    public void startService(PortletConfig pPortletConfig)
        throws UnavailableException, PortletException {
        if (isLoggingDebug()) {
            logDebug("startService");
        }

        // The caches are keyed by the gear instance parameters producerID and
        // portletDescriptionID.
        mProducerObjects = Collections.synchronizedMap(new HashMap());
        mPortletObjects = Collections.synchronizedMap(new HashMap());
        mPortletDescriptionObjects = Collections.synchronizedMap(new HashMap());

        mChecker = new ParameterChecker();
    }

    /**
     * Configures the ProxyPortlet instance.
     * <p/>
     * @param pRenderRequest       a RenderRequest object
     * @param pRenderResponse      a RenderResponse object
     *
     * @throws PortletException if an error occurs querying the producer
     */
    protected void preHandleRender(RenderRequest pRenderRequest,
                                   RenderResponse pRenderResponse)
        throws PortletException, IOException {

        pRenderResponse.setContentType(pRenderRequest.getResponseContentType());

        if ("edit_defaults".equals(pRenderRequest.getPortletMode().toString())) {
                Gear gear = null;
                try {
                        // Any failure to obtain the gear is swallowed and leaves gear null. In
                        // that case no configuration page is included, but the caches are still
                        // cleared.
                        HttpServletRequest hreq = (HttpServletRequest)
                                        pRenderRequest.getAttribute(
                                                "atg.portal.servlet.portalservletrequest");
                        gear = RequestUtilities.getGear(hreq);
                } catch (Exception e) {}
            if (gear != null) {
                        if (isLoggingDebug())
                            logDebug("dispatching to proxy portlet instanceConfig page");

                        String proxyPageURL = gear.getGearDefinition().getGearMode("instanceConfig").getDisplayMode("full").getDeviceOutput("htmlURL").getURL();                
                        dispatchToPage(pRenderRequest, pRenderResponse, proxyPageURL);
                }

                // After the instance configuration page is shown, all three caches are emptied.
                // The next configureProxyPortlet then reloads the producer and portlet from the
                // persistence manager instead of serving objects cached under the old gear
                // parameters.
                mProducerObjects.clear();
                mPortletObjects.clear();
                mPortletDescriptionObjects.clear();
        } else {

            //------------------------------------
            // configure proxy
            //------------------------------------
            if (isLoggingDebug()) {
                logDebug("Configure ProxyPortlet parameters before rendering");
            }

            configureProxyPortlet(pRenderRequest, pRenderResponse);

            // The portlet is null when there is no gear, when portletDescriptionID is blank, or when
            // no description was found for it.
            if (mPortlet.get() == null) {
                if (isLoggingDebug()) {
                    logDebug(
                        "ProxyPortlet instance not configured to use a WSRP Portlet");
                }

                dispatchToPage(pRenderRequest,
                               pRenderResponse,
                               getNotConfiguredPagePath());

                return;
            }

            //------------------------------------
            // set the mimeType on the ConsumerEnvironment
            //------------------------------------
            ConsumerEnvironment consumerEnv = Utilities.getConsumerEnvironment();
            MarkupType[] markupTypes = mPortletDescription.get().getMarkupTypes();

            // Every markup type whose MIME type equals the content type is applied, so when
            // several match, the last one wins. Locales are only overwritten when that type lists
            // some, so otherwise the earlier value stays in place.
            for (int i = 0; i < markupTypes.length; i++) {
                if (markupTypes[ i].getMimeType().equals(getContentType())) {
                    consumerEnv.setMimeTypes(new String[] {
                            markupTypes[i].getMimeType()
                        });
                    consumerEnv.setSupportedModes(markupTypes[i].getModes());
                    consumerEnv.setSupportedWindowStates(markupTypes[i].getWindowStates());

                    if (markupTypes[i].getLocales() != null)
                        consumerEnv.setSupportedLocales(markupTypes[i].getLocales());
                }
            }
        }

    }

    /**
     * Renders the markup for the remote Portlet, the minimized title bar,
     * or the error page if a fault occurred.
     *
     * @param pRenderRequest       a RenderRequest object
     * @param pRenderResponse      a RenderResponse object
     *
     * @throws PortletException if an error occurs invoking the producer
     */
    public void handleRender(RenderRequest pRenderRequest,
                             RenderResponse pRenderResponse)
        throws PortletException, IOException {

        if (isLoggingDebug()) {
            logDebug("handleRender");
        }

        // The fault is reported only on the first render after the action that stored it. Clearing
        // it afterwards keeps later renders from repeating the error page.
        Throwable fault = (Throwable) pRenderRequest.getPortletSession().getAttribute(FAULT);
        if (fault != null) {
            pRenderRequest.setAttribute("javax.servlet.error.exception",
                                        fault);
            pRenderRequest.setAttribute("javax.servlet.error.message",
                                        fault.getMessage());

            dispatchToPage(pRenderRequest, pRenderResponse, getErrorPagePath());
            pRenderRequest.getPortletSession().removeAttribute(FAULT);
            return;
        }

        // The "Min" request parameter renders only the title bar in the minimized state. No call
        // to the producer is made.
        if ("Min".equals(pRenderRequest.getParameter("Mode")) && mPortlet.get() != null) {
            //--------------------------------
            // Render the minimized title bar           
            //--------------------------------
            mPortlet.get().setWindowState(WindowState.MINIMIZED);
            pRenderRequest.setAttribute("contentType", getContentType());
            pRenderRequest.setAttribute("portletDescription",
                                         mPortletDescription.get());
            pRenderRequest.setAttribute("portlet", mPortlet.get());
            dispatchToPage(pRenderRequest, pRenderResponse, getTitleBarPagePath());

            return;
        }

        try {
            //-------------------------------
            // normal processing
            //-------------------------------
            if (!"edit_defaults".equals(pRenderRequest.getPortletMode().toString())) {
                 // userID stays null when there is no user profile. The null is passed on to the
                 // session lookup and to the producer call.
                 User user = UserProfileUtils.getUser(pRenderRequest);
                 String userID = null;
                 if (user != null)
                       userID = user.getUserID();

                if (mPortlet.get() != null) {                  
                    ConsumerEnvironment consumerEnv =  Utilities.getConsumerEnvironment();
                    PortletWindowSession windowSession = getWindowSession(userID, mPortlet.get(), pRenderRequest);

                    PortletDriver portletDriver =
                        new PortletDriverImpl(mPortlet.get(), consumerEnv);

                    // The request's JSR mode and window state are copied onto the portlet first,
                    // so the WSRP mode and state strings below describe this request.
                    mPortlet.get().setPortletMode(pRenderRequest.getPortletMode());
                    mPortlet.get().setWindowState(pRenderRequest.getWindowState());

                    //------------------------------------
                    // construct getMarkup call parameters
                    //------------------------------------
                    String currentPortletMode =
                                    Modes.getWsrpModeFromJsrPortletMode(mPortlet.get().getPortletMode()).toString();
                    String currentWindowState =
                                    WindowStates.getWsrpStateFromJsrPortletState(mPortlet.get().getWindowState()).toString();

                    MarkupRequest markupRequest =
                        new WSRPRequestImpl(windowSession, 
                                            pRenderRequest, 
                                            currentPortletMode, 
                                            currentWindowState);

                    //------------------------------------
                    // invoke the remote portlet
                    //------------------------------------

                    PrintWriter writer = pRenderResponse.getWriter();
                    MarkupResponse response = null;

                    // The lock is held until the markup is back, so its URLs are rewritten with
                    // this response's URL generator.
                    synchronized (mUrlGenLock) {
                        URLGenerator urlGenerator =
                            URLGeneratorImpl.getInstance(pRenderResponse,
                                                         getPortletConfig());

                        URLTemplateComposer templateComposer =
                            consumerEnv.getTemplateComposer();

                        if (templateComposer != null) {
                            templateComposer.setURLGenerator(urlGenerator);
                        }

                        consumerEnv.getURLRewriter().setURLGenerator(urlGenerator);

                        try {
                            response = portletDriver.getMarkup(markupRequest, userID);
                            mChecker.check(response);
                        } catch (MissingParametersFault wsrpFault) {
                            pRenderRequest.setAttribute(
                                "javax.servlet.error.exception", wsrpFault);
                            pRenderRequest.setAttribute(
                                "javax.servlet.error.message", wsrpFault.getMessage());

                            dispatchToPage(pRenderRequest, pRenderResponse, getErrorPagePath());
                            // the faulty markup is not rendered below the error page
                            response = null;
                        }
                    }

                    if (response != null) {
                        //-------------------------------------
                        // update the SessionContext just received
                        //-------------------------------------
                        if (windowSession != null) {
                            updateSessionContext(response
                            .getSessionContext(), windowSession
                            .getPortletSession());
                        }

                        //------------------------------------
                        // render the markup string received
                        //------------------------------------
                        processMarkupContext(writer,
                            response.getMarkupContext(),
                            pRenderRequest,
                            pRenderResponse);
                    }

                    // The cached markup is cleared after every render. A MarkupContext stored by
                    // the action phase is therefore consumed by one render at most.
                    if (windowSession != null) {
                        windowSession.updateMarkupCache(null);
                    }
                }
            }
        } catch (WSRPException e) {
            pRenderRequest.setAttribute("javax.servlet.error.exception", e);
            pRenderRequest.setAttribute("javax.servlet.error.message", e
                                        .getMessage());

            dispatchToPage(pRenderRequest, pRenderResponse, getErrorPagePath());
        }
    }

    /**
     * Finishes the rendering process.
     *
     * @param pRenderRequest  a RenderRequest object
     * @param pRenderResponse a RenderResponse object
     *
     */
    protected void postHandleRender(RenderRequest pRenderRequest,
                                    RenderResponse pRenderResponse)
        throws PortletException, IOException {
    }

    /**
     * Configures the ProxyPortlet instance.
     * <p/>
     * @param pActionRequest       an ActionRequest object
     * @param pActionResponse      an ActionResponse object
     *
     * @throws PortletException if an error occurs querying the producer
     */
    protected void preHandleProcessAction(ActionRequest pActionRequest,
                                          ActionResponse pActionResponse)
        throws PortletException, IOException {

        configureProxyPortlet(pActionRequest, pActionResponse);

        if (mPortlet.get() == null) {
            return;
        }
    }

    /**
     * Processes the user action in the remote portlet.
     *
     * @param pActionRequest  an ActionRequest object
     * @param pActionResponse an ActionResponse object
     *
     * @throws PortletException if an error occurs querying the producer
     */
    public void handleProcessAction(ActionRequest pActionRequest,
                                    ActionResponse pActionResponse)
        throws PortletException, IOException {
        
        if (isLoggingDebug()) {
            logDebug("process action");
        }

        try {
                 User user = UserProfileUtils.getUser(pActionRequest);
                 String userID = null;
                 if (user != null)
                       userID = user.getUserID();

            if (mPortlet.get() != null) {
                PortletWindowSession windowSession =
                    getWindowSession(userID, 
                                     mPortlet.get(), 
                                     pActionRequest);

                PortletDriver portletDriver =
                    new PortletDriverImpl(mPortlet.get(), 
                                          Utilities.getConsumerEnvironment());

                //------------------------------------
                // construct performBlockingInteraction parameters
                //------------------------------------
                String currentPortletMode = 
                            Modes.getWsrpModeFromJsrPortletMode(mPortlet.get().getPortletMode()).toString();

                String currentWindowState = 
                            WindowStates.getWsrpStateFromJsrPortletState(mPortlet.get().getWindowState()).toString();

                InteractionRequest interactionRequest =
                    new WSRPRequestImpl(windowSession,
                                        pActionRequest,
                                        currentPortletMode,
                                        currentWindowState);

                //------------------------------------
                // invoke the remote portlet
                //------------------------------------
                BlockingInteractionResponse response = null;

                try {
                    response =
                        portletDriver.performBlockingInteraction(
                            interactionRequest, 
                            userID);

                    mChecker.check(response);
                } catch (MissingParametersFault wsrpFault) {
                    // The fault is kept for the following render rather than thrown. The response
                    // is set back to null, so none of the update handling below runs.
                    pActionRequest.getPortletSession().setAttribute(FAULT, wsrpFault);
                    response = null;

                    if (isLoggingError()) {
                        logError("Error in performBlockingInteraction",
                                 wsrpFault);
                    }
                }

                if (response != null) {
                    UpdateResponse updateResponse =
                        response.getUpdateResponse();

                    String redirectURL =
                        response.getRedirectURL();

                    //------------------------------------
                    // there is an UpdateResponse
                    //------------------------------------
                    if (updateResponse != null) {
                        //------------------------------------
                        // update the SessionContext and MarkupContext just
                        // received
                        //------------------------------------
                        if (windowSession != null) {
                            updateSessionContext(updateResponse
                            .getSessionContext(), windowSession
                            .getPortletSession());

                            windowSession.updateMarkupCache(updateResponse
                            .getMarkupContext());
                        }

                        //------------------------------------
                        // update PortletContext, if necessary
                        //------------------------------------
                        updatePortletContext(pActionRequest,
                                             updateResponse
                            .getPortletContext(), mPortlet.get());

                        String navState = updateResponse.getNavigationalState();

                        if (navState != null) {
                            // The producer's navigational state is carried into the render phase
                            // as a render parameter under NAVIGATIONAL_STATE.
                            pActionResponse.setRenderParameter(NAVIGATIONAL_STATE, navState);
                        }

                        //--------------------------------
                        // Set the PortletMode if it exists in the Response
                        //--------------------------------
                        String newMode = updateResponse.getNewMode();
                        if (newMode != null) {
                            try {
                                // Only wsrp:view, wsrp:edit and wsrp:help are matched, ignoring
                                // case. Any other mode name leaves the current mode unchanged.
                                // Both the response and the cached portlet are updated so they
                                // agree.
                                if (newMode.equalsIgnoreCase("wsrp:view")) {
                                    pActionResponse.setPortletMode(PortletMode.VIEW);
                                    mPortlet.get().setPortletMode(PortletMode.VIEW);
                                }
                                else if (newMode.equalsIgnoreCase("wsrp:edit")) {
                                    pActionResponse.setPortletMode(PortletMode.EDIT);
                                    mPortlet.get().setPortletMode(PortletMode.EDIT);
                                }
                                else if (newMode.equalsIgnoreCase("wsrp:help")) {
                                    pActionResponse.setPortletMode(PortletMode.HELP);
                                    mPortlet.get().setPortletMode(PortletMode.HELP);
                                }
                            } catch (PortletModeException exc) {
                                exc.printStackTrace();
                            }
                        }

                        //---------------------------------
                        // Set the WindowState if it exists in the Response
                        //---------------------------------
                        String newWindowState = updateResponse.getNewWindowState();
                        if (newWindowState != null) {
                            try {
                                // Only wsrp:maximized, wsrp:minimized and wsrp:normal are matched,
                                // ignoring case. Any other state name leaves the current window
                                // state unchanged.
                                if (newWindowState.equalsIgnoreCase("wsrp:maximized")) {
                                    pActionResponse.setWindowState(WindowState.MAXIMIZED);
                                    mPortlet.get().setWindowState(WindowState.MAXIMIZED);
                                } else if (newWindowState.equalsIgnoreCase("wsrp:minimized")) {
                                    pActionResponse.setWindowState(WindowState.MINIMIZED);
                                    mPortlet.get().setWindowState(WindowState.MINIMIZED);
                                } else if (newWindowState.equalsIgnoreCase("wsrp:normal")) {
                                    pActionResponse.setWindowState(WindowState.NORMAL);
                                    mPortlet.get().setWindowState(WindowState.NORMAL);
                                }
                            } catch (WindowStateException exc) {
                                exc.printStackTrace();
                            }
                        }
                    } else if (redirectURL != null) {
                        try {
                            pActionResponse.sendRedirect(redirectURL);
                        } catch (IOException ioEx) {
                            ioEx.printStackTrace();
                        }
                    }
                }
            }
        } catch (WSRPException e) {
            // A WSRPException from any step, including the session lookup, is stored for the next
            // render instead of being thrown.
            pActionRequest.getPortletSession().setAttribute(FAULT, e);

            if (isLoggingError()) {
                logError("Error in performBlockingInteraction", e);
            }
        }
    }

    /**
     * Finishes the action processing action.
     *
     * @param pActionRequest  an ActionRequest object
     * @param pActionResponse an ActionResponse object
     *
     */
    protected void postHandleProcessAction(ActionRequest pActionRequest,
                                           ActionResponse pActionResponse)
        throws PortletException, IOException {
    }

    /**
     * Configures the ProxyPortlet instance.
     */
    private void configureProxyPortlet(PortletRequest pRequest,
                                       PortletResponse pResponse)
        throws PortletException {

        try {
            //----------------------------------------------------------
            // Look up the producer and portlet description configured
            // on the gear, caching them, and set the producer on the
            // Consumer Environment
            //----------------------------------------------------------
            ConsumerPersistenceManager persistenceManager =
                Utilities.getConsumerPersistenceManager();

            Gear gear = null;
            try {
                    HttpServletRequest hreq = (HttpServletRequest)
                            pRequest.getAttribute(
                                    "atg.portal.servlet.portalservletrequest");
                gear = RequestUtilities.getGear(hreq);
            } catch (Exception e) {}

            // nothing of an earlier request on this thread is left configured
            mPortlet.remove();
            mPortletDescription.remove();
            if (gear!=null) {

                String producerRepID = gear.getGearInstanceParameter("producerID");
                Producer producer = (Producer) mProducerObjects.get(producerRepID);
                // A blank producerID skips the lookup. A producer is cached only when the lookup
                // finds one, so a missing producer is looked up again on every request.
                if (producer == null && !producerRepID.equals("")) {
                        producer = persistenceManager.getProducer(producerRepID);
                        if (producer != null) {
                                mProducerObjects.put(producerRepID, producer);
                        }
                }

                // The gear's producer, null included, replaces the one of an earlier request, so a
                // gear whose producer is not found gets an error instead of another producer.
                Utilities.getConsumerEnvironment().setProducer(producer);

                String portletDescRepID =
                        gear.getGearInstanceParameter("portletDescriptionID");
                // The description and the portlet are cached under the same key. If either one is
                // missing, both are rebuilt, so the pair always comes from one lookup.
                mPortletDescription.set((PortletDescription) mPortletDescriptionObjects.get(portletDescRepID));
                mPortlet.set((WSRPPortlet) mPortletObjects.get(portletDescRepID));
                if ((mPortletDescription.get() == null || mPortlet.get() == null) && !portletDescRepID.equals("")) {
                    mPortletDescription.set(persistenceManager.getPortletDescription(portletDescRepID));

                    if (mPortletDescription.get() != null) {
                            PortletKey portletKey = new PortletKeyImpl(mPortletDescription.get().getPortletHandle(), producerRepID);
                            mPortlet.set(new WSRPPortletImpl(portletKey));
                            PortletContext portletCtx = new PortletContext();
                            portletCtx.setPortletHandle(mPortletDescription.get().getPortletHandle());
                            mPortlet.get().setPortletContext(portletCtx);
                            // Setting the parent to the portlet's own handle marks it as a root
                            // node, the same rule createPortlet applies when no parent is given.
                            mPortlet.get().setParent(mPortletDescription.get().getPortletHandle());
                            mPortletDescriptionObjects.put(portletDescRepID, mPortletDescription.get());
                            mPortletObjects.put(portletDescRepID, mPortlet.get());
                    }

                    // The description is registered with the producer every time it is reloaded
                    // from persistence, not when it is served from the cache.
                    if (mPortletDescription.get() != null && producer != null)
                        producer.addPortletDescription(mPortletDescription.get());
                }
            }
        } catch (ConsumerException cex) {
            throw new PortletException(cex);
        }
    }

    /**
     * Processes the MarkupContext object contained in the markup response.
     *
     * @param writer          A PrintWriter object.
     * @param pMarkupContext  A MarkupContext object.
     * @param pRenderRequest  A RenderRequest object.
     * @param pRenderResponse A RenderResponse object.
     */
    private String processMarkupContext(PrintWriter writer,
                                        MarkupContext pMarkupContext,
                                        RenderRequest pRenderRequest,
                                        RenderResponse pRenderResponse)
        throws IOException, PortletException, WSRPException {

        String markup = null;

        // Nothing is written and null is returned when the markup context or the render response
        // is null.
        if (pMarkupContext != null) {
            if (pRenderResponse != null) {
                // The producer's preferred title replaces the response title only when one is
                // supplied.
                String title = pMarkupContext.getPreferredTitle();

                if (title != null) {
                    pRenderResponse.setTitle(title);
                }

                markup = pMarkupContext.getMarkupString();
                
                pRenderRequest.setAttribute("contentType", getContentType());
                pRenderRequest.setAttribute("portletDescription", mPortletDescription.get());
                pRenderRequest.setAttribute("portlet", mPortlet.get());
                
                // The title bar page is included before the markup is written, so the title bar
                // appears above the remote content.
                dispatchToPage(pRenderRequest, pRenderResponse, getTitleBarPagePath());

                // set the mRenderResponse contentType
                pRenderResponse.setContentType(getContentType());

                if (markup != null) {
                    try {
                    writer.write(markup);
                    } catch (IllegalStateException ise) {
                    }
                }

            }
        }

        return markup;
    }

    /**
     * Gets the PortletWindowSession that corresponds to this remote Portlet.
     *
     * @param pUserID   A String representing the user Id.
     * @param pPortlet  A WSRPPortlet object.
     * @param pRequest  A PortletRequest object.
     */
    private PortletWindowSession getWindowSession(String pUserID,
                                                  WSRPPortlet pPortlet,
                                                  PortletRequest pRequest)
        throws WSRPException {

        PortletKey portletKey = pPortlet.getPortletKey();

        // guard the shared session handler while setting the portlet
        // session and reading the user session

        UserSession userSession = null;

        // The lock makes setting the request's portlet session and reading the user session one
        // step, so another request cannot swap the portlet session on the shared handler in
        // between. The lock is static, so it covers every ProxyPortlet instance.
        synchronized (mSessionHdlrLock) {
            SessionHandler sessionHandler = Utilities.getConsumerEnvironment().getSessionHandler();
            sessionHandler.setPortletSession(pRequest.getPortletSession());
            userSession =
                sessionHandler.getUserSession(portletKey.getProducerId(),
                                              pUserID);
        }

        if (userSession != null) {
            String groupID = mPortletDescription.get().getGroupID();
            // A portlet description without a group ID is placed in the "default" group session.
            groupID = (groupID == null) ? "default" : groupID;

            GroupSession groupSession = userSession.getGroupSession(groupID);

            if (groupSession != null) {
                PortletWindow portletWindow = CoreUtils.getInternalRequest(pRequest)
                                                       .getInternalPortletWindow();
                // The local portlet entity ID keys the portlet session, and the portlet window ID
                // keys the window session. Each placement of the portlet therefore gets its own
                // session.
                String handle = portletWindow.getPortletEntity().getId().toString();
                PortletSession portletSession =
                    groupSession.getPortletSession(handle);

                if (portletSession != null) {
                    String windowID = portletWindow.getId().toString();
                    PortletWindowSession windowSession =
                        portletSession.getPortletWindowSession(windowID);

                    return windowSession;
                }
                // no portlet session
                WSRPXHelper.throwX(6022);
            } else {
                // no group session
                WSRPXHelper.throwX(6021);
            }
        } else {
            // no user session
            WSRPXHelper.throwX(6020);
        }

        return null;
    }

    /**
     * Updates the PortletSession by setting the new SessionContext.
     *
     * @param pSessionContext A SessionContext object.
     * @param pPortletSession A PortletSession object.
     */
    private void updateSessionContext(SessionContext pSessionContext,
                                      PortletSession pPortletSession) {

        // A null SessionContext leaves the session's existing context unchanged.
        if ((pSessionContext != null) && (pPortletSession != null)) {
            pPortletSession.setSessionContext(pSessionContext);
        }
    }

    /**
     * Updates the WSRPPortlet object by setting a new PortletContext object,
     * retrieved from the Producer.
     *
     * @param pPortletContext A PortletContext object.
     * @param pPortlet        A WSRPPortlet object.
     */
    private void updatePortletContext(PortletRequest pRequest,
                                      PortletContext pPortletContext,
                                      WSRPPortlet pPortlet)
        throws WSRPException {

        if ((pPortletContext != null) && (pPortlet != null)) {
            String newPortletHandle = pPortletContext.getPortletHandle();
            PortletKey portletKey = pPortlet.getPortletKey();

            // A different handle in the returned context means the producer has cloned the
            // portlet. A new key is built from the new handle and the existing producer ID, and
            // the clone is persisted for the gear.
            if ((newPortletHandle != null)
                && !newPortletHandle.equals(portletKey.getPortletHandle())) {

                // we have a new handle
                String producerID = portletKey.getProducerId();
                PortletKey newPortletKey =
                    new PortletKeyImpl(newPortletHandle, producerID);
                pPortlet = createPortlet(newPortletKey, pPortlet.getParent());

                createClone(pRequest, newPortletHandle);
            }

            pPortlet.setPortletContext(pPortletContext);
        }
    }

    /**
     * Create a new WSRPPortlet object based on the portletKey and
     * parent handle.
     *
     * @param pPortletKey          a portletKey
     * @param pParentHandle        a parent's handle, or null if this is a root
     *                             node.
     */
    private WSRPPortlet createPortlet(PortletKey pPortletKey,
                                      String pParentHandle) {

        WSRPPortlet portlet = new WSRPPortletImpl(pPortletKey);

        PortletContext portletContext = new PortletContext();
        portletContext.setPortletHandle(pPortletKey.getPortletHandle());
        // A portlet built from a key alone starts with no portlet state and no extensions.
        portletContext.setPortletState(null);
        portletContext.setExtensions(null);

        portlet.setPortletContext(portletContext);

        // A null parent handle makes the portlet its own parent, which marks it as a root node.
        if (pParentHandle != null) {
            portlet.setParent(pParentHandle);
        } else {
            portlet.setParent(pPortletKey.getPortletHandle());
        }

        return portlet;
    }

    /**
     * Displays the requested page in the specified response.
     *
     * @param pPage  An absolute path representing the page to be dispatched to.
     * @param pRequest
     * @param pResponse
     * @exception PortletException If and error occurs.
     */
    private void dispatchToPage(RenderRequest pRequest, RenderResponse pResponse, String pPage)
            throws IOException, PortletException {

        javax.portlet.PortletContext portletContext = getPortletContext();
        // set the mRenderResponse contentType
        pResponse.setContentType(getContentType());

        if (portletContext != null) {
            PortletRequestDispatcher portletRequestDispatcher = portletContext.getRequestDispatcher(pPage);

            // include is used rather than forward, so the page output is added to whatever the
            // response already holds.
            portletRequestDispatcher.include(pRequest, pResponse);
        }
    }

    /**
     * Clones the remote Portlet through the persistence manager
     * and points the gear at the cloned portlet description.
     *
     * @param pRequest the portlet request
     * @param pNewPortletHandle a new portlet's handle
     */
    private void createClone(PortletRequest pRequest, String pNewPortletHandle) {
        if (isLoggingDebug()) {
            logDebug("Cloning portlet");
        }

        try {
            HttpServletRequest hreq = (HttpServletRequest)
                    pRequest.getAttribute("atg.portal.servlet.portalservletrequest");
            Gear gear = RequestUtilities.getGear(hreq);

            if (gear != null) {
                String producerRepID = gear.getGearInstanceParameter("producerID");

                //
                //Replace the old Portlet handle by the new cloned Portlet
                // handle
                //
                ConsumerPersistenceManager consumerPersistenceManager = 
                                                Utilities.getConsumerPersistenceManager();
                String newPortletDescDataObjRepID = 
                    consumerPersistenceManager.clonePortlet(mPortletDescription.get(),
                                                            pNewPortletHandle,
                                                            producerRepID);

                // update old portlet handle with the new portlet handle
                gear.setGearInstanceParameter("producerID", producerRepID);
                // Pointing portletDescriptionID at the clone record means the next
                // configureProxyPortlet misses the cache under the new ID. It then loads the
                // cloned description instead of the original.
                gear.setGearInstanceParameter("portletDescriptionID", newPortletDescDataObjRepID);
            }
        } catch (atg.security.SecurityException sex) {
            // the clone is not kept: the user is told on the next render
            pRequest.getPortletSession().setAttribute(FAULT, sex);
            if (isLoggingError()) {
                logError("Error in createClone", sex);
            }
        } catch (ConsumerException cex) {
            pRequest.getPortletSession().setAttribute(FAULT, cex);
            if (isLoggingError()) {
                logError("Error in createClone", cex);
            }
        }
    }

    /**
     * Cleans up before destruction
     */
    public void stopService() {
        if (isLoggingDebug()) {
            logDebug("stopService");
        }

        // The caches are left in place. Only the current portlet and description are dropped.
        mPortlet.remove();
        mPortletDescription.remove();
    }
}
