/* Stand-in for the WSRP 1.0 type PortletDescriptionResponse: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class PortletDescriptionResponse implements java.io.Serializable {
    private PortletDescription portletDescription;

    public PortletDescription getPortletDescription() { return portletDescription; }
    public void setPortletDescription(PortletDescription pPortletDescription) { portletDescription = pPortletDescription; }
}
