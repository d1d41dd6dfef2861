/*
 * Stand-in for the host platform's transaction demarcation. Mode 3 (REQUIRED) begins a
 * transaction when none is active; end(rollback) then commits or rolls back the transaction it
 * began, or marks a joined one rollback-only.
 */
package atg.dtm;

import javax.transaction.Status;
import javax.transaction.TransactionManager;

public class TransactionDemarcation {
    public static final int REQUIRED = 3;

    private TransactionManager mManager;
    private boolean mBegan;

    public void begin(TransactionManager pManager, int pMode) throws TransactionDemarcationException {
        if (pMode != REQUIRED) throw new TransactionDemarcationException("Unsupported mode " + pMode, null);
        mManager = pManager;
        try {
            mBegan = pManager.getStatus() == Status.STATUS_NO_TRANSACTION;
            if (mBegan) pManager.begin();
        } catch (Exception e) {
            throw new TransactionDemarcationException("Unable to begin a transaction", e);
        }
    }

    public void end(boolean pRollback) throws TransactionDemarcationException {
        try {
            if (mBegan) {
                if (pRollback) mManager.rollback();
                else mManager.commit();
            } else if (pRollback) {
                mManager.setRollbackOnly();
            }
        } catch (Exception e) {
            throw new TransactionDemarcationException("Unable to end the transaction", e);
        } finally {
            mBegan = false;
        }
    }
}
