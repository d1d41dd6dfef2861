/* Stand-in for the WSRP 1.0 type GetPortletDescription: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class GetPortletDescription implements java.io.Serializable {
    private RegistrationContext registrationContext;
    private PortletContext portletContext;
    private UserContext userContext;
    private String[] desiredLocales;

    public RegistrationContext getRegistrationContext() { return registrationContext; }
    public void setRegistrationContext(RegistrationContext pRegistrationContext) { registrationContext = pRegistrationContext; }
    public PortletContext getPortletContext() { return portletContext; }
    public void setPortletContext(PortletContext pPortletContext) { portletContext = pPortletContext; }
    public UserContext getUserContext() { return userContext; }
    public void setUserContext(UserContext pUserContext) { userContext = pUserContext; }
    public String[] getDesiredLocales() { return desiredLocales; }
    public void setDesiredLocales(String[] pDesiredLocales) { desiredLocales = pDesiredLocales; }
}
