/* Stand-in for the WSRP 1.0 service description port. */
package oasis.names.tc.wsrp.v1.wsdl;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.GetServiceDescription;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;

public interface WSRP_v1_ServiceDescription_PortType {
    /**
     * Only RemoteException is declared here, whereas the WSRP 1.0 operation also declares
     * InvalidRegistration and OperationFailed faults.
     */
    ServiceDescription getServiceDescription(GetServiceDescription pRequest) throws RemoteException;
}
