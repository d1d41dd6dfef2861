/* Stand-in for the WSRP 1.0 registration port. */
package oasis.names.tc.wsrp.v1.wsdl;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.ModifyRegistration;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.types.RegistrationState;

public interface WSRP_v1_Registration_PortType {
    RegistrationContext register(RegistrationData pRequest) throws RemoteException;
    RegistrationState modifyRegistration(ModifyRegistration pRequest) throws RemoteException;
    /**
     * Returns void here, while the WSRP 1.0 deregister operation answers a ReturnAny.
     */
    void deregister(RegistrationContext pRequest) throws RemoteException;
}
