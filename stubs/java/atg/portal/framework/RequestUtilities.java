/* Stand-in for the portal's request utilities: the gear of the portal request. */
package atg.portal.framework;

import javax.servlet.http.HttpServletRequest;

public class RequestUtilities {
    /** The request attribute under which the portal keeps the gear being rendered or acted on. */
    public static final String GEAR_ATTRIBUTE = "atg.portal.framework.Gear";

    public static Gear getGear(HttpServletRequest pRequest) {
        return (Gear) pRequest.getAttribute(GEAR_ATTRIBUTE);
    }
}
