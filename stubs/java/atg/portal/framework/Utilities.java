/* Stand-in for the portal's utilities: the repository tools component and the portals it stores. */
package atg.portal.framework;

import atg.nucleus.Nucleus;
import atg.portal.admin.PortalRepositoryTools;

public class Utilities {
    public static PortalRepositoryTools getPortalRepositoryTools() {
        return (PortalRepositoryTools) Nucleus.getGlobalNucleus().resolveName("/atg/portal/admin/PortalRepositoryTools");
    }

    /** The portal with that name, or null. */
    public static Portal getPortal(String pName) {
        return getPortalRepositoryTools().getPortal(pName);
    }
}
