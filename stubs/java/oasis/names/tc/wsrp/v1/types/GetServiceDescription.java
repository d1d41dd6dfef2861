/* Stand-in for the WSRP 1.0 type GetServiceDescription: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class GetServiceDescription implements java.io.Serializable {
    private RegistrationContext registrationContext;
    private String[] desiredLocales;

    public RegistrationContext getRegistrationContext() { return registrationContext; }
    public void setRegistrationContext(RegistrationContext pRegistrationContext) { registrationContext = pRegistrationContext; }
    public String[] getDesiredLocales() { return desiredLocales; }
    public void setDesiredLocales(String[] pDesiredLocales) { desiredLocales = pDesiredLocales; }
}
