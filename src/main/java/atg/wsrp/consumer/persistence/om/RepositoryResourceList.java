package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.InvalidPropertyValueException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;
import atg.wsrp.consumer.persistence.PersistentDataObjectFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oasis.names.tc.wsrp.v1.types.Extension;
import oasis.names.tc.wsrp.v1.types.Resource;

/**
 * Data object for a WSRP ResourceList, stored as a "resourceList" item whose resources property is
 * a set of "resource" items. Child RepositoryResource objects are cached under RESOURCES_PROPERTY
 * from a get or set until the next successful add, update or remove clears them.
 */
public class  RepositoryResourceList extends PersistentDataObjectAdapter{

     public static String CLASS_VERSION =
        "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/om/RepositoryResourceList.java#2 $$Change: 651448 $";
     
     
//------------------------------------------------------------------------
// ITEM_DESCRIPTOR_NAME
//------------------------------------------------------------------------
    /**
     * The ResourceList data object item name.
     **/
    public static final String ITEM_DESCRIPTOR_NAME =
        "resourceList";

//------------------------------------------------------------------------
// RESOURCES_PROPERTY
//------------------------------------------------------------------------
    /**
     * The name of the repository item property that maps to the
     * resources property of the ResourceList data object.
     **/
    public static final String RESOURCES_PROPERTY =
        "resources";
//------------------------------------------------------------------------
// EXTENSIONS_PROPERTY
//------------------------------------------------------------------------
    /**
     * The name of the repository item property that maps to the
     * extensions property of the ResourceList data object.
     **/
    public static final String EXTENSIONS_PROPERTY =
        "extensions";
	
//------------------------------------------------------------------------
// Accessors/Mutators.
//------------------------------------------------------------------------
//------------------------------------------------------------------------
// getResources()
//------------------------------------------------------------------------
    /**
     * Accessor method for the {resources} property of the
     * ResourceList data object.
     *
     * @return  The specified property, or null if no data could be found
     *          or the child objects have already been loaded.
     *
     * @throws  ConsumerException
     **/
    public Resource[] getResources()
        throws ConsumerException {
        try {
			Resource[]				retArr = null;
			RepositoryResource		dataObj = null;
			Iterator				iterator = null;
			RepositoryItem			item = null;
			Set						childSet = (Set)getChildObject( RESOURCES_PROPERTY );

			// A cached child set means the resources were already loaded, and this returns null in
			// that case. Only the first call after the cache is cleared yields the array.
			if( childSet != null ){
				return retArr;
			}
			Set  repositoryItemSet = (Set)getMutableRepositoryItem()
             .getPropertyValue( RESOURCES_PROPERTY);
			// With no stored items nothing is cached, so a later call loads again and setResources
			// still sees a null child set.
			if( repositoryItemSet == null ||
				repositoryItemSet.isEmpty() )
				return null;
			childSet = new HashSet();
			retArr = new Resource[ repositoryItemSet.size() ];
			iterator = repositoryItemSet.iterator();
			int i = 0;
			while( iterator.hasNext() ){
				item = (RepositoryItem)iterator.next();
				dataObj = (RepositoryResource)PersistentDataObjectFactory
               .getDataObject( PersistentDataObjectFactory.RESOURCE );
				// Each child is initialized with the stored item's repository id before its name
				// and values are read.
				initialize( null, dataObj, item.getRepositoryId() );
				retArr[i] = new Resource();
				retArr[i].setResourceName( dataObj.getResourceName() );
				retArr[i].setValues( dataObj.getValues() );
				childSet.add( dataObj );
				i++;
			}
			// The cache is set only after every item has been converted; a ClassCastException part
			// way through leaves nothing cached.
			addChildObject( RESOURCES_PROPERTY, childSet );
			return retArr;
        }
		catch ( ClassCastException cce ){
				throw new ConsumerException(cce);
		}      
    }
//------------------------------------------------------------------------
// setResources(Resource[])
//------------------------------------------------------------------------
    /**
     * Mutator method for the {resources} property of the
     * ResourceList data object.
     *
     * @param  pResources The new value for the specified property.
     * @throws  ConsumerException
     **/
    public void setResources(
        Resource[] pResources)
        throws ConsumerException{
   		try {
		RepositoryResource		dataObj = null;
		Iterator				iterator = null;
		Set						childSet = null;
		Set 	repositoryItemSet = null;

		// Null and zero-length arrays are rejected before any existing children are loaded or
		// marked.
		if( pResources == null ||
			pResources.length == 0){
			throw new InvalidPropertyValueException
            			("Trying set an empty/null Property-value for "+
                		"{"+RESOURCES_PROPERTY+"} property of RepositoryResourceList "+
                		"data-object which is invalid");
		}
		childSet = (Set)getChildObject( RESOURCES_PROPERTY );
		/*
		If childSet is null, the Resource-array has not been loaded yet,
		so load it from the Repository-Item first.
		*/					
		if( childSet == null ){
			getResources();
			childSet = (Set)getChildObject( RESOURCES_PROPERTY );			 			
		}
		
		// mark the existing children for removal (REMOVED)
		if( childSet != null && !childSet.isEmpty() ){
			iterator = childSet.iterator();
			while( iterator.hasNext() ){
				dataObj = (RepositoryResource)iterator.next();
				dataObj.setPersistentAction( REMOVED );
			}
		}
		repositoryItemSet = new HashSet();
		
		// Still null when the stored set was empty or missing, since getResources caches nothing
		// in that case.
		if( childSet ==  null )
            childSet = new HashSet();
		// create the new children and mark them for adding (ADDED)
		for( int i = 0; i < pResources.length; i++ ){
			dataObj = (RepositoryResource)PersistentDataObjectFactory
               .getDataObject( PersistentDataObjectFactory.RESOURCE );
			// New children are initialized without a repository id argument, unlike the ones
			// loaded in getResources.
			initialize( null, dataObj );
			// A null name or null/empty values throws here. One invalid Resource therefore aborts
			// the call after the old children were marked REMOVED but before the property or the cache
			// is replaced.
			dataObj.setResourceName( pResources[i].getResourceName() );
			dataObj.setValues( pResources[i].getValues() );
			dataObj.setPersistentAction( ADDED );
			
            childSet.add( dataObj );
			repositoryItemSet.add( dataObj.getMutableRepositoryItem() );
		}
		// The item property receives only the new items. The old children stay in the cache,
		// marked REMOVED, beside the new ones marked ADDED, so the child set carries both the removals and
		// the additions.
		getMutableRepositoryItem()
   			.setPropertyValue(
    		   RESOURCES_PROPERTY, repositoryItemSet );
		addChildObject( RESOURCES_PROPERTY, childSet );
		}
		catch ( ClassCastException cce ){
				throw new ConsumerException(cce);
		}      
    }
//------------------------------------------------------------------------
// getExtensions()
//------------------------------------------------------------------------
    /**
     * Accessor method for the {extensions} property of the
     * ResourceList data object.
     *
     * @return  Always null.
     *
     * @throws  ConsumerException
     **/
    public Extension[] getExtensions()
        throws ConsumerException {
		return null;
    }
//------------------------------------------------------------------------
// setExtensions(Extension[])
//------------------------------------------------------------------------
    /**
     * Mutator method for the {extensions} property of the
     * ResourceList data object. Does nothing.
     *
     * @param  pExtensions The new value for the specified property.
     * @throws  ConsumerException
     **/
    public void setExtensions(
        Extension[] pExtensions)
        throws ConsumerException{
    }

//------------------------------------------------------------------------
// Concrete superclass implementation.
//------------------------------------------------------------------------
//------------------------------------------------------------------------
// getItemDescriptorName()
//------------------------------------------------------------------------
    /**
     * Provides access to the name of the ResourceList data object
     * repository item type.
     *
     * @return	The name of the ResourceList item type.
     **/
    public String getItemDescriptorName (){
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
        // Same rollback flag and transaction pattern as RepositoryResource.add.
        boolean					rollback = true;
        TransactionDemarcation	td = null;

        if( getApplicationLogger().isLoggingDebug() ) {
            getApplicationLogger().logDebug("Adding the RepositoryResourceList "+
                                            "object {RepositoryId="+
                           					 getMutableRepositoryItem().getRepositoryId()+"}");
        }
        try {
            if (isTransactional()){
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            // Children are processed before the list item is written, inside the same transaction
            // when transactional, so a failure in either step is rolled back together.
            performPersistentActionOnChildCollection( ADDED,
               													 RESOURCES_PROPERTY, false );
            getMutableRepository().addItem( getMutableRepositoryItem() );
            if( getApplicationLogger().isLoggingDebug() ) {
            	getApplicationLogger().logDebug( "Completed Adding the RepositoryResourceList "+
                                            		 "object {RepositoryId="+
                           							 getMutableRepositoryItem().getRepositoryId()+"}");
			}
			// Cleared only on success; after a failure the cached children and their actions
			// remain for a retry.
			clearChildObjects();
            rollback = false;
		}
		catch ( ClassCastException cce ){
				throw new ConsumerException(cce);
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
                    if( getApplicationLogger().isLoggingError() ){
                        getApplicationLogger().logError(tde);
                    }
                    throw new ConsumerException(tde);
                }
			}
		}
    }

//------------------------------------------------------------------------
// update()
//------------------------------------------------------------------------
    /**
     * Called when this RepositoryResourceList is to be updated.
     *
     * @exception   ConsumerException   Thrown if an error occurs updating
     *                                  this RepositoryResourceList.
     **/
    public void update() 
            throws ConsumerException{

        boolean					rollback = true;
        TransactionDemarcation	td = null;
		
        if( getApplicationLogger().isLoggingDebug() ) {
            getApplicationLogger().logDebug("Updating the RepositoryResourceList "+
											"object {RepositoryId="+
                                            getMutableRepositoryItem().getRepositoryId()+"}");
        }
        try {
            if (isTransactional()){
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            			
            // Same ordering as add, with MODIFIED applied to the children before the list item is
            // updated.
            performPersistentActionOnChildCollection( MODIFIED,
               													 RESOURCES_PROPERTY, false );
            getMutableRepository().updateItem( getMutableRepositoryItem() );
            if( getApplicationLogger().isLoggingDebug() ) {
				getApplicationLogger().logDebug("Completed Updating the RepositoryResourceList "+
                                                "object {RepositoryId="+
                                                getMutableRepositoryItem().getRepositoryId()+"}");
			}
			// As in add, the cache survives a failed update.
			clearChildObjects();
            rollback = false;
		}
		catch ( ClassCastException cce ){
				throw new ConsumerException(cce);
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
                    if( getApplicationLogger().isLoggingError() ){
                        getApplicationLogger().logError(tde);
                    }
                    throw new ConsumerException(tde);
                }
                
			}
		}
    }

//------------------------------------------------------------------------
// remove()
//------------------------------------------------------------------------
    /**
     * Called when this RepositoryResourceList is about to be removed.
     *
     * @exception   ConsumerException   Thrown if an error occurs removing
     *                                  this RepositoryResourceList.
     **/
    public void remove()
        throws ConsumerException{
        boolean	rollback = true;
        TransactionDemarcation	td = null;

        if( getApplicationLogger().isLoggingDebug() ) {
			getApplicationLogger().logDebug( "Removing the RepositoryResourceList "+
											 "object {RepositoryId="+
                                             getMutableRepositoryItem().getRepositoryId()+"}");
		}
        try {
            if (isTransactional()){
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            /*
            The RepositoryResource children have to be loaded before they
            can be removed together with the RepositoryResourceList.
            */
			getResources();
		   // getResources above fills the cache only when it is empty. If children are already
		   // cached, they are used as they are, including any marked by setResources.
		   performPersistentActionOnChildCollection( REMOVED,
                                                            RESOURCES_PROPERTY, false );
			// The list item is removed only after its children have been processed, inside the
			// same transaction when transactional.
			removeItem();
            if( getApplicationLogger().isLoggingDebug() )				
            getApplicationLogger().logDebug("Completed Removing the RepositoryResourceList "+
                                            "object {RepositoryId="+
                                            getMutableRepositoryItem().getRepositoryId()+"}");
			clearChildObjects();
            rollback = false;
		}
		catch ( ClassCastException cce ){
				throw new ConsumerException(cce);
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
                    if( getApplicationLogger().isLoggingError() )
                        getApplicationLogger().logError(tde);
                    throw new ConsumerException(tde);
                }
                
			}
		}
    }
}
