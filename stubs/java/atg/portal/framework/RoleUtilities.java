/* Stand-in for the portal's role utilities: a role's persona, for roles stored as "role" items of the profile repository. */
package atg.portal.framework;

import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.security.Persona;

public class RoleUtilities {
    /** The persona of the named role, or null when no such role exists. */
    public static Persona getRolePersona(String pRole) {
        Repository profiles = (Repository) Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileAdapterRepository");
        try {
            return (profiles.getItem(pRole, "role") == null) ? null : new Persona(pRole);
        } catch (RepositoryException e) {
            return null;
        }
    }
}
