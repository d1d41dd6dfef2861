/* Stand-in for the WSRP 1.0 type GetMarkup: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class GetMarkup implements java.io.Serializable {
    private RegistrationContext registrationContext;
    private PortletContext portletContext;
    private RuntimeContext runtimeContext;
    private UserContext userContext;
    private MarkupParams markupParams;

    public RegistrationContext getRegistrationContext() { return registrationContext; }
    public void setRegistrationContext(RegistrationContext pRegistrationContext) { registrationContext = pRegistrationContext; }
    public PortletContext getPortletContext() { return portletContext; }
    public void setPortletContext(PortletContext pPortletContext) { portletContext = pPortletContext; }
    public RuntimeContext getRuntimeContext() { return runtimeContext; }
    public void setRuntimeContext(RuntimeContext pRuntimeContext) { runtimeContext = pRuntimeContext; }
    public UserContext getUserContext() { return userContext; }
    public void setUserContext(UserContext pUserContext) { userContext = pUserContext; }
    public MarkupParams getMarkupParams() { return markupParams; }
    public void setMarkupParams(MarkupParams pMarkupParams) { markupParams = pMarkupParams; }
}
