/* Stand-in for the WSRP 1.0 portlet management port. */
package oasis.names.tc.wsrp.v1.wsdl;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.GetPortletDescription;
import oasis.names.tc.wsrp.v1.types.PortletDescriptionResponse;

/**
 * Only getPortletDescription here; the WSRP 1.0 port also has clonePortlet, destroyPortlets and
 * the portlet property operations.
 */
public interface WSRP_v1_PortletManagement_PortType {
    PortletDescriptionResponse getPortletDescription(GetPortletDescription pRequest) throws RemoteException;
}
