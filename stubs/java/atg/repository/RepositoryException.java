/* Stand-in for the host platform's repository failure. */
package atg.repository;

public class RepositoryException extends Exception {
    public RepositoryException(String pMessage) { super(pMessage); }
    public RepositoryException(Throwable pCause) { super(pCause); }
}
