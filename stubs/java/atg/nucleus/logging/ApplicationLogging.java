/*
 * Stand-in for the host platform's logging interface: the logging flags and log methods that
 * the consumer's data objects call on their logger.
 */
package atg.nucleus.logging;

public interface ApplicationLogging {
    boolean isLoggingDebug();
    boolean isLoggingError();
    void logDebug(String pMessage);
    void logError(Throwable pThrowable);
}
