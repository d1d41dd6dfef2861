/* Stand-in for the WSRP 1.0 type RegistrationContext: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class RegistrationContext implements java.io.Serializable {
    private String registrationHandle;
    private byte[] registrationState;

    public String getRegistrationHandle() { return registrationHandle; }
    public void setRegistrationHandle(String pRegistrationHandle) { registrationHandle = pRegistrationHandle; }
    public byte[] getRegistrationState() { return registrationState; }
    public void setRegistrationState(byte[] pRegistrationState) { registrationState = pRegistrationState; }
}
