/* Stand-in for the WSRP 1.0 type RegistrationData: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class RegistrationData implements java.io.Serializable {
    private String consumerName;
    private String consumerAgent;
    private boolean methodGetSupported;
    private String[] consumerModes;
    private String[] consumerWindowStates;
    private String[] consumerUserScopes;
    private String[] customUserProfileData;
    private Property[] registrationProperties;

    public String getConsumerName() { return consumerName; }
    public void setConsumerName(String pConsumerName) { consumerName = pConsumerName; }
    public String getConsumerAgent() { return consumerAgent; }
    public void setConsumerAgent(String pConsumerAgent) { consumerAgent = pConsumerAgent; }
    public boolean isMethodGetSupported() { return methodGetSupported; }
    public void setMethodGetSupported(boolean pMethodGetSupported) { methodGetSupported = pMethodGetSupported; }
    public String[] getConsumerModes() { return consumerModes; }
    public void setConsumerModes(String[] pConsumerModes) { consumerModes = pConsumerModes; }
    public String[] getConsumerWindowStates() { return consumerWindowStates; }
    public void setConsumerWindowStates(String[] pConsumerWindowStates) { consumerWindowStates = pConsumerWindowStates; }
    public String[] getConsumerUserScopes() { return consumerUserScopes; }
    public void setConsumerUserScopes(String[] pConsumerUserScopes) { consumerUserScopes = pConsumerUserScopes; }
    public String[] getCustomUserProfileData() { return customUserProfileData; }
    public void setCustomUserProfileData(String[] pCustomUserProfileData) { customUserProfileData = pCustomUserProfileData; }
    public Property[] getRegistrationProperties() { return registrationProperties; }
    public void setRegistrationProperties(Property[] pRegistrationProperties) { registrationProperties = pRegistrationProperties; }
}
