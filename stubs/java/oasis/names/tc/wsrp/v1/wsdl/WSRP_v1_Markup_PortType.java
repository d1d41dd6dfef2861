/* Stand-in for the WSRP 1.0 markup port. */
package oasis.names.tc.wsrp.v1.wsdl;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.BlockingInteractionResponse;
import oasis.names.tc.wsrp.v1.types.GetMarkup;
import oasis.names.tc.wsrp.v1.types.MarkupResponse;
import oasis.names.tc.wsrp.v1.types.PerformBlockingInteraction;

/**
 * Lacks the initCookie and releaseSessions operations of the WSRP 1.0 markup port.
 */
public interface WSRP_v1_Markup_PortType {
    MarkupResponse getMarkup(GetMarkup pRequest) throws RemoteException;
    BlockingInteractionResponse performBlockingInteraction(PerformBlockingInteraction pRequest) throws RemoteException;
}
