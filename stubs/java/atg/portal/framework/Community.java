/* Stand-in for a portal community: a "community" item of the portal repository, holding its gears. */
package atg.portal.framework;

import atg.repository.RepositoryItem;

public class Community {
    private final RepositoryItem mItem;

    public Community(RepositoryItem pItem) { mItem = pItem; }
    RepositoryItem getItem() { return mItem; }
}
