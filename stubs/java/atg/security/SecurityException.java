/* Stand-in for the host platform's access failure. */
package atg.security;

public class SecurityException extends Exception {
    public SecurityException(String pMessage) { super(pMessage); }
}
