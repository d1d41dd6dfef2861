/* Stand-in for the portal's manager component, which the consumer logs through. */
package atg.portal.framework;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

public class PortalManager extends GenericService {
    public static PortalManager getPortalManager() {
        return (PortalManager) Nucleus.getGlobalNucleus().resolveName("/atg/portal/framework/PortalManager");
    }
}
