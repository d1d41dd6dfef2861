/* Stand-in for the consumer driver's exception helper: throws a WSRPException with the message of its error code. */
package atg.apache.wsrp4j.exception;

import java.util.Map;

public class WSRPXHelper {
    private static final Map<Integer, String> MESSAGES = Map.of(
        6000, "The producer answered with a fault",
        6001, "The producer's port is not available",
        6020, "No user session",
        6021, "No group session",
        6022, "No portlet session");

    public static void throwX(int pErrorCode) throws WSRPException {
        throwX(pErrorCode, null);
    }

    public static void throwX(int pErrorCode, Throwable pNested) throws WSRPException {
        String message = MESSAGES.getOrDefault(pErrorCode, "WSRP error " + pErrorCode);
        if (pNested != null && pNested.getMessage() != null) message += ": " + pNested.getMessage();
        throw new WSRPException(message, pNested);
    }
}
