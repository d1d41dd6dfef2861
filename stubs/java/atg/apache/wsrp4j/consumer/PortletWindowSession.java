/* Stand-in for the consumer driver's window session: the markup that the action phase cached for the next render of one window. */
package atg.apache.wsrp4j.consumer;

import oasis.names.tc.wsrp.v1.types.MarkupContext;

public interface PortletWindowSession {
    String getWindowID();
    PortletSession getPortletSession();
    MarkupContext getCachedMarkup();
    void updateMarkupCache(MarkupContext pMarkup);
}
