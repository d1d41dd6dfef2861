/* Stand-in for the WSRP 1.0 type SessionContext: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class SessionContext implements java.io.Serializable {
    private String sessionID;
    private int expires;

    public String getSessionID() { return sessionID; }
    public void setSessionID(String pSessionID) { sessionID = pSessionID; }
    public int getExpires() { return expires; }
    public void setExpires(int pExpires) { expires = pExpires; }
}
