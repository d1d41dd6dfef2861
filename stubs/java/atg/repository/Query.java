/* Stand-in for the host platform's query: unconstrained, or an equality of two expressions. */
package atg.repository;

import java.util.Objects;

public class Query {
    private final QueryExpression mLeft;
    private final QueryExpression mRight;

    Query(QueryExpression pLeft, QueryExpression pRight) {
        mLeft = pLeft;
        mRight = pRight;
    }

    boolean matches(RepositoryItem pItem) {
        return mLeft == null || Objects.equals(mLeft.valueFor(pItem), mRight.valueFor(pItem));
    }
}
