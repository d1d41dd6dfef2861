/* Stand-in for the consumer driver's remote portlet. */
package atg.apache.wsrp4j.consumer.driver;

import atg.apache.wsrp4j.consumer.PortletKey;
import atg.apache.wsrp4j.consumer.WSRPPortlet;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;

import oasis.names.tc.wsrp.v1.types.PortletContext;

public class WSRPPortletImpl implements WSRPPortlet {
    private final PortletKey mPortletKey;
    private PortletContext mPortletContext;
    private String mParent;
    private PortletMode mPortletMode = PortletMode.VIEW;
    private WindowState mWindowState = WindowState.NORMAL;

    public WSRPPortletImpl(PortletKey pPortletKey) { mPortletKey = pPortletKey; }

    public PortletKey getPortletKey() { return mPortletKey; }
    public PortletContext getPortletContext() { return mPortletContext; }
    public void setPortletContext(PortletContext pContext) { mPortletContext = pContext; }
    public String getParent() { return mParent; }
    public void setParent(String pParentHandle) { mParent = pParentHandle; }
    public PortletMode getPortletMode() { return mPortletMode; }
    public void setPortletMode(PortletMode pMode) { mPortletMode = pMode; }
    public WindowState getWindowState() { return mWindowState; }
    public void setWindowState(WindowState pState) { mWindowState = pState; }
}
