/* Stand-in for the WSRP 1.0 type RegistrationState: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class RegistrationState implements java.io.Serializable {
    private byte[] registrationState;

    public byte[] getRegistrationState() { return registrationState; }
    public void setRegistrationState(byte[] pRegistrationState) { registrationState = pRegistrationState; }
}
