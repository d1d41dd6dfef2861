/* Stand-in for the host platform's transaction demarcation failure. */
package atg.dtm;

public class TransactionDemarcationException extends Exception {
    public TransactionDemarcationException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
