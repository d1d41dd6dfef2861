/*
 * Wraps one mutable repository item of the "itemDescription" descriptor and exposes an item name
 * and a WSRP LocalizedString description, which is stored as three flat properties: value,
 * language and resource name. The getters read from the item returned by the inherited
 * getMutableRepositoryItem and turn a wrongly typed stored value into ConsumerException. The
 * setters write into that same item. add, update and remove then send the item to the repository,
 * each inside an optional transaction whose rollback flag is cleared only after the repository
 * call returns.
 */
package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.IllegalChildObjectException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;

import oasis.names.tc.wsrp.v1.types.LocalizedString;

/**
 * All state lives in the inherited repository item; the class declares only static constants and
 * no instance fields.
 */
public class RepositoryItemDescription extends PersistentDataObjectAdapter {

	//    CLASS_VERSION Specifies the version information of this class
	public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/om/RepositoryItemDescription.java#2 $$Change: 651448 $";

	/*
	 * Item descriptor name, property names and property types for the items of
	 * this data objects
	 */ 
	public static final String  ITEM_DESCRIPTOR_NAME = "itemDescription"; 
	
	// Property-1  {itemName}
	public static final String ITEM_NAME_PROPERTY = "itemName";

	// Property-2  {description}
	public static final String DESCRIPTION_PROPERTY = "description";
    /**
     * Holds the language of the description, copied to and from LocalizedString.lang.
     */
    public static final String DESCRIPTIONS_XML_PROPERTY = "descriptionXmlLang";
    /**
     * Holds the resource name of the description, copied to and from LocalizedString.resourceName.
     */
    public static final String DESCRIPTIONS_RESOURCENAME_PROPERTY = "descriptionResourceName";
       
	/**
	 * Constructor
	 */
	public RepositoryItemDescription() {
		super();
	}

	/** Returns the value for {Item Name} attribute from repository item */
	public String getItemName() throws ConsumerException {
		try {
			// If the stored value is not a String, the cast fails and is rethrown as
			// ConsumerException; a null value is returned as is.
			return (String) getMutableRepositoryItem().getPropertyValue(
					ITEM_NAME_PROPERTY);
		} catch (ClassCastException cce) {
			throw new ConsumerException(cce);
		}
	}

	/** sets the value of {Item Name} attribute of to repository item */
	public void setItemName(String pItemName) throws ConsumerException {
		// The name is written exactly as given, null included, with no check.
		getMutableRepositoryItem().setPropertyValue(ITEM_NAME_PROPERTY,
				pItemName);
	}

	/** Returns the value for {Description} attribute from repository item */
	public LocalizedString getDescription() throws ConsumerException {
		LocalizedString locStr = null;
		try {
			String description = (String) getMutableRepositoryItem()
					.getPropertyValue(RepositoryItemDescription.DESCRIPTION_PROPERTY);

			// The text value is required, so a null description fails here with
			// IllegalChildObjectException before the language and resource name are read.
			if (description == null) {
				throw new IllegalChildObjectException(
						"Found an empty/null Property-value for "
								+ "{description} property of "
								+ "PropertyDescription data-object which is invlaid");
			}
			// The language and resource name are optional and may be null in the returned
			// LocalizedString.
			String descriptionXmlLang = (String) getMutableRepositoryItem()
					.getPropertyValue(
							RepositoryItemDescription.DESCRIPTIONS_XML_PROPERTY);
			String descriptionResourceName = (String) getMutableRepositoryItem()
					.getPropertyValue(
							RepositoryItemDescription.DESCRIPTIONS_RESOURCENAME_PROPERTY);
			// A fresh LocalizedString is built on each call, so changes made to it do not reach
			// the item until it is passed back to setDescription.
			locStr = new LocalizedString();
			locStr.setValue(description);
			locStr.setLang(descriptionXmlLang);
			locStr.setResourceName(descriptionResourceName);
			return locStr;
		} catch (ClassCastException cce) {
			throw new ConsumerException(cce);
		}
	}

	/** sets the value of {Description} attribute of to repository item */
	public void setDescription(LocalizedString pDescription)
			throws ConsumerException {
		// A null argument does nothing and leaves every stored description property unchanged.
		if (pDescription == null) {
			return;
		}
		// A LocalizedString without a value is rejected before anything is written, so the item is
		// not left partly updated.
		if (pDescription.getValue() == null) {
			throw new IllegalChildObjectException(
					"Trying set an empty/null Property-value for "
							+ "{description} property of "
							+ "PropertyDescription data-object which is invalid");
		}
		getMutableRepositoryItem().setPropertyValue(DESCRIPTION_PROPERTY,
				pDescription.getValue());
		// The language and resource name are written only when non-null, and a null keeps the
		// earlier stored value. For example, setting {value "A", lang null} over {value "B", lang
		// "en"} gives value "A" with lang "en".
		if (pDescription.getLang() != null) {
			getMutableRepositoryItem().setPropertyValue(
					DESCRIPTIONS_XML_PROPERTY, pDescription.getLang());
		}
		if (pDescription.getResourceName() != null) {
			getMutableRepositoryItem().setPropertyValue(
					DESCRIPTIONS_RESOURCENAME_PROPERTY, pDescription
							.getResourceName());
		}
	}

	//============================= implements abstracts =====================================
	/** Returns the Item Descriptor name of the mutable repository item */
	@Override
	public String getItemDescriptorName() {
		return ITEM_DESCRIPTOR_NAME;
	}

	/** Adds a new mutable repository item into the repository */
	@Override
	public void add() throws ConsumerException {
		// Stays true until addItem returns, so any exception thrown before then makes the finally
		// block end the transaction with rollback.
		boolean rollback = true;
		TransactionDemarcation td = null;
		if (getApplicationLogger().isLoggingDebug()) {
			getApplicationLogger().logDebug(
					"Adding the ItemDescrption data object {Repository" + "Id="
							+ getMutableRepositoryItem().getRepositoryId()
							+ " ItemName="
							+ getMutableRepositoryItem().getPropertyValue(
									ITEM_NAME_PROPERTY) + "}");
		}
		try {
			if (isTransactional()) {
				td = new TransactionDemarcation();
				// REQUIRED joins a transaction already active on the thread or starts a new one;
				// td.end in the finally block closes the demarcation.
				td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
			}
			// add the repository item into the repository
			getMutableRepository().addItem(getMutableRepositoryItem());
			getApplicationLogger().logDebug(
					"Completed Adding the ItemDescrption data object {Repository"
							+ "Id="
							+ getMutableRepositoryItem().getRepositoryId()
							+ " ItemName="
							+ getMutableRepositoryItem().getPropertyValue(
									ITEM_NAME_PROPERTY) + "}");
			// This is the last step in the try, so a failed addItem or a failure while building
			// the log message leaves the flag true.
			rollback = false;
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
					// A failure while ending the transaction is logged and rethrown as
					// ConsumerException. Because it is thrown from finally, it replaces any
					// exception already leaving the try block.
					throw new ConsumerException(tde);
				}
			}
		}
	}

	/** Updates an existing mutable repository item of the repository */
	@Override
	public void update() throws ConsumerException {
		// Same pattern as add: the flag is cleared only after updateItem returns, so a failure
		// rolls back the demarcated transaction.
		boolean rollback = true;
		TransactionDemarcation td = null;
		if (getApplicationLogger().isLoggingDebug()) {
			getApplicationLogger().logDebug(
					"Updating the ItemDescrption data object {Repository"
							+ "Id="
							+ getMutableRepositoryItem().getRepositoryId()
							+ " ItemName="
							+ getMutableRepositoryItem().getPropertyValue(
									ITEM_NAME_PROPERTY) + "}");
		}
		try {
			if (isTransactional()) {
				td = new TransactionDemarcation();
				td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
			}
			// Writes the item's current property values, as set through the setters above, to the
			// repository.
			getMutableRepository().updateItem(getMutableRepositoryItem());
			getApplicationLogger().logDebug(
					"Completed Updating the ItemDescrption data object {Repository"
							+ "Id="
							+ getMutableRepositoryItem().getRepositoryId()
							+ " ItemName="
							+ getMutableRepositoryItem().getPropertyValue(
									ITEM_NAME_PROPERTY) + "}");
			rollback = false;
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

	/**
	 * Removes the underline mutable repository item from the repository The
	 * dependent child data objects of this object should be
	 * pre-deleted/post-deleted by the caller explicitly.
	 */
	@Override
	public void remove() throws ConsumerException {
		// Same transaction and rollback pattern as add and update, with removeItem as the guarded
		// step.
		boolean rollback = true;
		TransactionDemarcation td = null;
		getApplicationLogger().logDebug(
				"Removing the ItemDescrption data object {Repository" + "Id="
						+ getMutableRepositoryItem().getRepositoryId()
						+ " ItemName="
						+ getMutableRepositoryItem().getPropertyValue(
								ITEM_NAME_PROPERTY) + "}");
		try {
			if (isTransactional()) {
				td = new TransactionDemarcation();
				td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
			}
			// Delegates to the inherited removeItem. A RepositoryException from it is rethrown as
			// ConsumerException while rollback is still true.
			removeItem();
			if (getApplicationLogger().isLoggingDebug()) {
				getApplicationLogger().logDebug(
						"Completed Removing the ItemDescrption data object {Repository"
								+ "Id="
								+ getMutableRepositoryItem().getRepositoryId()
								+ " ItemName="
								+ getMutableRepositoryItem().getPropertyValue(
										ITEM_NAME_PROPERTY) + "}");
			}
			rollback = false;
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
					// As in add, an error from td.end replaces whatever exception the try block
					// was throwing.
					throw new ConsumerException(tde);
				}
			}
		}
	}
}
