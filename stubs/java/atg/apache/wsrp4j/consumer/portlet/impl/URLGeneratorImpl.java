/*
 * Stand-in for the consumer driver's URL generator: portal action and render URLs of the
 * current render response for the producer's links, carrying the navigational state (as the
 * proxy's render parameter), the interaction state, and the requested mode and window state.
 */
package atg.apache.wsrp4j.consumer.portlet.impl;

import atg.apache.wsrp4j.consumer.URLGenerator;
import atg.apache.wsrp4j.util.Modes;
import atg.apache.wsrp4j.util.WindowStates;
import atg.wsrp.consumer.ProxyPortlet;

import java.util.Map;

import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletURL;
import javax.portlet.RenderResponse;

public class URLGeneratorImpl implements URLGenerator {
    private static final URLGeneratorImpl sInstance = new URLGeneratorImpl();

    private RenderResponse mResponse;

    /** The generator, set to build URLs of this render response. */
    public static URLGenerator getInstance(RenderResponse pResponse, PortletConfig pConfig) {
        sInstance.mResponse = pResponse;
        return sInstance;
    }

    private String portalURL(PortletURL pURL, Map<String, String> pParams) {
        try {
            if (pParams.get("wsrp-mode") != null) pURL.setPortletMode(Modes.getJsrPortletModeFromWsrpMode(pParams.get("wsrp-mode")));
            if (pParams.get("wsrp-windowState") != null)
                pURL.setWindowState(WindowStates.getJsrPortletStateFromWsrpState(pParams.get("wsrp-windowState")));
        } catch (PortletException e) {
            // the portal does not allow that mode or state here: the URL keeps the current one
        }
        if (pParams.get("wsrp-navigationalState") != null)
            pURL.setParameter(ProxyPortlet.NAVIGATIONAL_STATE, pParams.get("wsrp-navigationalState"));
        if (pParams.get("wsrp-interactionState") != null)
            pURL.setParameter("wsrp-interactionState", pParams.get("wsrp-interactionState"));
        return pURL.toString();
    }

    public String getBlockingActionURL(Map<String, String> pParams) { return portalURL(mResponse.createActionURL(), pParams); }
    public String getRenderURL(Map<String, String> pParams) { return portalURL(mResponse.createRenderURL(), pParams); }
    public String getResourceURL(Map<String, String> pParams) { return mResponse.encodeURL(pParams.get("wsrp-url")); }
}
