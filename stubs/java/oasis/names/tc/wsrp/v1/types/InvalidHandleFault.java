/* Stand-in for the WSRP 1.0 fault InvalidHandleFault. */
package oasis.names.tc.wsrp.v1.types;

public class InvalidHandleFault extends Fault {
    public InvalidHandleFault(String pMessage) { super(pMessage); }
}
