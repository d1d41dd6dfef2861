/* Stand-in for the host platform's repository view: the queries over one item descriptor. */
package atg.repository;

public interface RepositoryView {
    QueryBuilder getQueryBuilder();
    /** The items that match, or null when none does. */
    RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException;
}
