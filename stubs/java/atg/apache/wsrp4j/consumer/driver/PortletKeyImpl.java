/* Stand-in for the consumer driver's portlet key. */
package atg.apache.wsrp4j.consumer.driver;

import atg.apache.wsrp4j.consumer.PortletKey;

public class PortletKeyImpl implements PortletKey {
    private final String mPortletHandle;
    private final String mProducerId;

    public PortletKeyImpl(String pPortletHandle, String pProducerId) {
        mPortletHandle = pPortletHandle;
        mProducerId = pProducerId;
    }

    public String getPortletHandle() { return mPortletHandle; }
    public String getProducerId() { return mProducerId; }
}
