/* Stand-in for the host platform's query operand: a property of the item, or a constant. */
package atg.repository;

public class QueryExpression {
    private final String mPropertyName;
    private final Object mConstant;

    QueryExpression(String pPropertyName, Object pConstant) {
        mPropertyName = pPropertyName;
        mConstant = pConstant;
    }

    Object valueFor(RepositoryItem pItem) {
        return (mPropertyName != null) ? pItem.getPropertyValue(mPropertyName) : mConstant;
    }
}
