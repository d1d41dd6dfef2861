/* Stand-in for the WSRP 1.0 type InteractionParams: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's uploadContexts and extensions properties.
 */
public class InteractionParams implements java.io.Serializable {
    private StateChange portletStateChange;
    private String interactionState;
    private NamedString[] formParameters;

    public StateChange getPortletStateChange() { return portletStateChange; }
    public void setPortletStateChange(StateChange pPortletStateChange) { portletStateChange = pPortletStateChange; }
    public String getInteractionState() { return interactionState; }
    public void setInteractionState(String pInteractionState) { interactionState = pInteractionState; }
    public NamedString[] getFormParameters() { return formParameters; }
    public void setFormParameters(NamedString[] pFormParameters) { formParameters = pFormParameters; }
}
