/*
 * Stand-in for the host platform's transactional repository base. Repositories that extend it
 * run the consumer's transaction demarcation against their transaction manager.
 */
package atg.repository;

import javax.transaction.TransactionManager;

public abstract class RepositoryImpl extends atg.nucleus.GenericService implements MutableRepository {
    private TransactionManager mTransactionManager;

    public TransactionManager getTransactionManager() { return mTransactionManager; }
    public void setTransactionManager(TransactionManager pManager) { mTransactionManager = pManager; }
}
