/* Stand-in for the consumer driver's window state mapping between JSR-168 and WSRP. */
package atg.apache.wsrp4j.util;

import javax.portlet.WindowState;

public enum WindowStates {
    normal("wsrp:normal", WindowState.NORMAL),
    minimized("wsrp:minimized", WindowState.MINIMIZED),
    maximized("wsrp:maximized", WindowState.MAXIMIZED);

    private final String mWsrpName;
    private final WindowState mJsrState;

    WindowStates(String pWsrpName, WindowState pJsrState) {
        mWsrpName = pWsrpName;
        mJsrState = pJsrState;
    }

    /** The WSRP window state of a JSR-168 window state, or null when WSRP has none. */
    public static WindowStates getWsrpStateFromJsrPortletState(WindowState pState) {
        for (WindowStates state : values()) if (state.mJsrState.equals(pState)) return state;
        return null;
    }

    /** The JSR-168 window state of a WSRP window state name such as "wsrp:maximized", or null. */
    public static WindowState getJsrPortletStateFromWsrpState(String pWsrpState) {
        for (WindowStates state : values()) if (state.mWsrpName.equalsIgnoreCase(pWsrpState)) return state.mJsrState;
        return null;
    }

    public String toString() { return mWsrpName; }
}
