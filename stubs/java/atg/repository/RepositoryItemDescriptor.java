/* Stand-in for the host platform's item descriptor interface. */
package atg.repository;

public interface RepositoryItemDescriptor {
    String getItemDescriptorName();
    RepositoryView getRepositoryView() throws RepositoryException;
}
