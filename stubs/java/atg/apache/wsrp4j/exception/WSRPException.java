/* Stand-in for the consumer driver's failure: an error code, its message, and the nested fault or exception. */
package atg.apache.wsrp4j.exception;

public class WSRPException extends Exception {
    private final int mErrorCode;

    public WSRPException(int pErrorCode, String pMessage, Throwable pNested) {
        super(pMessage, pNested);
        mErrorCode = pErrorCode;
    }

    public int getErrorCode() { return mErrorCode; }
    public Throwable getNestedThrowable() { return getCause(); }
}
