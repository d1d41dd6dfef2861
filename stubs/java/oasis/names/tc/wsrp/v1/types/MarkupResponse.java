/* Stand-in for the WSRP 1.0 type MarkupResponse: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's extensions property.
 */
public class MarkupResponse implements java.io.Serializable {
    private MarkupContext markupContext;
    private SessionContext sessionContext;

    public MarkupContext getMarkupContext() { return markupContext; }
    public void setMarkupContext(MarkupContext pMarkupContext) { markupContext = pMarkupContext; }
    public SessionContext getSessionContext() { return sessionContext; }
    public void setSessionContext(SessionContext pSessionContext) { sessionContext = pSessionContext; }
}
