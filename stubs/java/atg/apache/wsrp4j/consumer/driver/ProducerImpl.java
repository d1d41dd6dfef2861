/*
 * Stand-in for the consumer driver's producer: holds the producer's endpoints, registration
 * context and data, service description and portlet descriptions, and calls its four ports
 * over the port transport. Port failures and faults come back as WSRPException with the fault nested.
 */
package atg.apache.wsrp4j.consumer.driver;

import atg.apache.wsrp4j.consumer.Producer;
import atg.apache.wsrp4j.exception.WSRPException;
import atg.apache.wsrp4j.exception.WSRPXHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import oasis.names.tc.wsrp.v1.types.GetServiceDescription;
import oasis.names.tc.wsrp.v1.types.ModifyRegistration;
import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.types.RegistrationState;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;
import oasis.names.tc.wsrp.v1.wsdl.PortTransport;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_Markup_PortType;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_PortletManagement_PortType;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_Registration_PortType;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_ServiceDescription_PortType;

public class ProducerImpl implements Producer {
    private String mName;
    private String mDescription;
    private String mURL;
    private String mMarkupEndpoint;
    private String mRegistrationEndpoint;
    private String mPortletManagementEndpoint;
    private WSRP_v1_ServiceDescription_PortType mServiceDescriptionPort;
    private WSRP_v1_Registration_PortType mRegistrationPort;
    private WSRP_v1_PortletManagement_PortType mPortletManagementPort;
    private RegistrationContext mRegistrationContext;
    private RegistrationData mRegistrationData;
    private ServiceDescription mServiceDescription;
    private final Map<String, PortletDescription> mPortletDescriptions = new HashMap<>();

    /**
     * The producer ID and the service description URL are ignored in this stub, so the service
     * description port stays unset until initServiceDescInterface is called; the WSRP4J producer
     * keeps the ID and the service description URL it is given.
     */
    public ProducerImpl(String pID, String pMarkupURL, String pServiceDescriptionURL) {
        mMarkupEndpoint = pMarkupURL;
    }

    public String getName() { return mName; }
    public void setName(String pName) { mName = pName; }
    public void setDescription(String pDescription) { mDescription = pDescription; }
    public void setURL(String pURL) { mURL = pURL; }
    public void setMarkupInterfaceEndpoint(String pURL) { mMarkupEndpoint = pURL; }
    public void setRegistrationInterfaceEndpoint(String pURL) { mRegistrationEndpoint = pURL; }
    public void setPortletManagementInterfaceEndpoint(String pURL) { mPortletManagementEndpoint = pURL; }
    public RegistrationContext getRegistrationContext() { return mRegistrationContext; }
    public void setRegistrationContext(RegistrationContext pContext) { mRegistrationContext = pContext; }
    public void setRegistrationData(RegistrationData pData) { mRegistrationData = pData; }
    public void setServiceDescription(ServiceDescription pDescription) { mServiceDescription = pDescription; }

    public void addPortletDescription(PortletDescription pDescription) {
        mPortletDescriptions.put(pDescription.getPortletHandle(), pDescription);
    }

    public PortletDescription getPortletDescription(String pHandle) { return mPortletDescriptions.get(pHandle); }

    private static <T> T port(Class<T> pPortType, String pURL) throws WSRPException {
        try {
            new URL(pURL);
        } catch (MalformedURLException e) {
            WSRPXHelper.throwX(6001, e);
        }
        return PortTransport.client(pPortType, pURL);
    }

    public void initServiceDescInterface(String pURL) throws WSRPException {
        mServiceDescriptionPort = port(WSRP_v1_ServiceDescription_PortType.class, pURL);
    }

    public void initRegistrationInterface(String pURL) throws WSRPException {
        mRegistrationPort = port(WSRP_v1_Registration_PortType.class, pURL);
    }

    public void initPortletManagementInterface(String pURL) throws WSRPException {
        mPortletManagementPort = port(WSRP_v1_PortletManagement_PortType.class, pURL);
    }

    public WSRP_v1_Markup_PortType getMarkupInterface() throws WSRPException {
        return port(WSRP_v1_Markup_PortType.class, mMarkupEndpoint);
    }

    public boolean isPortletManagementInferfaceSupported() { return mPortletManagementPort != null; }
    public WSRP_v1_PortletManagement_PortType getPortletManagementInterface() { return mPortletManagementPort; }

    /** The service description, fetched from the producer when asked to or when none is held. */
    public ServiceDescription getServiceDescription(boolean pFromProducer) throws WSRPException {
        if (pFromProducer || mServiceDescription == null) {
            if (mServiceDescriptionPort == null) WSRPXHelper.throwX(6001);
            GetServiceDescription request = new GetServiceDescription();
            request.setRegistrationContext(mRegistrationContext);
            try {
                mServiceDescription = mServiceDescriptionPort.getServiceDescription(request);
            } catch (RemoteException e) {
                WSRPXHelper.throwX(6000, e);
            }
        }
        return mServiceDescription;
    }

    private WSRP_v1_Registration_PortType registrationPort() throws WSRPException {
        if (mRegistrationPort == null) WSRPXHelper.throwX(6001);
        return mRegistrationPort;
    }

    public RegistrationContext register(RegistrationData pData) throws WSRPException {
        try {
            mRegistrationContext = registrationPort().register(pData);
            mRegistrationData = pData;
        } catch (RemoteException e) {
            WSRPXHelper.throwX(6000, e);
        }
        return mRegistrationContext;
    }

    public RegistrationState modifyRegistration(RegistrationData pData) throws WSRPException {
        ModifyRegistration request = new ModifyRegistration();
        request.setRegistrationContext(mRegistrationContext);
        request.setRegistrationData(pData);
        try {
            RegistrationState state = registrationPort().modifyRegistration(request);
            mRegistrationData = pData;
            if (state != null && mRegistrationContext != null) mRegistrationContext.setRegistrationState(state.getRegistrationState());
            return state;
        } catch (RemoteException e) {
            WSRPXHelper.throwX(6000, e);
            return null;
        }
    }

    public void deregister() throws WSRPException {
        try {
            registrationPort().deregister(mRegistrationContext);
            mRegistrationContext = null;
        } catch (RemoteException e) {
            WSRPXHelper.throwX(6000, e);
        }
    }
}
