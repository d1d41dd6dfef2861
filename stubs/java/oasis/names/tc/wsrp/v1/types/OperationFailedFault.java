/* Stand-in for the WSRP 1.0 fault OperationFailedFault. */
package oasis.names.tc.wsrp.v1.types;

public class OperationFailedFault extends Fault {
    public OperationFailedFault(String pMessage) { super(pMessage); }
}
