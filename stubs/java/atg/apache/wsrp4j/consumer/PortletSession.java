/* Stand-in for the consumer driver's portlet session: the producer's session context and the window sessions of one portlet. */
package atg.apache.wsrp4j.consumer;

import oasis.names.tc.wsrp.v1.types.SessionContext;

public interface PortletSession {
    SessionContext getSessionContext();
    void setSessionContext(SessionContext pContext);
    PortletWindowSession getPortletWindowSession(String pWindowID);
}
