/* Stand-in for the WSRP 1.0 type UpdateResponse: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class UpdateResponse implements java.io.Serializable {
    private SessionContext sessionContext;
    private PortletContext portletContext;
    private MarkupContext markupContext;
    private String navigationalState;
    private String newWindowState;
    private String newMode;

    public SessionContext getSessionContext() { return sessionContext; }
    public void setSessionContext(SessionContext pSessionContext) { sessionContext = pSessionContext; }
    public PortletContext getPortletContext() { return portletContext; }
    public void setPortletContext(PortletContext pPortletContext) { portletContext = pPortletContext; }
    public MarkupContext getMarkupContext() { return markupContext; }
    public void setMarkupContext(MarkupContext pMarkupContext) { markupContext = pMarkupContext; }
    public String getNavigationalState() { return navigationalState; }
    public void setNavigationalState(String pNavigationalState) { navigationalState = pNavigationalState; }
    public String getNewWindowState() { return newWindowState; }
    public void setNewWindowState(String pNewWindowState) { newWindowState = pNewWindowState; }
    public String getNewMode() { return newMode; }
    public void setNewMode(String pNewMode) { newMode = pNewMode; }
}
