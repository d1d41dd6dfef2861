/* Stand-in for the WSRP 1.0 type PortletContext: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class PortletContext implements java.io.Serializable {
    private String portletHandle;
    private byte[] portletState;
    private Extension[] extensions;

    public String getPortletHandle() { return portletHandle; }
    public void setPortletHandle(String pPortletHandle) { portletHandle = pPortletHandle; }
    public byte[] getPortletState() { return portletState; }
    public void setPortletState(byte[] pPortletState) { portletState = pPortletState; }
    public Extension[] getExtensions() { return extensions; }
    public void setExtensions(Extension[] pExtensions) { extensions = pExtensions; }
}
