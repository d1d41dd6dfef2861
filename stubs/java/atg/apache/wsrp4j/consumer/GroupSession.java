/* Stand-in for the consumer driver's group session: the portlet sessions of one portlet group. */
package atg.apache.wsrp4j.consumer;

public interface GroupSession {
    PortletSession getPortletSession(String pPortletHandle);
}
