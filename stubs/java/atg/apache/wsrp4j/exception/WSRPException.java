/* Stand-in for the consumer driver's failure: the message of its error code, and the nested fault or exception. */
package atg.apache.wsrp4j.exception;

public class WSRPException extends Exception {
    public WSRPException(String pMessage, Throwable pNested) {
        super(pMessage, pNested);
    }

    public Throwable getNestedThrowable() { return getCause(); }
}
