/*
 * Maps a WSRP ServiceDescription onto one serviceDescription repository item and back. The
 * registration flag, the init-cookie protocol and the locales sit directly on the mutable item.
 * The resource list and the four item description collections live in child items, each wrapped in
 * a data object from PersistentDataObjectFactory and passed to initialize or addChildObject.
 * Getters rebuild WSRP objects from those children on every call, and setters create new child
 * data objects marked ADDED. add, update and remove all run through persist, which applies the
 * action to the children before this item, inside a transaction when the repository is
 * transactional.
 */
package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;
import atg.wsrp.consumer.persistence.PersistentDataObjectFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oasis.names.tc.wsrp.v1.types.CookieProtocol;
import oasis.names.tc.wsrp.v1.types.ItemDescription;
import oasis.names.tc.wsrp.v1.types.ResourceList;

/**
 * Data object of a producer's ServiceDescription. The resource list and the item descriptions
 * are kept as child items through RepositoryResourceList and RepositoryItemDescription.
 */
public class RepositoryServiceDescription extends PersistentDataObjectAdapter {

    /**
     * Descriptor of the repository item behind this object; getItemDescriptorName returns it to
     * the adapter.
     */
    public static final String ITEM_DESCRIPTOR_NAME = "serviceDescription";

    /**
     * Property names on the serviceDescription item. requiresInitCookie holds a String, locales a
     * Set of Strings, resourceList a single child item, and the last four each a Set of child
     * items read by getItemDescriptions.
     */
    public static final String REQUIRES_REGISTRATION_PROPERTY = "requiresRegistration";
    public static final String REQUIRES_INIT_COOKIE_PROPERTY = "requiresInitCookie";
    public static final String LOCALES_PROPERTY = "locales";
    public static final String RESOURCE_LIST_PROPERTY = "resourceList";
    public static final String USER_CATEGORY_DESCRIPTIONS_PROPERTY = "userCategoryDescriptions";
    public static final String CUSTOM_USER_PROFILE_ITEM_DESCRIPTIONS_PROPERTY = "customUserProfileItemDescriptions";
    public static final String CUSTOM_WINDOW_STATE_DESCRIPTIONS_PROPERTY = "customWindowStateDescriptions";
    public static final String CUSTOM_MODE_DESCRIPTIONS_PROPERTY = "customModeDescriptions";

    /**
     * The collection properties that persist loops over, both to load children before a remove and
     * to pass on each action. A new item description property must be listed here, or persist
     * never touches its children.
     */
    private static final String[] ITEM_DESCRIPTION_PROPERTIES = {
        USER_CATEGORY_DESCRIPTIONS_PROPERTY, CUSTOM_USER_PROFILE_ITEM_DESCRIPTIONS_PROPERTY,
        CUSTOM_WINDOW_STATE_DESCRIPTIONS_PROPERTY, CUSTOM_MODE_DESCRIPTIONS_PROPERTY };

    /**
     * Reads the stored Boolean. A missing value counts as false, and a value of another type is
     * rethrown as ConsumerException through the ClassCastException catch.
     */
    public boolean isRequiresRegistration() throws ConsumerException {
        try {
            Boolean value = (Boolean) getMutableRepositoryItem().getPropertyValue(REQUIRES_REGISTRATION_PROPERTY);
            return (value != null) && value.booleanValue();
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    public void setRequiresRegistration(boolean pRequiresRegistration) throws ConsumerException {
        getMutableRepositoryItem().setPropertyValue(REQUIRES_REGISTRATION_PROPERTY, Boolean.valueOf(pRequiresRegistration));
    }

    /**
     * The protocol is kept as its enum constant name, so perUser is stored as "perUser" and read
     * back with CookieProtocol.valueOf. A stored string that names no constant makes valueOf throw
     * IllegalArgumentException, which this catch does not wrap.
     */
    public CookieProtocol getRequiresInitCookie() throws ConsumerException {
        try {
            String value = (String) getMutableRepositoryItem().getPropertyValue(REQUIRES_INIT_COOKIE_PROPERTY);
            return (value == null) ? null : CookieProtocol.valueOf(value);
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * A null protocol stores null, which the getter turns back into null.
     */
    public void setRequiresInitCookie(CookieProtocol pCookieProtocol) throws ConsumerException {
        getMutableRepositoryItem().setPropertyValue(REQUIRES_INIT_COOKIE_PROPERTY,
            (pCookieProtocol == null) ? null : pCookieProtocol.name());
    }

    /**
     * The order of the returned array follows the stored set's iteration order, not the order once
     * passed to setLocales, because setLocales stores a HashSet.
     */
    public String[] getLocales() throws ConsumerException {
        try {
            Set locales = (Set) getMutableRepositoryItem().getPropertyValue(LOCALES_PROPERTY);
            return (locales == null) ? null : (String[]) locales.toArray(new String[locales.size()]);
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    public void setLocales(String[] pLocales) throws ConsumerException {
        // Null or empty input leaves the stored locales as they were.
        if (pLocales != null && pLocales.length > 0) {
            // The HashSet drops duplicates and order, so {"en", "en", "fr"} is stored as two
            // locales.
            Set locales = new HashSet();
            for (int i = 0; i < pLocales.length; i++) {
                locales.add(pLocales[i]);
            }
            getMutableRepositoryItem().setPropertyValue(LOCALES_PROPERTY, locales);
        }
    }

    /**
     * Returns null when no child item is stored; otherwise a new ResourceList is built on every
     * call from the child's resources.
     */
    public ResourceList getResourceList() throws ConsumerException {
        try {
            RepositoryItem item = (RepositoryItem) getMutableRepositoryItem().getPropertyValue(RESOURCE_LIST_PROPERTY);
            if (item == null) return null;
            // Registering the resource list as a child lets remove() reach it.
            RepositoryResourceList dataObj = (RepositoryResourceList) PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.RESOURCE_LIST);
            // Unlike setResourceList, this passes the stored child's repository id, and the
            // resources below are then read through dataObj.
            initialize(RESOURCE_LIST_PROPERTY, dataObj, item.getRepositoryId());
            ResourceList resourceList = new ResourceList();
            resourceList.setResources(dataObj.getResources());
            return resourceList;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    public void setResourceList(ResourceList pResourceList) throws ConsumerException {
        // A description without resources stores no resource list child.
        if (pResourceList == null || pResourceList.getResources() == null || pResourceList.getResources().length == 0) return;
        // A new child data object is made on every call and marked ADDED; persist later passes the
        // action for RESOURCE_LIST_PROPERTY on to it.
        RepositoryResourceList dataObj = (RepositoryResourceList) PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.RESOURCE_LIST);
        initialize(RESOURCE_LIST_PROPERTY, dataObj);
        dataObj.setResources(pResourceList.getResources());
        dataObj.setPersistentAction(ADDED);
        // Points this item's property at the new child's item, replacing any item it held before.
        getMutableRepositoryItem().setPropertyValue(RESOURCE_LIST_PROPERTY, dataObj.getMutableRepositoryItem());
    }

    /**
     * Returns null for a missing or empty set, otherwise one ItemDescription per stored child item
     * in the set's iteration order. Each child is loaded through its own
     * RepositoryItemDescription, and the whole set of those data objects goes to addChildObject
     * under the property name; persist calls this method before a remove for that reason. A set of
     * two items gives an array of length 2 filled at indexes 0 and 1.
     */
    private ItemDescription[] getItemDescriptions(String pPropertyName) throws ConsumerException {
        try {
            Set repositoryItemSet = (Set) getMutableRepositoryItem().getPropertyValue(pPropertyName);
            if (repositoryItemSet == null || repositoryItemSet.isEmpty()) return null;
            Set childSet = new HashSet();
            // The array is sized from the set, and i advances with the iterator, so every slot
            // gets filled.
            ItemDescription[] retArr = new ItemDescription[repositoryItemSet.size()];
            Iterator iterator = repositoryItemSet.iterator();
            for (int i = 0; iterator.hasNext(); i++) {
                RepositoryItem item = (RepositoryItem) iterator.next();
                RepositoryItemDescription dataObj = (RepositoryItemDescription) PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.ITEM_DESCRIPTION);
                // The property name is passed as null here; the children are handed over together
                // through addChildObject after the loop.
                initialize(null, dataObj, item.getRepositoryId());
                retArr[i] = new ItemDescription();
                retArr[i].setItemName(dataObj.getItemName());
                retArr[i].setDescription(dataObj.getDescription());
                childSet.add(dataObj);
            }
            // Reached only when every child loaded; a ClassCastException midway leaves none of
            // them handed over.
            addChildObject(pPropertyName, childSet);
            return retArr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Builds a new child data object for each description, marks it ADDED and stores the set of
     * their items on the property, replacing the set held before. Entries of pDescriptions must
     * not be null, since pDescriptions[i].getItemName() would throw NullPointerException.
     */
    private void setItemDescriptions(String pPropertyName, ItemDescription[] pDescriptions) throws ConsumerException {
        // Null or empty input stores no child items.
        if (pDescriptions == null || pDescriptions.length == 0) return;
        Set childSet = new HashSet();
        Set repositoryItemSet = new HashSet();
        for (int i = 0; i < pDescriptions.length; i++) {
            RepositoryItemDescription dataObj = (RepositoryItemDescription) PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.ITEM_DESCRIPTION);
            initialize(null, dataObj);
            dataObj.setItemName(pDescriptions[i].getItemName());
            dataObj.setDescription(pDescriptions[i].getDescription());
            dataObj.setPersistentAction(ADDED);
            childSet.add(dataObj);
            repositoryItemSet.add(dataObj.getMutableRepositoryItem());
        }
        // The property gets a new set, so children of an earlier call are no longer referenced
        // from this item.
        getMutableRepositoryItem().setPropertyValue(pPropertyName, repositoryItemSet);
        addChildObject(pPropertyName, childSet);
    }

    /**
     * Each public pair from here on delegates to the shared helpers with its own property name.
     */
    public ItemDescription[] getUserCategoryDescriptions() throws ConsumerException {
        return getItemDescriptions(USER_CATEGORY_DESCRIPTIONS_PROPERTY);
    }

    public void setUserCategoryDescriptions(ItemDescription[] pDescriptions) throws ConsumerException {
        setItemDescriptions(USER_CATEGORY_DESCRIPTIONS_PROPERTY, pDescriptions);
    }

    public ItemDescription[] getCustomUserProfileItemDescriptions() throws ConsumerException {
        return getItemDescriptions(CUSTOM_USER_PROFILE_ITEM_DESCRIPTIONS_PROPERTY);
    }

    public void setCustomUserProfileItemDescriptions(ItemDescription[] pDescriptions) throws ConsumerException {
        setItemDescriptions(CUSTOM_USER_PROFILE_ITEM_DESCRIPTIONS_PROPERTY, pDescriptions);
    }

    public ItemDescription[] getCustomWindowStateDescriptions() throws ConsumerException {
        return getItemDescriptions(CUSTOM_WINDOW_STATE_DESCRIPTIONS_PROPERTY);
    }

    public void setCustomWindowStateDescriptions(ItemDescription[] pDescriptions) throws ConsumerException {
        setItemDescriptions(CUSTOM_WINDOW_STATE_DESCRIPTIONS_PROPERTY, pDescriptions);
    }

    public ItemDescription[] getCustomModeDescriptions() throws ConsumerException {
        return getItemDescriptions(CUSTOM_MODE_DESCRIPTIONS_PROPERTY);
    }

    public void setCustomModeDescriptions(ItemDescription[] pDescriptions) throws ConsumerException {
        setItemDescriptions(CUSTOM_MODE_DESCRIPTIONS_PROPERTY, pDescriptions);
    }

    @Override
    public String getItemDescriptorName() {
        return ITEM_DESCRIPTOR_NAME;
    }

    /**
     * Runs the persistent action on the resource list and the item description children, then
     * adds, updates or removes this item, in one transaction when the repository is transactional.
     */
    private void persist(int pActionType) throws ConsumerException {
        // Stays true until every step has succeeded, so any exception leaves the transaction to be
        // rolled back in the finally block.
        boolean rollback = true;
        // Remains null when the repository is not transactional; the finally block checks
        // isTransactional again before using it.
        TransactionDemarcation td = null;
        if (getApplicationLogger().isLoggingDebug()) {
            getApplicationLogger().logDebug("Persisting (" + pActionType + ") the RepositoryServiceDescription object {RepositoryId="
                + getMutableRepositoryItem().getRepositoryId() + "}");
        }
        try {
            if (isTransactional()) {
                td = new TransactionDemarcation();
                // REQUIRED joins a transaction already active on the thread or begins a new one.
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            // The getters' results are discarded; only their calls to initialize and
            // addChildObject matter here.
            if (pActionType == REMOVED) {
                // loads the children so that they are removed as well
                getResourceList();
                for (int i = 0; i < ITEM_DESCRIPTION_PROPERTIES.length; i++) {
                    getItemDescriptions(ITEM_DESCRIPTION_PROPERTIES[i]);
                }
            }
            // The same action type reaches the resource list child and every item description
            // collection before this item itself is added, updated or removed.
            performPersistentActionOnChildObject(pActionType, RESOURCE_LIST_PROPERTY, true);
            for (int i = 0; i < ITEM_DESCRIPTION_PROPERTIES.length; i++) {
                performPersistentActionOnChildCollection(pActionType, ITEM_DESCRIPTION_PROPERTIES[i], true);
            }
            // Any action other than ADDED or MODIFIED falls through to removeItem.
            if (pActionType == ADDED) {
                getMutableRepository().addItem(getMutableRepositoryItem());
            } else if (pActionType == MODIFIED) {
                getMutableRepository().updateItem(getMutableRepositoryItem());
            } else {
                removeItem();
            }
            // Skipped when a step throws, so the children handed over stay registered after a
            // failure.
            clearChildObjects();
            rollback = false;
        } catch (RepositoryException re) {
            throw new ConsumerException(re);
        } catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        } finally {
            // A failure to end the transaction is logged and thrown as ConsumerException, which
            // replaces any exception already leaving the try block.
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

    /**
     * Each public lifecycle call maps to one action constant for persist.
     */
    @Override
    public void add() throws ConsumerException {
        persist(ADDED);
    }

    @Override
    public void update() throws ConsumerException {
        persist(MODIFIED);
    }

    @Override
    public void remove() throws ConsumerException {
        persist(REMOVED);
    }
}
