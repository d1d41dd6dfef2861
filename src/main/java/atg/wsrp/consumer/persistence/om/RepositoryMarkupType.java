/*
 * Wraps one repository item of the "markupType" descriptor and maps its mime type and three
 * multi-valued properties (modes, window states and locales) between String arrays and the Set
 * values stored on the item. Setters copy an array into a new HashSet, so duplicates collapse and
 * the array order is not kept; getters copy the Set back into a new array. Modes are mandatory in
 * both directions, while window states and locales are optional and are left unchanged when given
 * nothing. add, update and remove each run their repository call inside an optional transaction,
 * then call clearChildObjects once that call has returned.
 */
package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.InvalidPropertyValueException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * All data lives in the inherited mutable repository item; the class defines only static constants
 * and accessors over that item.
 */
public class RepositoryMarkupType extends PersistentDataObjectAdapter {

	//    CLASS_VERSION Specifies the version information of this class
	public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/om/RepositoryMarkupType.java#2 $$Change: 651448 $";

	/*
	 * Item descriptor name, property names and property types for the items of
	 * this data objects
	 */
	public static final String ITEM_DESCRIPTOR_NAME = "markupType";

	// Property-1  {MimeType}
	public static final String MIME_TYPE_PROPERTY = "mimeType";
	
	// Property-2  {Modes}
	public static final String MARKUP_MODES_PROPERTY = "modes";

	// Property-3  {WindowState}
	public static final String MARKUP_WINDOW_STATES_PROPERTY = "windowStates";

	// Property-4  {Locales}
	public static final String MARKUP_LOCALES_PROPERTY = "locales";

	/**
	 * Constructor
	 */
	public RepositoryMarkupType() {
		super();
	}
	/** 
	 * Returns the value for {mimeType} attribute from repository item
	 */
	public String getMimeType() throws ConsumerException {
		try {
			// If the stored value is not a String, the cast fails and is rethrown as
			// ConsumerException.
			return (String) getMutableRepositoryItem().getPropertyValue(
					RepositoryMarkupType.MIME_TYPE_PROPERTY);
		} catch (ClassCastException cce) {
			throw new ConsumerException(cce);
		}
	}

	/** 
	 * sets the value of {mimeType} attribute of to repository item
	 */
	public void setMimeType(String pMimeType) throws ConsumerException {
		// The mime type is written as given, null included, with no validation.
		getMutableRepositoryItem().setPropertyValue(MIME_TYPE_PROPERTY,
				pMimeType);
	}

	/** 
	 * Returns the array of values for {windowStates} attribute
	 */
	public String[] getWindowStates() throws ConsumerException {
		try {
			String[] retArr = null;
			// A value that is not a Set makes this cast throw ClassCastException, which is
			// rethrown as ConsumerException.
			Set list = (Set) getMutableRepositoryItem().getPropertyValue(
					RepositoryMarkupType.MARKUP_WINDOW_STATES_PROPERTY);
			// A null property returns null rather than an empty array, while an empty Set returns
			// a zero-length array.
			if (list != null) {
				retArr = new String[list.size()];
				// toArray fills the presized array because it was sized from the same Set. Element
				// order follows the Set's iteration order, not the order given to the setter.
				retArr = (String[]) list.toArray(retArr);
			}
			return retArr;
		} catch (ClassCastException cce) {
			throw new ConsumerException(cce);
		}
	}

	/** 
	 * sets the array of values of {windowStates} attribute of to
	 * repository item
	 */
	public void setWindowStates(String[] pWindowStates) throws ConsumerException {
		// Null or empty input writes nothing, so the earlier window states stay; this setter
		// cannot clear them.
		if (pWindowStates != null && pWindowStates.length > 0) {
			// Duplicates collapse: {"normal","maximized","normal"} is stored as a two-element set.
			Set childSet = new HashSet();
			for (int i = 0; i < pWindowStates.length; i++) {
				childSet.add(pWindowStates[i]);
			}
			getMutableRepositoryItem()
					.setPropertyValue(
							RepositoryMarkupType.MARKUP_WINDOW_STATES_PROPERTY,
							childSet);
		}
	}

	/** 
	 * Returns the array of values for {modes} attribute
	 */
	public String[] getModes() throws ConsumerException {
		try {
			String[] retArr = null;
			Set list = (Set) getMutableRepositoryItem().getPropertyValue(
					RepositoryMarkupType.MARKUP_MODES_PROPERTY);

			// Modes must hold at least one entry, so a null or empty Set throws
			// InvalidPropertyValueException instead of returning null or an empty array.
			if (list == null || list.isEmpty()) {
				throw new InvalidPropertyValueException(
						"Found an empty/null Property-value for {modes} property of RepositoryPortletDescription data-object which is invalid");
			}

			retArr = new String[list.size()];
			retArr = (String[]) list.toArray(retArr);
			return retArr;
		} catch (ClassCastException cce) {
			throw new ConsumerException(cce);
		}
	}

	/** 
	 * sets the array of values of {modes} attribute of to repository item
	 */
	public void setModes(String[] pModes) throws ConsumerException {
		// Unlike window states and locales, empty modes are rejected rather than skipped, which
		// matches the check in getModes.
		if (pModes == null || pModes.length == 0) {
			throw new InvalidPropertyValueException(
					"Trying set an empty/null Property-value for {modes} property of RepositoryPortletDescription data-object which is invalid");
		}
		// The whole stored set is replaced, not merged with the earlier modes.
		Set childSet = new HashSet();
		for (int i = 0; i < pModes.length; i++) {
			childSet.add(pModes[i]);
		}
		getMutableRepositoryItem().setPropertyValue(
				RepositoryMarkupType.MARKUP_MODES_PROPERTY, childSet);
	}

	/** 
	 * Returns the array of values for {Locales} attribute
	 */
	public String[] getLocales() throws ConsumerException {
		try {
			String[] retArr = null;
			Set childSet = (Set) getMutableRepositoryItem().getPropertyValue(
					RepositoryMarkupType.MARKUP_LOCALES_PROPERTY);
			// As with window states, a null property gives null and an empty Set gives a
			// zero-length array.
			if (childSet != null) {
				retArr = new String[childSet.size()];
				retArr = (String[]) childSet.toArray(retArr);
			}
			return retArr;
		} catch (ClassCastException cce) {
			throw new ConsumerException(cce);
		}
	}

	/** 
	 * sets the array of values of {Locales} attribute of to repository item
	 */
	public void setLocales(String[] pLocales) throws ConsumerException {
		// Same skip rule as setWindowStates: null or empty locales leave the stored set untouched.
		if (pLocales != null && pLocales.length > 0) {
			Set childSet = new HashSet();
			for (int i = 0; i < pLocales.length; i++) {
				childSet.add(pLocales[i]);
			}
			getMutableRepositoryItem().setPropertyValue(
					RepositoryMarkupType.MARKUP_LOCALES_PROPERTY, childSet);
		}
	}
	
	// ===========================================================================================
	// implement abstracts
	@Override
	public String getItemDescriptorName() {
		return ITEM_DESCRIPTOR_NAME;
	}  
	      
	/** 
	 * Adds a new mutable repository item into the repository
	 */
	@Override
	public void add() throws ConsumerException {
		// Stays true until addItem and the debug log both complete, so any exception before then
		// ends the transaction with rollback.
		boolean rollback = true;
		TransactionDemarcation td = null;
		if (getApplicationLogger().isLoggingDebug()) {
			getApplicationLogger().logDebug("Adding the RepositoryMarkupType object " 
								+ "RepositoryId=" + getMutableRepositoryItem().getRepositoryId());
		}
		try {
			if(isTransactional()) {
				td = new TransactionDemarcation();
				// REQUIRED joins a transaction already active on the thread or starts a new one;
				// the finally block ends it.
				td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
			}
			getMutableRepository().addItem(getMutableRepositoryItem());
			
			if (getApplicationLogger().isLoggingDebug())
				getApplicationLogger().logDebug("Completed Adding the RepositoryRegistrationData object " 
					+ "RepositoryId=" + getMutableRepositoryItem().getRepositoryId());
			
			// Cleared before clearChildObjects, so a failure in clearChildObjects no longer rolls
			// back the added item.
			rollback = false;
			// Runs only after addItem has succeeded; when the add fails, this call is skipped.
			clearChildObjects();
		} catch(ClassCastException cce) {
			throw new ConsumerException(cce);
		} catch(RepositoryException re) {
			throw new ConsumerException(re);
		} catch(TransactionDemarcationException tde) {
			throw new ConsumerException(tde);
		} finally {
			if(isTransactional()) {
				try {
					td.end(rollback);
				} catch(TransactionDemarcationException tde) {
					if (getApplicationLogger().isLoggingError())
						getApplicationLogger().logError(tde);
					
					// Thrown from finally, this replaces any exception the try block was already
					// throwing.
					throw new ConsumerException(tde);
				}
			}
		}
	}	//	add

	/** 
	 * Updates an existing mutable repository item of the repository
	 */
	@Override
	public void update() throws ConsumerException {
		boolean rollback = true;
		TransactionDemarcation td = null;
		if (getApplicationLogger().isLoggingDebug()) {
			getApplicationLogger().logDebug("Updating the RepositoryRegistrationData object " 
								+ "{RepositoryId=" + getMutableRepositoryItem().getRepositoryId());
		}
		try {
			if(isTransactional()) {
				td = new TransactionDemarcation();
				td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
			}
			// Writes the item's current property values, including the Sets built by the setters,
			// to the repository.
			getMutableRepository().updateItem(getMutableRepositoryItem());
			
			if (getApplicationLogger().isLoggingDebug()) {
				getApplicationLogger().logDebug("Completed updating the RepositoryRegistrationData object " 
						+ "RepositoryId=" + getMutableRepositoryItem().getRepositoryId());
			}
			// Same ordering as add: the rollback flag is cleared first, then clearChildObjects
			// runs only after a successful update.
			rollback = false;
			clearChildObjects();
		} catch(ClassCastException cce) {
			throw new ConsumerException(cce);
		} catch(RepositoryException re) {
			throw new ConsumerException(re);
		} catch(TransactionDemarcationException tde) {
			throw new ConsumerException(tde);
		} finally {
			if(isTransactional()) {
				try {
					td.end(rollback);
				} catch(TransactionDemarcationException tde) {
					if (getApplicationLogger().isLoggingError()) {
						getApplicationLogger().logError(tde);
					}
					throw new ConsumerException(tde);
				}
			}
		}
	}	//	update
 
	/**
	 *  Removes the underline mutable repository item from the repository
	 *  The dependent child data objects of this object should be pre-deleted/post-deleted
	 *  by the caller explicitly.  (This -> current RepositoryMarkupType)
	 */
	@Override
	public void remove() throws ConsumerException {
		boolean rollback = true;
		TransactionDemarcation td = null;
		if (getApplicationLogger().isLoggingDebug()) {
			getApplicationLogger().logDebug("Removing the RepositoryRegistrationData object " 
					+ "RepositoryId=" + getMutableRepositoryItem().getRepositoryId());
		}
		try {
			if(isTransactional()) {
				td = new TransactionDemarcation();
				td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
			}
			// Delegates to the inherited removeItem; any RepositoryException leaves rollback true
			// and is rethrown as ConsumerException.
			removeItem();
			
			if (getApplicationLogger().isLoggingDebug()) {
				getApplicationLogger().logDebug("Removed the RepositoryRegistrationData object " 
						+ "RepositoryId=" + getMutableRepositoryItem().getRepositoryId());
			}
			rollback = false;
			// Runs only after removeItem returned and rollback was cleared, so an error here does
			// not undo the removal.
			clearChildObjects();
		} catch(ClassCastException cce) {
			throw new ConsumerException(cce);
		} catch(RepositoryException re) {
			throw new ConsumerException(re);
		} catch(TransactionDemarcationException tde) {
			throw new ConsumerException(tde);
		} finally {
			if(isTransactional()) {
				try {
					td.end(rollback);
				} catch(TransactionDemarcationException tde) {
					if (getApplicationLogger().isLoggingError()) {
						getApplicationLogger().logError(tde);
					}
					// A failure while ending the transaction is logged when error logging is on,
					// then rethrown as ConsumerException.
					throw new ConsumerException(tde);
				}
			}
		}
	}	//	remove

}
