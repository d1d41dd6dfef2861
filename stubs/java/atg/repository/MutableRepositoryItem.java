/* Stand-in for the host platform's writable repository item interface. */
package atg.repository;

public interface MutableRepositoryItem extends RepositoryItem {
    void setPropertyValue(String pName, Object pValue);
}
