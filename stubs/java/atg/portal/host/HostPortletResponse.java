/*
 * Part of the portal host stand-in: presents the servlet response as the JSR-168 render or action
 * response of one gear. Portlet URLs point back at the gear page; an action response keeps the
 * render parameters, mode, window state or redirect that the portlet set.
 */
package atg.portal.host;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ActionResponse;
import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.PortletSecurityException;
import javax.portlet.PortletURL;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HostPortletResponse implements RenderResponse, ActionResponse {
    private final HttpServletRequest mRequest;
    private final HttpServletResponse mResponse;
    private final String mGearId;
    private PortletMode mMode;
    private WindowState mState;
    private final Map<String, String[]> mRenderParameters = new LinkedHashMap<>();
    private String mRedirect;
    private String mTitle;

    public HostPortletResponse(HttpServletRequest pRequest, HttpServletResponse pResponse, String pGearId,
                               PortletMode pMode, WindowState pState) {
        mRequest = pRequest;
        mResponse = pResponse;
        mGearId = pGearId;
        mMode = pMode;
        mState = pState;
    }

    HttpServletResponse getHttpServletResponse() { return mResponse; }
    PortletMode getNewMode() { return mMode; }
    WindowState getNewState() { return mState; }
    Map<String, String[]> getRenderParameters() { return mRenderParameters; }
    String getRedirect() { return mRedirect; }

    public PortletURL createRenderURL() { return new HostPortletURL(false); }
    public PortletURL createActionURL() { return new HostPortletURL(true); }
    public String getNamespace() { return "gear_" + mGearId + "_"; }
    public void setTitle(String pTitle) { mTitle = pTitle; }
    public String getContentType() { return mResponse.getContentType(); }
    public void setContentType(String pType) { mResponse.setContentType(pType); }
    public String getCharacterEncoding() { return mResponse.getCharacterEncoding(); }
    public PrintWriter getWriter() throws IOException { return mResponse.getWriter(); }
    public OutputStream getPortletOutputStream() throws IOException { return mResponse.getOutputStream(); }
    public Locale getLocale() { return mResponse.getLocale(); }
    public void setBufferSize(int pSize) { mResponse.setBufferSize(pSize); }
    public int getBufferSize() { return mResponse.getBufferSize(); }
    public void flushBuffer() throws IOException { mResponse.flushBuffer(); }
    public void resetBuffer() { mResponse.resetBuffer(); }
    public boolean isCommitted() { return mResponse.isCommitted(); }
    public void reset() { mResponse.reset(); }
    public void addProperty(String pName, String pValue) { mResponse.addHeader(pName, pValue); }
    public void setProperty(String pName, String pValue) { mResponse.setHeader(pName, pValue); }
    /**
     * Passes any URL straight to the servlet response. JSR-168 encodeURL instead throws
     * IllegalArgumentException when given a relative path URL.
     */
    public String encodeURL(String pURL) { return mResponse.encodeURL(pURL); }

    public void setWindowState(WindowState pState) throws WindowStateException {
        if (!HostPortletContext.STATES.contains(pState)) throw new WindowStateException("Unsupported window state", pState);
        mState = pState;
    }

    public void setPortletMode(PortletMode pMode) throws PortletModeException {
        if (!HostPortletContext.MODES.contains(pMode)) throw new PortletModeException("Unsupported portlet mode", pMode);
        mMode = pMode;
    }

    /**
     * Only records the location. In JSR-168, sendRedirect throws IllegalStateException after a
     * mode, window state or render parameter has been set, and those setters throw it after a
     * redirect. This stub enforces neither order.
     */
    public void sendRedirect(String pLocation) { mRedirect = pLocation; }
    /**
     * Copies the map as given. JSR-168 throws IllegalArgumentException for a null map, null
     * entries, non-String keys or values that are not String arrays, but this stub checks none of
     * these.
     */
    public void setRenderParameters(Map pParameters) { mRenderParameters.clear(); mRenderParameters.putAll(pParameters); }
    public void setRenderParameter(String pName, String pValue) { mRenderParameters.put(pName, new String[] {pValue}); }
    public void setRenderParameter(String pName, String[] pValues) { mRenderParameters.put(pName, pValues); }

    /** A URL of the gear page: an action URL calls processAction, a render URL renders. */
    class HostPortletURL implements PortletURL {
        private final boolean mAction;
        private PortletMode mURLMode = mMode;
        private WindowState mURLState = mState;
        private final Map<String, String[]> mParameters = new LinkedHashMap<>();

        HostPortletURL(boolean pAction) { mAction = pAction; }

        public void setWindowState(WindowState pState) throws WindowStateException {
            if (!HostPortletContext.STATES.contains(pState)) throw new WindowStateException("Unsupported window state", pState);
            mURLState = pState;
        }

        public void setPortletMode(PortletMode pMode) throws PortletModeException {
            if (!HostPortletContext.MODES.contains(pMode)) throw new PortletModeException("Unsupported portlet mode", pMode);
            mURLMode = pMode;
        }

        /**
         * Stores a null name or value as it is, where JSR-168 PortletURL.setParameter throws
         * IllegalArgumentException.
         */
        public void setParameter(String pName, String pValue) { mParameters.put(pName, new String[] {pValue}); }
        public void setParameter(String pName, String[] pValues) { mParameters.put(pName, pValues); }
        public void setParameters(Map pParameters) { mParameters.clear(); mParameters.putAll(pParameters); }
        public void setSecure(boolean pSecure) throws PortletSecurityException {
            if (pSecure) throw new PortletSecurityException("The portal host serves plain HTTP only");
        }

        public String toString() {
            Map<String, String[]> all = new LinkedHashMap<>();
            all.put(GearPageServlet.GEAR, new String[] {mGearId});
            all.put(GearPageServlet.MODE, new String[] {mURLMode.toString()});
            all.put(GearPageServlet.STATE, new String[] {mURLState.toString()});
            if (mAction) all.put(GearPageServlet.ACTION, new String[] {"true"});
            all.putAll(mParameters);
            StringBuilder url = new StringBuilder(mRequest.getContextPath()).append("/portal/gear");
            char separator = '?';
            for (Map.Entry<String, String[]> entry : all.entrySet()) {
                for (String value : entry.getValue()) {
                    url.append(separator).append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                       .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
                    separator = '&';
                }
            }
            return url.toString();
        }
    }
}
