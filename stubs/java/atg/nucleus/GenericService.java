/*
 * Stand-in for the host platform's base component: logging flags and methods, the component's
 * absolute Nucleus name, and the doStartService / doStopService life cycle that Nucleus drives.
 */
package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;

public class GenericService implements ApplicationLogging {
    private String mAbsoluteName;
    private boolean mLoggingDebug;
    private boolean mLoggingError = true;
    private boolean mLoggingInfo = true;

    public String getAbsoluteName() { return mAbsoluteName; }
    public void setAbsoluteName(String pName) { mAbsoluteName = pName; }

    public void doStartService() throws ServiceException {}
    public void doStopService() throws ServiceException {}

    public boolean isLoggingDebug() { return mLoggingDebug; }
    public boolean isLoggingError() { return mLoggingError; }
    public boolean isLoggingInfo() { return mLoggingInfo; }
    public void setLoggingDebug(boolean pLogging) { mLoggingDebug = pLogging; }
    public void setLoggingError(boolean pLogging) { mLoggingError = pLogging; }

    public void logDebug(String pMessage) { log("debug", pMessage, null); }
    public void logDebug(String pMessage, Throwable pThrowable) { log("debug", pMessage, pThrowable); }
    public void logError(String pMessage) { log("Error", pMessage, null); }
    public void logError(Throwable pThrowable) { log("Error", null, pThrowable); }
    public void logError(String pMessage, Throwable pThrowable) { log("Error", pMessage, pThrowable); }
    public void logInfo(String pMessage) { log("info", pMessage, null); }
    public void logInfo(String pMessage, Throwable pThrowable) { log("info", pMessage, pThrowable); }

    /** Writes one log line in the platform's format, followed by the stack trace if any. */
    protected void log(String pLevel, String pMessage, Throwable pThrowable) {
        System.out.println("**** " + pLevel + "\t" + new java.util.Date() + "\t"
                           + (mAbsoluteName == null ? getClass().getName() : mAbsoluteName)
                           + "\t" + (pMessage == null ? pThrowable : pMessage));
        if (pThrowable != null) pThrowable.printStackTrace(System.out);
    }
}
