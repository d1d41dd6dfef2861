/*
 * Part of the portal host stand-in: the portlet context (over the webapp's servlet context, whose
 * JSP pages serve as the portlet request dispatcher) and the portal context of the host's gears.
 */
package atg.portal.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.portlet.PortalContext;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class HostPortletContext implements PortletContext, PortalContext {
    static final PortletMode EDIT_DEFAULTS = new PortletMode("edit_defaults");
    static final List<PortletMode> MODES = Arrays.asList(PortletMode.VIEW, PortletMode.EDIT, PortletMode.HELP, EDIT_DEFAULTS);
    static final List<WindowState> STATES = Arrays.asList(WindowState.NORMAL, WindowState.MAXIMIZED, WindowState.MINIMIZED);

    private final ServletContext mContext;

    public HostPortletContext(ServletContext pContext) { mContext = pContext; }

    /** Includes the page of the webapp in the render response. */
    public PortletRequestDispatcher getRequestDispatcher(String pPath) {
        RequestDispatcher dispatcher = mContext.getRequestDispatcher(pPath);
        return (dispatcher == null) ? null : new PortletRequestDispatcher() {
            public void include(RenderRequest pRequest, RenderResponse pResponse) throws PortletException, IOException {
                try {
                    // This sets the request and response attributes but not javax.portlet.config,
                    // which a JSR-168 container also sets on the included request.
                    pRequest.setAttribute("javax.portlet.request", pRequest);
                    pRequest.setAttribute("javax.portlet.response", pResponse);
                    dispatcher.include(((HostPortletRequest) pRequest).getHttpServletRequest(),
                                       ((HostPortletResponse) pResponse).getHttpServletResponse());
                } catch (ServletException e) {
                    throw new PortletException(e);
                }
            }
        };
    }

    /**
     * This is always null in this stub, whereas a JSR-168 portlet context returns a dispatcher for
     * a servlet of that name in the web application.
     */
    public PortletRequestDispatcher getNamedDispatcher(String pName) { return null; }
    public String getServerInfo() { return mContext.getServerInfo(); }
    public InputStream getResourceAsStream(String pPath) { return mContext.getResourceAsStream(pPath); }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public String getMimeType(String pFile) { return mContext.getMimeType(pFile); }
    public String getRealPath(String pPath) { return mContext.getRealPath(pPath); }
    public Set getResourcePaths(String pPath) { return mContext.getResourcePaths(pPath); }
    public URL getResource(String pPath) throws MalformedURLException { return mContext.getResource(pPath); }
    public Object getAttribute(String pName) { return mContext.getAttribute(pName); }
    public Enumeration getAttributeNames() { return mContext.getAttributeNames(); }
    public String getInitParameter(String pName) { return mContext.getInitParameter(pName); }
    public Enumeration getInitParameterNames() { return mContext.getInitParameterNames(); }
    public void log(String pMessage) { mContext.log(pMessage); }
    public void log(String pMessage, Throwable pThrowable) { mContext.log(pMessage, pThrowable); }
    public void removeAttribute(String pName) { mContext.removeAttribute(pName); }
    public void setAttribute(String pName, Object pValue) { mContext.setAttribute(pName, pValue); }
    public String getPortletContextName() { return mContext.getServletContextName(); }

    public String getProperty(String pName) { return null; }
    public Enumeration getPropertyNames() { return Collections.emptyEnumeration(); }
    public Enumeration getSupportedPortletModes() { return Collections.enumeration(MODES); }
    public Enumeration getSupportedWindowStates() { return Collections.enumeration(STATES); }
    public String getPortalInfo() { return "WSRP consumer portal host/1.0"; }
}
