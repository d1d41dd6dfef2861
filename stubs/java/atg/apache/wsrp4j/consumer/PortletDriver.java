/* Stand-in for the consumer driver's portlet driver: the markup operations of one remote portlet. */
package atg.apache.wsrp4j.consumer;

import atg.apache.wsrp4j.exception.WSRPException;

import oasis.names.tc.wsrp.v1.types.BlockingInteractionResponse;
import oasis.names.tc.wsrp.v1.types.MarkupResponse;

public interface PortletDriver {
    MarkupResponse getMarkup(MarkupRequest pRequest, String pUserID) throws WSRPException;
    BlockingInteractionResponse performBlockingInteraction(InteractionRequest pRequest, String pUserID) throws WSRPException;
}
