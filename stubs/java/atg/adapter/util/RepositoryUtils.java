/* Stand-in for the host platform's repository utilities. */
package atg.adapter.util;

import atg.repository.MemoryRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

public class RepositoryUtils {
    /** Drops the item from every property of the repository's items that refers to it. */
    public static void removeReferencesToItem(RepositoryItem pItem) throws RepositoryException {
        if (!(pItem.getRepository() instanceof MemoryRepository))
            throw new RepositoryException("Unsupported repository " + pItem.getRepository());
        ((MemoryRepository) pItem.getRepository()).removeReferencesTo(pItem);
    }
}
