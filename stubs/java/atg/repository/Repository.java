/* Stand-in for the host platform's repository interface: items by id and item descriptor, views. */
package atg.repository;

public interface Repository {
    RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException;
    RepositoryView getView(String pDescriptorName) throws RepositoryException;
    RepositoryItemDescriptor getItemDescriptor(String pDescriptorName) throws RepositoryException;
}
