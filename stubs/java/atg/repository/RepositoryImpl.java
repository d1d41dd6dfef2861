/*
 * Stand-in for the host platform's transactional repository base. Repositories that extend it
 * set their transaction manager, and the consumer's transaction demarcation runs against it.
 */
package atg.repository;

import javax.transaction.TransactionManager;

public abstract class RepositoryImpl extends atg.nucleus.GenericService implements MutableRepository {
    protected TransactionManager mTransactionManager;

    public TransactionManager getTransactionManager() { return mTransactionManager; }
}
