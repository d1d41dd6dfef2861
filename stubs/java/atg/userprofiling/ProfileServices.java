/*
 * Stand-in for the host platform's profile services component (also bound in JNDI at
 * dynamo:/atg/userprofiling/ProfileServices): the profile of the current thread's user, a "user"
 * item of the profile repository whose id is the user's name.
 */
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.ThreadSecurityManager;
import atg.security.User;

public class ProfileServices extends GenericService {
    private Repository mProfileRepository;

    public Repository getProfileRepository() { return mProfileRepository; }
    public void setProfileRepository(Repository pRepository) { mProfileRepository = pRepository; }

    /** The signed-in user's profile, or null for an anonymous request. */
    public Profile getCurrentProfile() {
        User user = ThreadSecurityManager.currentUser();
        if (user == null) return null;
        try {
            RepositoryItem item = mProfileRepository.getItem(user.getName(), "user");
            return (item == null) ? null : new Profile(item);
        } catch (RepositoryException e) {
            logError("Unable to read the profile of " + user.getName(), e);
            return null;
        }
    }
}
