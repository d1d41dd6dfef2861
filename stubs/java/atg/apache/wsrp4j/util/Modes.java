/* Stand-in for the consumer driver's mode mapping between JSR-168 portlet modes and WSRP modes. */
package atg.apache.wsrp4j.util;

import javax.portlet.PortletMode;

public enum Modes {
    view("wsrp:view", PortletMode.VIEW),
    edit("wsrp:edit", PortletMode.EDIT),
    help("wsrp:help", PortletMode.HELP);

    private final String mWsrpName;
    private final PortletMode mJsrMode;

    Modes(String pWsrpName, PortletMode pJsrMode) {
        mWsrpName = pWsrpName;
        mJsrMode = pJsrMode;
    }

    /** The WSRP mode of a JSR-168 mode, or null when WSRP has none. */
    public static Modes getWsrpModeFromJsrPortletMode(PortletMode pMode) {
        for (Modes mode : values()) if (mode.mJsrMode.equals(pMode)) return mode;
        return null;
    }

    /** The JSR-168 mode of a WSRP mode name such as "wsrp:edit", or null. */
    public static PortletMode getJsrPortletModeFromWsrpMode(String pWsrpMode) {
        for (Modes mode : values()) if (mode.mWsrpName.equalsIgnoreCase(pWsrpMode)) return mode.mJsrMode;
        return null;
    }

    public String toString() { return mWsrpName; }
}
