/* Stand-in for the host platform's user profile: the profile repository item of a signed-in user. */
package atg.userprofiling;

import atg.repository.RepositoryItem;

public class Profile {
    private final RepositoryItem mDataSource;

    public Profile(RepositoryItem pItem) { mDataSource = pItem; }
    public Object getPropertyValue(String pName) { return mDataSource.getPropertyValue(pName); }
}
