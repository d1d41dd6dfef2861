/*
 * Stand-in for a gear definition: a "gearDefinition" item of the portal repository. It names the
 * portlet component, the default instance parameters, and the page of each mode, display mode
 * and device output under the property "<mode>.<displayMode>.<deviceOutput>".
 */
package atg.portal.framework;

import atg.repository.RepositoryItem;

import java.util.Map;

public class GearDefinition {
    private final RepositoryItem mItem;

    public GearDefinition(RepositoryItem pItem) { mItem = pItem; }

    /** The Nucleus path of the portlet that renders gears of this definition. */
    public String getPortletComponent() { return (String) mItem.getPropertyValue("portletComponent"); }

    String getInstanceParameterDefault(String pName) {
        Map<?, ?> defaults = (Map<?, ?>) mItem.getPropertyValue("instanceParameters");
        return (defaults == null) ? null : (String) defaults.get(pName);
    }

    public GearMode getGearMode(String pMode) { return new GearMode(mItem, pMode); }

    /** A mode of the gear definition, a display mode of a mode, or a device output of a display mode. */
    public static class GearMode {
        private final RepositoryItem mItem;
        private final String mKey;

        GearMode(RepositoryItem pItem, String pKey) {
            mItem = pItem;
            mKey = pKey;
        }

        public GearMode getDisplayMode(String pName) { return new GearMode(mItem, mKey + "." + pName); }
        public GearMode getDeviceOutput(String pName) { return new GearMode(mItem, mKey + "." + pName); }
        public String getURL() { return (String) mItem.getPropertyValue(mKey); }
    }
}
