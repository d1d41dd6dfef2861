/* Stand-in for the portal's failure. */
package atg.portal.framework;

public class PortalException extends Exception {
    public PortalException(String pMessage) { super(pMessage); }
    public PortalException(Throwable pCause) { super(pCause); }
}
