/* Stand-in for the host platform's security context: the user of the current request's thread. */
package atg.security;

public class ThreadSecurityManager {
    private static final ThreadLocal<User> sCurrentUser = new ThreadLocal<>();

    public static User currentUser() { return sCurrentUser.get(); }
    public static void setThreadUser(User pUser) { sCurrentUser.set(pUser); }
}
