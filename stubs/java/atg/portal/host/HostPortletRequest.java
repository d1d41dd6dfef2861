/*
 * Part of the portal host stand-in: presents the servlet request as the JSR-168 render or action
 * request of one gear (and as Pluto's internal request, with the gear's portlet window). Request
 * attributes are the servlet request's; the portal request itself is the attribute
 * "atg.portal.servlet.portalservletrequest". The user is the one signed in on this thread.
 */
package atg.portal.host;

import atg.portal.framework.Gear;
import atg.portal.framework.RoleUtilities;
import atg.security.ThreadSecurityManager;
import atg.security.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.WindowState;
import javax.servlet.http.HttpServletRequest;

import org.apache.pluto.core.InternalPortletRequest;
import org.apache.pluto.om.common.ObjectID;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.window.PortletWindow;

public class HostPortletRequest implements RenderRequest, ActionRequest, InternalPortletRequest {
    private final HttpServletRequest mRequest;
    private final Gear mGear;
    private final PortletMode mMode;
    private final WindowState mState;
    private final Map<String, String[]> mParameters;
    private final HostPortletContext mContext;

    public HostPortletRequest(HttpServletRequest pRequest, Gear pGear, PortletMode pMode, WindowState pState,
                              Map<String, String[]> pParameters, HostPortletContext pContext) {
        mRequest = pRequest;
        mGear = pGear;
        mMode = pMode;
        mState = pState;
        mParameters = pParameters;
        mContext = pContext;
    }

    HttpServletRequest getHttpServletRequest() { return mRequest; }

    public Object getAttribute(String pName) {
        return "atg.portal.servlet.portalservletrequest".equals(pName) ? mRequest : mRequest.getAttribute(pName);
    }
    public Enumeration getAttributeNames() { return mRequest.getAttributeNames(); }
    public void setAttribute(String pName, Object pValue) { mRequest.setAttribute(pName, pValue); }
    public void removeAttribute(String pName) { mRequest.removeAttribute(pName); }

    public String getParameter(String pName) {
        String[] values = mParameters.get(pName);
        return (values == null || values.length == 0) ? null : values[0];
    }
    public Enumeration getParameterNames() { return Collections.enumeration(mParameters.keySet()); }
    public String[] getParameterValues(String pName) { return mParameters.get(pName); }
    public Map getParameterMap() { return Collections.unmodifiableMap(mParameters); }

    public PortletMode getPortletMode() { return mMode; }
    public WindowState getWindowState() { return mState; }
    public boolean isPortletModeAllowed(PortletMode pMode) { return HostPortletContext.MODES.contains(pMode); }
    public boolean isWindowStateAllowed(WindowState pState) { return HostPortletContext.STATES.contains(pState); }
    public PortalContext getPortalContext() { return mContext; }
    /**
     * This is always null in this stub, whereas a JSR-168 request returns the portlet's
     * preferences object.
     */
    public PortletPreferences getPreferences() { return null; }

    public PortletSession getPortletSession() { return getPortletSession(true); }
    public PortletSession getPortletSession(boolean pCreate) {
        return (mRequest.getSession(pCreate) == null) ? null : new HostPortletSession(mRequest.getSession(), mContext, mGear.getId());
    }

    public Principal getUserPrincipal() {
        User user = ThreadSecurityManager.currentUser();
        return (user == null) ? null : user::getName;
    }
    public String getRemoteUser() { return (getUserPrincipal() == null) ? null : getUserPrincipal().getName(); }
    public boolean isUserInRole(String pRole) {
        User user = ThreadSecurityManager.currentUser();
        return user != null && RoleUtilities.getRolePersona(pRole) != null && user.hasPersona(RoleUtilities.getRolePersona(pRole));
    }
    public String getAuthType() { return mRequest.getAuthType(); }

    public String getProperty(String pName) { return mRequest.getHeader(pName); }
    public Enumeration getProperties(String pName) { return mRequest.getHeaders(pName); }
    public Enumeration getPropertyNames() { return mRequest.getHeaderNames(); }
    public String getContextPath() { return mRequest.getContextPath(); }
    public String getScheme() { return mRequest.getScheme(); }
    public String getServerName() { return mRequest.getServerName(); }
    public int getServerPort() { return mRequest.getServerPort(); }
    public boolean isSecure() { return mRequest.isSecure(); }
    public Locale getLocale() { return mRequest.getLocale(); }
    public Enumeration getLocales() { return mRequest.getLocales(); }
    public String getRequestedSessionId() { return mRequest.getRequestedSessionId(); }
    public boolean isRequestedSessionIdValid() { return mRequest.isRequestedSessionIdValid(); }
    public String getResponseContentType() { return "text/html"; }
    public Enumeration getResponseContentTypes() { return Collections.enumeration(Collections.singleton("text/html")); }

    public InputStream getPortletInputStream() throws IOException { return mRequest.getInputStream(); }
    public BufferedReader getReader() throws IOException { return mRequest.getReader(); }
    public void setCharacterEncoding(String pEncoding) throws UnsupportedEncodingException { mRequest.setCharacterEncoding(pEncoding); }
    public String getCharacterEncoding() { return mRequest.getCharacterEncoding(); }
    public String getContentType() { return mRequest.getContentType(); }
    public int getContentLength() { return mRequest.getContentLength(); }

    /** The gear's portlet window: its id and its entity's id are derived from the gear id. */
    public PortletWindow getInternalPortletWindow() {
        PortletEntity entity = (PortletEntity) model(PortletEntity.class, mGear.getId() + ".entity", null);
        return (PortletWindow) model(PortletWindow.class, mGear.getId() + ".window", entity);
    }

    private static Object model(Class<?> pType, String pId, PortletEntity pEntity) {
        ObjectID id = (ObjectID) Proxy.newProxyInstance(ObjectID.class.getClassLoader(), new Class<?>[] {ObjectID.class},
            (proxy, method, args) -> method.getName().equals("toString") ? pId : method.invoke(pId, args));
        return Proxy.newProxyInstance(pType.getClassLoader(), new Class<?>[] {pType}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getId": return id;
                case "getPortletEntity": return pEntity;
                case "toString": return pId;
                // Only getId, getPortletEntity and toString answer; any other call throws
                // UnsupportedOperationException, whereas Pluto's portlet window and entity
                // implement their whole interfaces.
                default: throw new UnsupportedOperationException(method.getName() + " of the host's portlet window");
            }
        });
    }

    public void lateInit(HttpServletRequest pRequest) {}
    /**
     * The flag is dropped and isIncluded is always false in this stub, whereas Pluto's request
     * keeps the flag that setIncluded stores.
     */
    public void setIncluded(boolean pIncluded) {}
    public boolean isIncluded() { return false; }
}
