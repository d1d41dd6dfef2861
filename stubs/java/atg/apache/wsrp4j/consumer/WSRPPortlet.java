/* Stand-in for the consumer driver's remote portlet: its key, context, parent handle, and the JSR-168 mode and window state it is shown in. */
package atg.apache.wsrp4j.consumer;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;

import oasis.names.tc.wsrp.v1.types.PortletContext;

public interface WSRPPortlet {
    PortletKey getPortletKey();
    PortletContext getPortletContext();
    void setPortletContext(PortletContext pContext);
    String getParent();
    void setParent(String pParentHandle);
    PortletMode getPortletMode();
    void setPortletMode(PortletMode pMode);
    WindowState getWindowState();
    void setWindowState(WindowState pState);
}
