/* Stand-in for the WSRP 1.0 type RuntimeContext: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the templates and extensions fields of the WSRP 1.0 type.
 */
public class RuntimeContext implements java.io.Serializable {
    private String userAuthentication;
    private String portletInstanceKey;
    private String namespacePrefix;
    private String sessionID;

    public String getUserAuthentication() { return userAuthentication; }
    public void setUserAuthentication(String pUserAuthentication) { userAuthentication = pUserAuthentication; }
    public String getPortletInstanceKey() { return portletInstanceKey; }
    public void setPortletInstanceKey(String pPortletInstanceKey) { portletInstanceKey = pPortletInstanceKey; }
    public String getNamespacePrefix() { return namespacePrefix; }
    public void setNamespacePrefix(String pNamespacePrefix) { namespacePrefix = pNamespacePrefix; }
    public String getSessionID() { return sessionID; }
    public void setSessionID(String pSessionID) { sessionID = pSessionID; }
}
