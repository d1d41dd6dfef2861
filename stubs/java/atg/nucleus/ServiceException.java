/* Stand-in for the host platform's service start/stop failure. */
package atg.nucleus;

public class ServiceException extends Exception {
    public ServiceException(String pMessage) { super(pMessage); }
    public ServiceException(Throwable pCause) { super(pCause); }
}
