/* Stand-in for the WSRP 1.0 type UserContext: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class UserContext implements java.io.Serializable {
    private String userContextKey;
    private String[] userCategories;
    private UserProfile profile;

    public String getUserContextKey() { return userContextKey; }
    public void setUserContextKey(String pUserContextKey) { userContextKey = pUserContextKey; }
    public String[] getUserCategories() { return userCategories; }
    public void setUserCategories(String[] pUserCategories) { userCategories = pUserCategories; }
    public UserProfile getProfile() { return profile; }
    public void setProfile(UserProfile pProfile) { profile = pProfile; }
}
