/* Stand-in for the WSRP 1.0 fault MissingParametersFault. */
package oasis.names.tc.wsrp.v1.types;

public class MissingParametersFault extends Fault {
    public MissingParametersFault(String pMessage) { super(pMessage); }
}
