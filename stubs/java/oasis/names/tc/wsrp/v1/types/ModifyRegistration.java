/* Stand-in for the WSRP 1.0 type ModifyRegistration: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class ModifyRegistration implements java.io.Serializable {
    private RegistrationContext registrationContext;
    private RegistrationData registrationData;

    public RegistrationContext getRegistrationContext() { return registrationContext; }
    public void setRegistrationContext(RegistrationContext pRegistrationContext) { registrationContext = pRegistrationContext; }
    public RegistrationData getRegistrationData() { return registrationData; }
    public void setRegistrationData(RegistrationData pRegistrationData) { registrationData = pRegistrationData; }
}
