/*
 * Stand-in for the host platform's logging interface: the logging flags and log methods that
 * the consumer's components and data objects call.
 */
package atg.nucleus.logging;

public interface ApplicationLogging {
    boolean isLoggingDebug();
    boolean isLoggingError();
    boolean isLoggingInfo();
    boolean isLoggingWarning();
    void setLoggingDebug(boolean pLogging);
    void setLoggingError(boolean pLogging);
    void setLoggingInfo(boolean pLogging);
    void setLoggingWarning(boolean pLogging);
    void logDebug(String pMessage);
    void logDebug(Throwable pThrowable);
    void logDebug(String pMessage, Throwable pThrowable);
    void logError(String pMessage);
    void logError(Throwable pThrowable);
    void logError(String pMessage, Throwable pThrowable);
    void logInfo(String pMessage);
    void logInfo(String pMessage, Throwable pThrowable);
}
