/* Stand-in for the host platform's query builder: unconstrained queries and property comparisons. */
package atg.repository;

public interface QueryBuilder {
    int EQUALS = 4;
    Query createUnconstrainedQuery() throws RepositoryException;
    QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException;
    QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException;
    Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperation) throws RepositoryException;
}
