/* Stand-in for the consumer driver's markup request: what a getMarkup call sends for one window. */
package atg.apache.wsrp4j.consumer;

import oasis.names.tc.wsrp.v1.types.UserContext;

public interface MarkupRequest {
    PortletWindowSession getWindowSession();
    String getMode();
    String getWindowState();
    String getNavigationalState();
    UserContext getUserContext();
}
