/* Part of the portal host stand-in: the HTTP session as the portlet session of one gear (portlet-scope names are prefixed with the gear). */
package atg.portal.host;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;

import javax.portlet.PortletContext;
import javax.portlet.PortletSession;
import javax.servlet.http.HttpSession;

public class HostPortletSession implements PortletSession {
    private final HttpSession mSession;
    private final PortletContext mContext;
    private final String mPrefix;

    public HostPortletSession(HttpSession pSession, PortletContext pContext, String pGearId) {
        mSession = pSession;
        mContext = pContext;
        mPrefix = "javax.portlet.p." + pGearId + "?";
    }

    private String name(String pName, int pScope) { return (pScope == PORTLET_SCOPE) ? mPrefix + pName : pName; }

    public Object getAttribute(String pName) { return getAttribute(pName, PORTLET_SCOPE); }
    /**
     * A null name is not rejected with IllegalArgumentException as JSR-168 requires. In portlet
     * scope it becomes part of the prefixed attribute name instead.
     */
    public Object getAttribute(String pName, int pScope) { return mSession.getAttribute(name(pName, pScope)); }
    public void setAttribute(String pName, Object pValue) { setAttribute(pName, pValue, PORTLET_SCOPE); }
    public void setAttribute(String pName, Object pValue, int pScope) { mSession.setAttribute(name(pName, pScope), pValue); }
    public void removeAttribute(String pName) { removeAttribute(pName, PORTLET_SCOPE); }
    public void removeAttribute(String pName, int pScope) { mSession.removeAttribute(name(pName, pScope)); }
    public Enumeration getAttributeNames() { return getAttributeNames(PORTLET_SCOPE); }

    public Enumeration getAttributeNames(int pScope) {
        List<String> names = Collections.list(mSession.getAttributeNames()).stream()
            .filter(n -> (pScope == PORTLET_SCOPE) == n.startsWith(mPrefix))
            .map(n -> (pScope == PORTLET_SCOPE) ? n.substring(mPrefix.length()) : n).collect(Collectors.toList());
        return Collections.enumeration(names);
    }

    public long getCreationTime() { return mSession.getCreationTime(); }
    public String getId() { return mSession.getId(); }
    public long getLastAccessedTime() { return mSession.getLastAccessedTime(); }
    public int getMaxInactiveInterval() { return mSession.getMaxInactiveInterval(); }
    public void setMaxInactiveInterval(int pInterval) { mSession.setMaxInactiveInterval(pInterval); }
    public void invalidate() { mSession.invalidate(); }
    public boolean isNew() { return mSession.isNew(); }
    public PortletContext getPortletContext() { return mContext; }
}
