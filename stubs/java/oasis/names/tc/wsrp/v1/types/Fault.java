/* Stand-in for the base of the WSRP 1.0 faults: a remote failure with the producer's message. */
package oasis.names.tc.wsrp.v1.types;

public class Fault extends java.rmi.RemoteException {
    public Fault(String pMessage) { super(pMessage); }
}
