package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.IllegalChildObjectException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;
import atg.wsrp.consumer.persistence.PersistentDataObjectFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oasis.names.tc.wsrp.v1.types.Extension;
import oasis.names.tc.wsrp.v1.types.ModelTypes;
import oasis.names.tc.wsrp.v1.types.PropertyDescription;

/**
 * Repository implementation Concrete(subclass) of Abstract class PersistentDataObjectAdapter
 */
public class RepositoryModelDescription extends PersistentDataObjectAdapter {
    /**
     * Source-control version identifier.
     */
    static public String CLASS_VERSION =
            "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp"
                    + "/consumer/persistence/om/RepositoryModelDescription.java#2 $$Change: 651448 $";

    /**
     * Static constant - the value of which is name of the Descriptor. It is part of the Repository's metaData
     *
     * @beaninfo description: Name of the Descriptor
     */
    public final static String ITEM_DESCRIPTOR_NAME = "modelDescription";

    /**
     * The value of which is name of the "modelTypes" property of the ItemDescriptor. It is part of the Repository's
     * metaData
     *
     * @beaninfo description: the value of which is name of the "modelTypes" property of the ItemDescriptor
     */
    public static final String MODEL_TYPES_PROPERTY = "modelTypes";

    /**
     * The value of which is name of the "extensions" property of the ItemDescriptor. It is part of the Repository's
     * metaData
     *
     * @beaninfo description: the value of which is name of the "extensions" property of the ItemDescriptor
     */
    public static final String EXTENSIONS_PROPERTY = "extensions";

    /**
     * The value of which is name of the "propertyDescriptions" property of the ItemDescriptor. It is part of the
     * Repository's metaData
     *
     * @beaninfo description: the value of which is name of the "propertyDescriptions" property of the ItemDescriptor
     */
    public static final String PROPERTY_DESCRIPTIONS_PROPERTY = "propertyDescriptions";

    /*
     * Method to get the Value for the property {PropertyDescriptions} This method looks for a Data-Object for the
     * property {PropertyDescriptions}. If the object is already cached, the method returns the cached descriptions that
     * are not marked for removal. Else the method reads
     * the property from the database, caches the Data-Objects and returns the populated array. The datatype of the
     * property in the datastore is a Set{@link java.util.Set Set}
     * of {@link atg.repository.RepositoryItem RepositoryItem}s. Each RepositoryItem is basically a data object of type
     * {@link atg.wsrp.consumer.persistence.DataObject DataObject}.
     * @returns Array of {@link oasis.names.tc.wsrp.v1.types.PropertyDescription PropertyDescription} objects
     * @exception {@link atg.wsrp.consumer.ConsumerException ConsumerException}
     */
    public PropertyDescription[] getPropertyDescriptions()
            throws ConsumerException {
        try {
            PropertyDescription[] retArr = null;
            RepositoryPropertyDescription dataObj = null;
            Iterator iterator = null;
            Set childSet = null;
            // When the child set is already cached, nothing is read and the array is built from it.
            childSet = (Set) getChildObject(PROPERTY_DESCRIPTIONS_PROPERTY);
            if (childSet == null) {
                Set repositoryItemSet = (Set) getMutableRepositoryItem().getPropertyValue(PROPERTY_DESCRIPTIONS_PROPERTY);
                // A missing or empty stored set is treated as invalid rather than returned as an
                // empty array.
                if (repositoryItemSet == null || repositoryItemSet.isEmpty()) {
                    throw new IllegalChildObjectException("Found an empty/null Property-value for {PropertyDescription} "
                            + "property of ModelDescription data-object which is invlaid");
                } else {
                    childSet = new HashSet();
                    // The array is sized from the stored set. The counter advances in the loop's
                    // update clause, so slots fill in the set iterator's order, one per item.
                    retArr = new PropertyDescription[repositoryItemSet.size()];
                    int i = 0;
                    for (iterator = repositoryItemSet.iterator(); iterator.hasNext(); ++i) {
                        RepositoryItem item = (RepositoryItem) iterator.next();
                        dataObj = (RepositoryPropertyDescription)
                                PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.PROPERTY_DESCRIPTION);
                        // Each new data object is bound to the stored item's repository id before
                        // its fields are copied out.
                        initialize(null, dataObj, item.getRepositoryId());
                        retArr[i] = new PropertyDescription();
                        retArr[i].setName(dataObj.getName());
                        retArr[i].setType(dataObj.getType());
                        retArr[i].setLabel(dataObj.getLabel());
                        retArr[i].setHint(dataObj.getHint());
                        childSet.add(dataObj);
                    }
                    // Once cached, the set makes later calls skip the read.
                    // setPropertyDescriptions and remove then work on these same objects.
                    addChildObject(PROPERTY_DESCRIPTIONS_PROPERTY, childSet);
                }
            } else {
                // Descriptions that setPropertyDescriptions marked for removal are left out.
                retArr = new PropertyDescription[childSet.size()];
                int i = 0;
                for (iterator = childSet.iterator(); iterator.hasNext(); ) {
                    dataObj = (RepositoryPropertyDescription) iterator.next();
                    if (dataObj.getPersistentAction() == REMOVED) continue;
                    retArr[i] = new PropertyDescription();
                    retArr[i].setName(dataObj.getName());
                    retArr[i].setType(dataObj.getType());
                    retArr[i].setLabel(dataObj.getLabel());
                    retArr[i].setHint(dataObj.getHint());
                    i++;
                }
                retArr = Arrays.copyOf(retArr, i);
            }
            return retArr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /*
     * Method to set the Value for the property {PropertyDescriptions} This method marks the existing Data-Objects of
     * the property {PropertyDescriptions} for deletion, creates and populates a new Data-Object for each given
     * description and stores them as the property value. The datatype of the property in the database is a
     * {@link java.util.Set Set} of {@link atg.repository.RepositoryItem RepositoryItem}s. Each RepositoryItem is
     * basically a data object of type {@link atg.wsrp.consumer.persistence.DataObject DataObject}.
     * @param Array of {@link oasis.names.tc.wsrp.v1.types.PropertyDescription PropertyDescription} objects
     * @exception {@link atg.wsrp.consumer.ConsumerException ConsumerException}
     */
    public void setPropertyDescriptions(PropertyDescription[] pPropertyDescriptions)
            throws ConsumerException {
        try {
            RepositoryPropertyDescription dataObj = null;
            Iterator iterator = null;
            Set repositoryItemSet = null;
            // A null or empty array returns at once, leaving the stored value and the cache
            // untouched, so this method cannot clear existing descriptions.
            if (pPropertyDescriptions == null || pPropertyDescriptions.length == 0) {
                return;
            }
            Set childSet = (Set) getChildObject(PROPERTY_DESCRIPTIONS_PROPERTY);
            Set storedSet = (Set) getMutableRepositoryItem().getPropertyValue(PROPERTY_DESCRIPTIONS_PROPERTY);
            if (childSet == null && storedSet != null && !storedSet.isEmpty()) {
                // The return value is ignored. This call only loads the stored children into the
                // child-object cache so they can be marked below. An item with none stored yet
                // has nothing to mark.
                getPropertyDescriptions();
                childSet = (Set) getChildObject(PROPERTY_DESCRIPTIONS_PROPERTY);
            }
            if ((childSet != null) && (!childSet.isEmpty())) {
                // mark the existing children for deletion
                for (iterator = childSet.iterator(); iterator.hasNext(); dataObj.setPersistentAction(REMOVED)) {
                    dataObj = (RepositoryPropertyDescription) iterator.next();
                }

            }
            // A fresh set replaces the whole property value. The old children stay only in
            // childSet, with their marks, so childSet ends up holding both the marked old objects
            // and the new ones.
            repositoryItemSet = new HashSet();
            if (childSet == null) {
                childSet = new HashSet();
            }
            for (int i = 0; i < pPropertyDescriptions.length; ++i) {
                dataObj = (RepositoryPropertyDescription)
                        PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.PROPERTY_DESCRIPTION);
                initialize(null, dataObj);
                dataObj.setName(pPropertyDescriptions[i].getName());
                dataObj.setType(pPropertyDescriptions[i].getType());
                dataObj.setLabel(pPropertyDescriptions[i].getLabel());
                dataObj.setHint(pPropertyDescriptions[i].getHint());
                dataObj.setPersistentAction(ADDED);
                childSet.add(dataObj);
                // The parent's property refers to each new child through the child's own mutable
                // item.
                repositoryItemSet.add(dataObj.getMutableRepositoryItem());
            }
            getMutableRepositoryItem().setPropertyValue(PROPERTY_DESCRIPTIONS_PROPERTY, repositoryItemSet);
            addChildObject(PROPERTY_DESCRIPTIONS_PROPERTY, childSet);
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }


    public ModelTypes getModelTypes()
            throws ConsumerException {
        return null;
    }


    public void setModelTypes(ModelTypes pModelTypes)
            throws ConsumerException {
    }


    public Extension[] getExtensions()
            throws ConsumerException {
        return null;
    }


    public void setExtensions(Extension[] pExtensions)
            throws ConsumerException {
    }


    /*
     * Method to return the name of the ItemDesriptor corresponding to this Data-Object(RepositoryItem).
     * @returns name of the ItemDescriptor
     */
    public String getItemDescriptorName() {
        return ITEM_DESCRIPTOR_NAME;
    }

    /*
     * Method to add the Data-object (RepositoryItem) to the database.
     */
    public void add()
            throws ConsumerException {
        TransactionDemarcation td = null;
        // rollback stays true until every step has succeeded, so any exception makes the finally
        // block end the transaction with rollback.
        boolean rollback = true;
        if (getApplicationLogger().isLoggingDebug()) {
            getApplicationLogger().logDebug("Adding the RepositoryModelDescription object "
                    + "{RepositoryId=" + getMutableRepositoryItem().getRepositoryId() + "}");
        }
        try {
            if (isTransactional()) {
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            // The children's pending actions are carried out before the parent item is added,
            // inside the same transaction when one is begun.
            performPersistentActionOnChildCollection(ADDED, PROPERTY_DESCRIPTIONS_PROPERTY, true);
            getMutableRepository().addItem(getMutableRepositoryItem());
            if (getApplicationLogger().isLoggingDebug()) {
                getApplicationLogger().logDebug("Completed Adding the RepositoryModelDescription object "
                        + "{RepositoryId=" + getMutableRepositoryItem().getRepositoryId() + "}");
            }
            // The cache is cleared only on success. After a failure the cached children and their
            // marks remain.
            clearChildObjects();
            rollback = false;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        } catch (RepositoryException re) {
            throw new ConsumerException(re);
        } catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        } finally {
            // td was assigned before begin, so it is non-null whenever this branch runs. A failure
            // while ending is logged and then rethrown as a ConsumerException.
            if (isTransactional()) {
                try {
                    td.end(rollback);
                } catch (TransactionDemarcationException tde) {
                    if (getApplicationLogger().isLoggingError()) {
                        getApplicationLogger().logError(tde);
                    }
                    throw new ConsumerException(tde);
                }
            }
        }
    }

    /*
     * Method to update the Data-object (RepositoryItem) to the database.
     */
    public void update()
            throws ConsumerException {
        TransactionDemarcation td = null;
        boolean rollback = true;
        if (getApplicationLogger().isLoggingDebug()) {
            getApplicationLogger().logDebug("Updating the RepositoryModelDescription object "
                    + "{RepositoryId=" + getMutableRepositoryItem().getRepositoryId() + "}");
        }
        try {
            if (isTransactional()) {
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            // As in add, the children are handled before the parent item is written.
            performPersistentActionOnChildCollection(MODIFIED, PROPERTY_DESCRIPTIONS_PROPERTY, true);
            getMutableRepository().updateItem(getMutableRepositoryItem());
            if (getApplicationLogger().isLoggingDebug()) {
                getApplicationLogger().logDebug("Completed Updating the RepositoryModelDescription object "
                        + "{RepositoryId=" + getMutableRepositoryItem().getRepositoryId() + "}");
            }
            clearChildObjects();
            rollback = false;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        } catch (RepositoryException re) {
            throw new ConsumerException(re);
        } catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        } finally {
            if (isTransactional()) {
                try {
                    td.end(rollback);
                } catch (TransactionDemarcationException tde) {
                    if (getApplicationLogger().isLoggingError()) {
                        getApplicationLogger().logError(tde);
                    }
                    throw new ConsumerException(tde);
                }
            }
        }
    }

    /*
     * Method to remove the Data-object (RepositoryItem) from the database.
     */
    public void remove()
            throws ConsumerException {
        TransactionDemarcation td = null;
        boolean rollback = true;
        if (getApplicationLogger().isLoggingDebug()) {
            getApplicationLogger().logDebug("Removing the RepositoryModelDescription object "
                    + "{RepositoryId=" + getMutableRepositoryItem().getRepositoryId() + "}");
        }
        try {
            if (isTransactional()) {
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            // Loading the children first means the cascade covers the stored descriptions even
            // when none were cached. If the cache is already filled, this call reads nothing.
            getPropertyDescriptions();
            performPersistentActionOnChildCollection(REMOVED, PROPERTY_DESCRIPTIONS_PROPERTY, true);
            // The parent is removed only after its children have been processed.
            removeItem();
            if (getApplicationLogger().isLoggingDebug()) {
                getApplicationLogger().logDebug("Completed Removing the RepositoryModelDescription object "
                        + "{RepositoryId=" + getMutableRepositoryItem().getRepositoryId() + "}");
            }
            clearChildObjects();
            rollback = false;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        } catch (RepositoryException re) {
            throw new ConsumerException(re);
        } catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        } finally {
            if (isTransactional()) {
                try {
                    td.end(rollback);
                } catch (TransactionDemarcationException tde) {
                    if (getApplicationLogger().isLoggingError()) {
                        getApplicationLogger().logError(tde);
                    }
                    throw new ConsumerException(tde);
                }
            }
        }
    }
}
