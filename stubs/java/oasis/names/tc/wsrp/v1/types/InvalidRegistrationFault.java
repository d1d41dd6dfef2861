/* Stand-in for the WSRP 1.0 fault InvalidRegistrationFault. */
package oasis.names.tc.wsrp.v1.types;

public class InvalidRegistrationFault extends Fault {
    public InvalidRegistrationFault(String pMessage) { super(pMessage); }
}
