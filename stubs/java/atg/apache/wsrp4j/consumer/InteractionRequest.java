/* Stand-in for the consumer driver's interaction request: a markup request plus the interaction state and form values of an action. */
package atg.apache.wsrp4j.consumer;

import oasis.names.tc.wsrp.v1.types.NamedString;

public interface InteractionRequest extends MarkupRequest {
    String getInteractionState();
    NamedString[] getFormParameters();
}
