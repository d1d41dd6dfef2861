/*
 * Maps a WSRP Resource, which is a name plus one value per language, onto a single mutable
 * repository item of type "resource". The name is stored as a string property, and the values are
 * stored as a map from language to value. The getters read these properties and rebuild WSRP
 * types, wrapping cast failures in ConsumerException. The setters reject missing input and write
 * into the backing item. add, update and remove each pass that item to the repository inside an
 * optional transaction demarcation, whose rollback flag is cleared only after the repository call
 * returns.
 */
package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.InvalidPropertyValueException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oasis.names.tc.wsrp.v1.types.ResourceValue;

//-----------------------------------------------------------------------------------------------------------

public class  RepositoryResource extends PersistentDataObjectAdapter{

     public static String CLASS_VERSION =
        "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/om/RepositoryResource.java#2 $$Change: 651448 $";
     
     
//------------------------------------------------------------------------
// ITEM_DESCRIPTOR_NAME
//------------------------------------------------------------------------
    /**
     * The Resource data object item name.
     **/
    public static final String ITEM_DESCRIPTOR_NAME =
        "resource";

//------------------------------------------------------------------------
// RESOURCE_NAME_PROPERTY
//------------------------------------------------------------------------
    /**
     * The name of the repository item property that maps to the
     * resourceName property of the Resource data object.
     **/
    public static final String RESOURCE_NAME_PROPERTY =
        "resourceName";
//------------------------------------------------------------------------
// RESOURCE_VALUES_PROPERTY
//------------------------------------------------------------------------
    /**
     * The name of the repository item property that maps to the
     * resourceValues property of the Resource data object.
     **/
    public static final String RESOURCE_VALUES_PROPERTY =
        "resourceValues";
	
//------------------------------------------------------------------------
// Accessors/Mutators.
//------------------------------------------------------------------------
//------------------------------------------------------------------------
// getResourceName()
//------------------------------------------------------------------------
    /**
     * Accessor method for the {resourceName} property of the
     * Resource data object.
     *
     * @return  The specified property or null if no data could be found.
     *
     * @throws  ConsumerException
     **/
    public String getResourceName()
        throws ConsumerException {
            // The item property is untyped, so a stored value that is not a String fails the cast;
            // the ClassCastException is rewrapped, so callers only have to handle
            // ConsumerException.
            try {
			return
    		(String) getMutableRepositoryItem()
        				.getPropertyValue(
         			RESOURCE_NAME_PROPERTY);
			}
			catch ( ClassCastException cce ){
				throw new ConsumerException(cce);
			}
         
    }
//------------------------------------------------------------------------
// setResourceName(String)
//------------------------------------------------------------------------
    /**
     * Mutator method for the {resourceName} property of the
     * Resource data object.
     *
     * @param  pResourceName The new value for the specified property.
     * @throws  ConsumerException
     **/
    public void setResourceName(
        String  pResourceName)
        throws ConsumerException{
			// Only null is refused here; an empty string passes the check and is stored as it is.
			if( pResourceName == null ) {
       			throw new InvalidPropertyValueException
               				("Trying set an empty/null Property-value for "+
                			"{"+RESOURCE_NAME_PROPERTY+"} property of Resource "+
                			"data-object which is invalid");
			}
				// The value lands on the backing item; add() and update() below are the calls that
				// hand that item to the repository.
				getMutableRepositoryItem()
        			.setPropertyValue(
         			RESOURCE_NAME_PROPERTY, pResourceName );
    }

//------------------------------------------------------------------------
// getValues()
//------------------------------------------------------------------------
    /**
     * Accessor method for the {resourceValues} property of the
     * Resource data object.
     *
     * @return  The specified property or null if no value has been set.
     *
     * @throws  ConsumerException
     **/
    public ResourceValue[] getValues()
	throws ConsumerException {
        try {
			ResourceValue[]	retArr = null;
			Map					resourceValueMap = null;
			Set					resourceLangSet = null;
			String				lang = null;
			String				value = null;
			int					index = 0;
			Iterator			iter = null;
	
	        // The values live in one map keyed by language, the same layout that setValues writes.
	        resourceValueMap = (Map)getMutableRepositoryItem()
            		.getPropertyValue(
            				RESOURCE_VALUES_PROPERTY );
			// A missing or empty map yields null rather than a zero-length array, so callers must
			// check for null before iterating.
			if( resourceValueMap == null ||
				resourceValueMap.isEmpty() )
				return null;
			resourceLangSet = resourceValueMap.keySet();
			// The array gets one slot per key, and since keys are unique every slot is filled; for
			// example, {en=Hello, de=Hallo} gives a two-element array.
			retArr = new ResourceValue[ resourceLangSet.size() ];
			iter = resourceLangSet.iterator();
			// The order of the elements follows the map's key iteration order, which need not
			// match the order in which the values were passed to setValues.
			while( iter.hasNext() ){
				// Both key and value are cast to String; any other type ends in the
				// ClassCastException handler below.
				lang = (String)iter.next();
				value = (String)resourceValueMap.get( lang );
				retArr[ index ] = new ResourceValue();
				retArr[ index ].setLang( lang );
				retArr[ index ].setValue( value );
				// index counts filled slots and ends equal to the array length once the key set is
				// exhausted.
				index++;
			}
			return retArr;
        }
		catch ( ClassCastException cce ){
				// Covers the map cast and the key and value casts above alike.
				throw new ConsumerException(cce);
		}      
    }
//------------------------------------------------------------------------
// setValues(ResourceValue[])
//------------------------------------------------------------------------
    /**
     * Mutator method for the {resourceValues} property of the
     * Resource data object.
     *
     * @param  pValues The new value for the specified property.
     * @throws  ConsumerException
     **/
    public void setValues(
        ResourceValue[]	pValues)
        throws ConsumerException{
		// A null or zero-length array is refused, so this setter never stores an empty map.
		if( pValues == null ||
			pValues.length == 0){
			throw new InvalidPropertyValueException
            			("Trying set an empty/null Property-value for "+
                		"{"+RESOURCE_NAME_PROPERTY+"} property of Resource "+
                		"data-object which is invalid");
		}
		// A fresh map is built, so the call replaces every stored language instead of merging with
		// the existing ones.
		Map	resourceValueMap = new HashMap();
		for( int i = 0; i < pValues.length; i++ ){
			// Language is the key, so duplicate languages keep only the later value; for example,
			// [en=A, en=B] stores {en=B}, and getValues then returns one element.
			resourceValueMap.put( 	pValues[i].getLang(),
										pValues[i].getValue() );
		}
		getMutableRepositoryItem()
   			.setPropertyValue(
    		   		RESOURCE_VALUES_PROPERTY, resourceValueMap );
    }

//------------------------------------------------------------------------
// Concrete superclass implementation.
//------------------------------------------------------------------------
//------------------------------------------------------------------------
// getItemDescriptorName()
//------------------------------------------------------------------------
    /**
     * Provides access to the name of the Resource data object
     * repository item type.
     *
     * @return	The name of the Resource item type.
     **/
    public String getItemDescriptorName (){
     // Names the repository item type that this data object maps to.
     return ITEM_DESCRIPTOR_NAME;
    }

//------------------------------------------------------------------------
// add()
//------------------------------------------------------------------------
    /**
     * Called when this object is to be added.
     *
     * @exception   ConsumerException  Thrown if an error occurs adding this
     *                              object or if this object has previously
     *                              been added.
     **/
    public void add()
        throws ConsumerException{
        // The flag stays true until the repository call and its log line complete, so any
        // exception in between ends the demarcation with rollback in the finally block.
        boolean					rollback = true;
        TransactionDemarcation	td = null;

        // The message, including the property read, is built only when debug logging is enabled.
        if( getApplicationLogger().isLoggingDebug() ) {
            getApplicationLogger().logDebug("Adding the Resource data object "+
						"{RepositoryId="+
                        getMutableRepositoryItem().getRepositoryId()+
                        " ResourceName="+getMutableRepositoryItem()
              							.getPropertyValue(RESOURCE_NAME_PROPERTY)+"}");
        }
        try {
            // A demarcation is begun only when the object is transactional; REQUIRED joins a
            // transaction already active on the thread or else starts one.
            if (isTransactional()){
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            // Adds the backing item to the repository; a RepositoryException is rewrapped as
            // ConsumerException below.
            getMutableRepository().addItem( getMutableRepositoryItem() );
            getApplicationLogger().logDebug("Completed Adding the Resource data object "+
						"{RepositoryId="+
                        getMutableRepositoryItem().getRepositoryId()+
                        " ResourceName="+getMutableRepositoryItem()
              							.getPropertyValue(RESOURCE_NAME_PROPERTY)+"}");
            // This line is reached only when addItem succeeded, which lets end() finish without a
            // rollback.
            rollback = false;
		}
		catch (RepositoryException re) {
            throw new ConsumerException(re);
        }
		catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        }
		finally{
           // The block tests isTransactional() again instead of td, so end() runs under the same
           // condition that created td. If begin() itself threw, end() still runs with rollback
           // true.
           if (isTransactional()){
                try {
                    // Ends the demarcation and asks for a rollback while the flag is still true.
                    td.end(rollback);
                }
                catch (TransactionDemarcationException tde)
                {
                    if( getApplicationLogger().isLoggingError() )
                        getApplicationLogger().logError(tde);
                    // A failure while ending is logged and rethrown. Because it is thrown from
                    // finally, it replaces any exception already leaving the try block.
                    throw new ConsumerException(tde);
                }
			}
		}
    }

//------------------------------------------------------------------------
// update()
//------------------------------------------------------------------------
    /**
     * Called when this object is to be updated.
     *
     * @exception   ConsumerException   Thrown if an error occurs updating
     *                                  this object.
     **/
    public void update()
            throws ConsumerException{

        // Uses the same rollback-flag pattern as add; the flag is cleared only after updateItem
        // returns.
        boolean					rollback = true;
        TransactionDemarcation	td = null;

        if( getApplicationLogger().isLoggingDebug() ) {
            getApplicationLogger().logDebug("Updating the Resource data object "+
						"{RepositoryId="+
                        getMutableRepositoryItem().getRepositoryId()+
                        " ResourceName="+getMutableRepositoryItem()
              							.getPropertyValue(RESOURCE_NAME_PROPERTY)+"}");
        }
        try {
            if (isTransactional()){
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            // Passes the backing item to the repository's updateItem; a RepositoryException is
            // rewrapped as ConsumerException below.
            getMutableRepository().updateItem( getMutableRepositoryItem() );
            getApplicationLogger().logDebug("Completed Updating the Resource data object "+
						"{RepositoryId="+
                        getMutableRepositoryItem().getRepositoryId()+
                        " ResourceName="+getMutableRepositoryItem()
              							.getPropertyValue(RESOURCE_NAME_PROPERTY)+"}");
            rollback = false;
		}
		catch (RepositoryException re) {
            throw new ConsumerException(re);
        }
		catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        }
		finally{
           // The ending matches add: a rollback is requested unless updateItem completed.
           if (isTransactional()){
                try {
                    td.end(rollback);
                }
                catch (TransactionDemarcationException tde)
                {
                    if( getApplicationLogger().isLoggingError() )
                        getApplicationLogger().logError(tde);
                    throw new ConsumerException(tde);
                }
                
			}
		}
    }

//------------------------------------------------------------------------
// remove()
//------------------------------------------------------------------------
    /**
     * Called when this RepositoryResource is about to be removed.
     *
     * @exception   ConsumerException   Thrown if an error occurs removing
     *                                  this object.
     **/
    public void remove()
        throws ConsumerException{
        // Uses the same transaction pattern as add and update, here around the removeItem() call.
        boolean	rollback = true;
        TransactionDemarcation	td = null;

        getApplicationLogger().logDebug( "Removing the Resource data object "+
						"{RepositoryId="+
                        getMutableRepositoryItem().getRepositoryId()+
                        " ResourceName="+getMutableRepositoryItem()
              							.getPropertyValue(RESOURCE_NAME_PROPERTY)+"}");
        try {
            if (isTransactional()){
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            // Any exception from removal skips the line that clears the flag, so the finally block
            // ends the demarcation with rollback.
            removeItem();
            if( getApplicationLogger().isLoggingDebug() )
            getApplicationLogger().logDebug("Completed Removing the Resource data object "+
						"{RepositoryId="+
                        getMutableRepositoryItem().getRepositoryId()+
                        " ResourceName="+getMutableRepositoryItem()
              							.getPropertyValue(RESOURCE_NAME_PROPERTY)+"}");
            // Only a completed removeItem and its log line clear the flag.
            rollback = false;
		}
		catch (RepositoryException re) {
            throw new ConsumerException(re);
        }
		catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        }
		finally{
           if (isTransactional()){
                try {
                    td.end(rollback);
                }
                catch (TransactionDemarcationException tde)
                {
                    // As in add, the end failure is logged when error logging is enabled, and it
                    // replaces any exception from the try block.
                    if( getApplicationLogger().isLoggingError() )
                        getApplicationLogger().logError(tde);
                    throw new ConsumerException(tde);
                }
                
			}
		}
    }
}
