/* Stand-in for the consumer driver's key of a remote portlet: its handle at one producer. */
package atg.apache.wsrp4j.consumer;

public interface PortletKey {
    String getPortletHandle();
    String getProducerId();
}
