/* Stand-in for a portal: a "portal" item of the portal repository, with its communities. */
package atg.portal.framework;

import atg.portal.admin.PortalRepositoryTools;
import atg.repository.RepositoryItem;

import java.util.Collection;

public class Portal {
    private final RepositoryItem mItem;
    private final PortalRepositoryTools mTools;

    public Portal(RepositoryItem pItem, PortalRepositoryTools pTools) {
        mItem = pItem;
        mTools = pTools;
    }

    /** The community of this portal with that id, or null. */
    public Community getCommunityById(String pId) {
        Collection<?> communities = (Collection<?>) mItem.getPropertyValue("communities");
        for (Object community : communities)
            if (((RepositoryItem) community).getRepositoryId().equals(pId)) return new Community((RepositoryItem) community);
        return null;
    }

    /** The gear with that id when it belongs to the community, or null. */
    public Gear getGearById(Community pCommunity, String pGearId) {
        Gear gear = mTools.getGear(pGearId);
        return (gear != null && gear.getCommunityItem() == pCommunity.getItem()) ? gear : null;
    }
}
