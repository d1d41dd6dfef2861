/* Stand-in for the consumer driver's producer: its endpoints, registration, service description and portlet descriptions, and its ports. */
package atg.apache.wsrp4j.consumer;

import atg.apache.wsrp4j.exception.WSRPException;

import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_Markup_PortType;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_PortletManagement_PortType;

public interface Producer {
    String getName();
    RegistrationContext getRegistrationContext();
    void addPortletDescription(PortletDescription pDescription);
    PortletDescription getPortletDescription(String pHandle);
    WSRP_v1_Markup_PortType getMarkupInterface() throws WSRPException;
    boolean isPortletManagementInferfaceSupported();
    WSRP_v1_PortletManagement_PortType getPortletManagementInterface();
    void deregister() throws WSRPException;
}
