/* Stand-in for the WSRP 1.0 type Online: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class Online implements java.io.Serializable {
    private String email;
    private String uri;

    public String getEmail() { return email; }
    public void setEmail(String pEmail) { email = pEmail; }
    public String getUri() { return uri; }
    public void setUri(String pUri) { uri = pUri; }
}
