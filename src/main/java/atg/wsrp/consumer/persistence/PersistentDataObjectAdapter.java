package atg.wsrp.consumer.persistence;

import atg.adapter.util.RepositoryUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.wsrp.consumer.ConsumerException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * Base for data objects that wrap one repository item. It keeps child objects keyed by property
 * name, plus a separate replace-list of children whose earlier items are removed when the new
 * child is added. Subclasses supply the item descriptor name and the add, update and remove logic.
 */
public abstract class PersistentDataObjectAdapter implements PersistentDataObject 
{
	public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/PersistentDataObjectAdapter.java#2 $$Change: 651448 $";

	protected ApplicationLogging mLogger;
    protected String repositoryId;
    protected MutableRepositoryItem mRepositoryItem;    
    protected MutableRepository mRepository;
    protected boolean mTransactional = false;
    protected TransactionManager mTransactionManager;
    protected HashMap mChildObjects;
    protected HashMap mChildObjectsToBeReplaced;
    /**
     * UNSPECIFIED is none of the add, update or remove codes that the perform methods act on.
     * A fresh object is therefore skipped as a child until setPersistentAction is called.
     */
    protected int mPersistentActionType = UNSPECIFIED;
    
    //-------------------------------------
    // implementation of PersistentDataObject
    //-------------------------------------
    @Override
    public void setApplicationLogger(ApplicationLogging pLogger)
    {
        mLogger = pLogger;
    }

    @Override
    public void setMutableRepository(MutableRepository pRepository)
    {
        mRepository = pRepository;

        // Only a RepositoryImpl yields a TransactionManager. mTransactional is set to true only
        // here and is never reset to false by this method.
        if (mRepository instanceof RepositoryImpl)
        {
            mTransactional = true;
            mTransactionManager = ((RepositoryImpl)mRepository).getTransactionManager();
        }
    }
    
    @Override
    public void setRepositoryId(String pRepositoryId)
    {
        repositoryId = pRepositoryId;
    }

    public String getRepositoryId()
    {
        return repositoryId;
    }
    
    @Override
    public void setRepositoryItem(MutableRepositoryItem pRepositoryItem)
    {
        mRepositoryItem = pRepositoryItem;
    }
    
    /**
     * Returns a MutableRepositoryItem associated with this DataObject. If mRepositoryItem is 
     * already has been initialized, then it is returned. Otherwise initialized it using Repository,
     * ItemDescriptorName and RepositoryId.
     * 
     * @return MutableRepositoryItem associated with this DataObject
     * @throws NotInitializedException Data-Object not properly initialized either RepositoryId/ItemDescriptorName 
     * or Repository itself is not set
     */
    @Override
    public MutableRepositoryItem getMutableRepositoryItem() throws NotInitializedException
    {
    	// A held item is returned as is, even if setRepositoryId was called after it was loaded or
    	// set.
    	if (mRepositoryItem != null)
    	{
    		return mRepositoryItem;
    	}
    	
    	if ((mRepository == null) || (repositoryId == null) || (getItemDescriptorName() == null)) 
    	{
    		throw new NotInitializedException("Data-Object not properly initialized either RepositoryId/ItemDescriptorName or " +
    		                                        "Repository itself is not set");
    	}
    	
    	try
    	{
    		// The loaded item is cached for later calls. A RepositoryException is rethrown as
    		// NotInitializedException, so callers handle a single exception type.
    		mRepositoryItem = mRepository.getItemForUpdate(repositoryId, getItemDescriptorName());
    	}
    	catch (RepositoryException re)
    	{
    		throw new NotInitializedException(re);
    	}
    	
    	return mRepositoryItem;
    }
    
    @Override
    public void createRepositoryItem() throws ConsumerException
    {
    	// Does nothing if an item is already held, whether it was created, set or loaded.
    	if (mRepositoryItem != null) return;
    	
    	if ((mRepository == null) || (getItemDescriptorName() == null)) 
    	{
    		throw new NotInitializedException("Data-Object not properly initialized: Missing ItemDescriptorName or Repository" +
    										"not set for the associated RepositoryItem");
    	}
    	
    	try
    	{
    		mRepositoryItem = mRepository.createItem(getItemDescriptorName());
    		// The id follows the new item, so later lookups and removeItem refer to the same item.
    		repositoryId = mRepositoryItem.getRepositoryId();
    	}
    	catch (RepositoryException re)
    	{
    		throw new NotInitializedException(re);
    	}
    }
    
    /**
     * Returns a type of action which is needed to be performed on this Repository item.
     * @return int 
     */
    @Override
    public int getPersistentAction()
    {
    	return mPersistentActionType;
    }
    
    /**
     * Sets the type of action which is needed to be performed on this Repository item.
     * @param pActionType - int
     */
    @Override
    public void setPersistentAction(int pActionType)
    {
    	 mPersistentActionType = pActionType;
    }
    
    /**
     * This method returns the appropriate ItemDescriptorName for the Repository 
     * Item exposed by this DataObject.
     * It needs to be implemented by the subclass.
     * 
     * @return ItemDescriptorName of Repository item exposed by this DataObject
     */
    @Override
  	public abstract String getItemDescriptorName();
    
    /**
     * Adds the RepositoryItem exposed by this DataObject to the Repository.
     * 
     * @throws ConsumerException
     */
    @Override
    public abstract void add() throws ConsumerException;
    
    /**
     * Updates the RepositoryItem exposed by this DataObject in the Repository with contained values.
     * 
     * @throws ConsumerException
     */
    @Override
    public abstract void update() throws ConsumerException;
    
    /**
     * Removes the RepositoryItem exposed by this DataObject from the Repository.
     * 
     * @throws ConsumerException
     */
    @Override
    public abstract void remove() throws ConsumerException;

	//-------------------------------------
     
	/**
	 * Returns ApplicationLogger that could be used for logging any messages.
	 * 
	 * @return ApplicationLogging
	 */
	protected ApplicationLogging getApplicationLogger()
	{
		return mLogger;
	}
	
	/**
	 * Returns Mutable Repository associated with this DataObject to perform operations on.
	 * 
	 * @return MutableRepository
	 * @throws NotInitializedException Data-Object not properly initialized: Repository is not set
	 */
	protected MutableRepository getMutableRepository() throws NotInitializedException
	{
		if (mRepository == null) throw new NotInitializedException("Data-Object not properly initialized:  Repository is not set");
	    
		return mRepository;
	}
	
	/**
	 * Adds stated child object to this DataObject. The child object must be a
	 * PersistentDataObject, a Map, a Set or a List.
	 * 
	 * @param pName - String
	 * @param pObject - Object
	 * @throws IllegalChildObjectException Illegal type of ChildObject being added
	 */
	protected void addChildObject(String pName, Object pObject) throws ConsumerException
	{
		// Null is rejected. Map, Set and List are accepted because
		// performPersistentActionOnChildCollection iterates them. Their elements are not checked
		// here and are cast when persisted.
		if ((pObject == null) || !((pObject instanceof PersistentDataObject) || (pObject instanceof Map) || (pObject instanceof Set) || (pObject instanceof List)))
		{
			throw new IllegalChildObjectException("Illegal type of ChildObject being added, allowed types are: " +
											    "atg.wsrp.consumer.persistent.PersistentDataObject," +
												"java.util.Map," +
												"java.util.Set," +
												"java.util.List");
		}
		
		if (mChildObjects == null)
		{
			mChildObjects = new HashMap();
		}
		
		// A second child with the same name replaces the first. A null name is a valid key.
		mChildObjects.put(pName, pObject);
	}
	
	/**
	 * Retrieves the stated child object from this DataObject.
	 * 
	 * @param pName - String
	 * @return Object - child object corresponding to specified pName
	 */
	protected Object getChildObject(String pName)
	{
		if (mChildObjects == null)
		{
			return null;
		}
		
		return mChildObjects.get(pName);
	}
	
	
	/**
	 * Adds the specified child object to this DataObject, which might be marked for replacement.
	 * If the child object being added fails to be persisted for some reason and all other(parent) object's persistence
	 * is still to be carried out, and if the original child object was also saved in Repository, then the original
	 * item could be removed if it was previously being replaced(i.e. this item was marked for replacement).
	 * 
	 * @param pName - String
	 * @param pObject - Object
	 * @throws IllegalChildObjectException Illegal type of ChildObject being added
	 */
	protected void addChildObjectToBeReplaced(String pName, Object pObject) throws ConsumerException
	{
		if ((pObject == null) || !((pObject instanceof PersistentDataObject) || (pObject instanceof Map) || (pObject instanceof Set) || (pObject instanceof List)))
		{
			throw new IllegalChildObjectException("Illegal type of ChildObject being added to, to replace-list, allowed types are: " +
												"atg.wsrp.consumer.persistent.PersistentDataObject," +
												"java.util.Map," +
												"java.util.Set," +
												"java.util.List");
		}
		
		if (mChildObjectsToBeReplaced == null)
		{
			mChildObjectsToBeReplaced = new HashMap();
		}
		
		// Same rules as addChildObject, but the child goes to the replace-list, which is read only
		// when the action is add.
		mChildObjectsToBeReplaced.put(pName, pObject);
	}
	
	/**
	 * Retrieves the child object stated by specified pName and should be removed.
	 * 
	 * @param pName - String
	 * @return Object - child object corresponding to specified pName
	 */
	protected Object getChildObjectToBeRemoved(String pName)
	{
		if (mChildObjectsToBeReplaced == null) return null;
		
		return mChildObjectsToBeReplaced.get(pName);
	}

	/**
	 * Removes all associated childObjects of this DataObject
	 */
	protected void clearChildObjects()
	{
		 // Both maps are emptied but kept allocated.
		 if (mChildObjects != null)
		 {
			 mChildObjects.clear();	 
		 }
	
		 if (mChildObjectsToBeReplaced != null)
		 {
			 mChildObjectsToBeReplaced.clear();
		 }
	}

	/**
	 * @return boolean - true if the Repository is a RepositoryImpl and so provides a
	 * TransactionManager, otherwise false.
	 */
	protected boolean isTransactional()
	{
		return mTransactional;
	}

	protected TransactionManager getTransactionManager()
	{
		return mTransactionManager;
	}
	
	/**
	 * Initializes the PersistentDataObject pDataObj with the required values using which this object
	 * can perform Repository operations on pDataObj.
	 * This method also creates a repositoryItem for pDataObj
	 * 
	 * @param pName - String
	 * @param pDataObj - PersistentDataObject
	 * @throws ConsumerException
	 */
	protected void initialize(String pName, PersistentDataObject pDataObj) throws ConsumerException
	{
		// Logger and repository must be set first, because createRepositoryItem throws
		// NotInitializedException without a repository.
		pDataObj.setApplicationLogger(mLogger);
		pDataObj.setMutableRepository(mRepository);
		pDataObj.createRepositoryItem();
		
		// With a null name the object is prepared but not registered as a child, so the perform
		// methods never see it.
		if (pName != null)
		{
			addChildObject(pName, pDataObj);
		}
	}
	
	/**
	 * Initializes the PersistentDataObject pDataObj with the required values using which this object
	 * can perform Repository operations on pDataObj.
	 * 
	 * @param pName - String
	 * @param pDataObj - PersistentDataObject
	 * @throws ConsumerException
	 */
	protected void initialize(String pName, PersistentDataObject pDataObj, String pRepositoryId) throws ConsumerException
	{
		pDataObj.setApplicationLogger(mLogger);
		pDataObj.setMutableRepository(mRepository);
		// Only the id is set. The item is fetched on the first getMutableRepositoryItem call on
		// pDataObj.
		pDataObj.setRepositoryId(pRepositoryId);
		
		if (pName != null)
		{
			addChildObject(pName, pDataObj);
		}
	}
	
	/**
	 * Initializes the PersistentDataObject pDataObj with the required values using which this object
	 * can perform Repository operations on pDataObj.
	 * 
	 * @param pName - String
	 * @param pDataObj - PersistentDataObject
	 * @throws ConsumerException
	 */
	protected void initialize(String pName, PersistentDataObject pDataObj, MutableRepositoryItem pRepositoryItem) throws ConsumerException
	{
		pDataObj.setApplicationLogger(mLogger);
		pDataObj.setMutableRepository(mRepository);
		// The given item is used as is, and pDataObj's own repositoryId stays unset.
		pDataObj.setRepositoryItem(pRepositoryItem);
		
		if (pName != null)
		{
			addChildObject(pName, pDataObj);
		}
	}
	
	/**
	 * Removes this item from Repository. All references to this item from other items 
	 * are removed using RepositoryUtils.
	 * 
	 * @throws RepositoryException, NotInitializedException
	 */
	protected void removeItem() throws RepositoryException, NotInitializedException
	{
		// References are dropped before the item itself is removed. The first call may load the
		// item and throw NotInitializedException.
		RepositoryUtils.removeReferencesToItem(getMutableRepositoryItem());
		getMutableRepository().removeItem(getMutableRepositoryItem().getRepositoryId(), getItemDescriptorName());
	}
	
	/**
	 * Performs the action(add/update/remove) on the childObject of this DataObject.
	 * 
	 * @param pActionType - int
	 * @param pPropertyName - String
	 * @param pNullable - boolean
	 * @throws ConsumerException
	 */
	protected void performPersistentActionOnChildObject(int pActionType, String pPropertyName, boolean pNullable) throws ConsumerException
	{
		try
		{
			// A Map, Set or List stored under this name fails the cast, and the ClassCastException
			// is rethrown as ConsumerException.
			PersistentDataObject childObject = (PersistentDataObject) getChildObject(pPropertyName);
		
			if (childObject == null)
			{
				// Only add enforces a non-null child. Update and remove with no child do nothing.
				if ((pActionType == ADDED) && !pNullable)
				{
					throw new ConsumerException("Property " + pPropertyName + " cannot be null/empty");
				}
			}
		
			switch (pActionType)
			{
				case ADDED: // add
					// remove the child object to be replaced if any
					PersistentDataObject previousChildObject = (PersistentDataObject) getChildObjectToBeRemoved(pPropertyName);
					if (previousChildObject != null)
					{
						previousChildObject.remove();
					}
	    		
					// add this item only if it is marked to be added otherwise ignore
					if (childObject != null && childObject.getPersistentAction() == ADDED)
					{
						childObject.add();
					}
	    		
					break;
		
				case MODIFIED: // update
					// update the item only if it is requested to be updated
					if (childObject != null && childObject.getPersistentAction() == MODIFIED)
					{
						childObject.update();
					}
					
					break;		
		
				case REMOVED: // remove
					// remove the item if there is one
					if (childObject != null)
					{
						// Remove ignores the child's own action code.
						childObject.remove();
					}
	    		
					break;
	    		
				// Any other action code, including the default UNSPECIFIED, persists nothing and only logs
				// at debug level.
				default:
					if (getApplicationLogger().isLoggingDebug())
					{
						getApplicationLogger().logDebug("For RepositoryServiceDescription object {RepositoryId=" + getMutableRepositoryItem().getRepositoryId() + "Value for property " + pPropertyName + " not persisted");
					}
			}
		}
		catch(ClassCastException cce)
		{
			throw new ConsumerException(cce);
		}
	}

	/**
	 * Performs the action(add/update/remove) on the collection of childObjects of this DataObject.
	 * 
	 * @see #performPersistentActionOnChildObject(int, String, boolean)
	 * @param pActionType - int
	 * @param pPropertyName - String
	 * @param pNullable - boolean
	 * @throws ConsumerException
	 */
	protected void performPersistentActionOnChildCollection(int pActionType, String pPropertyName, boolean pNullable) throws ConsumerException
	{
		try
		{
			PersistentDataObject childObject = null;
			Collection childCollection = null;
			Iterator iterator = null;
			boolean isMap = false;
		
			// For a Map only the values are persisted, through its entries. Any other child must
			// be a Collection; a PersistentDataObject stored here fails the cast.
			if (getChildObject(pPropertyName) instanceof Map)
			{
				childCollection = ((Map) getChildObject(pPropertyName)).entrySet();
				isMap = true;
			}
			else
			{
				childCollection = (Collection) getChildObject(pPropertyName);
			}
		
			// Missing and empty are treated alike. Only add with a non-nullable property fails;
			// every other case returns before the switch.
			if (childCollection == null || childCollection.isEmpty())
			{
				if ((pActionType == ADDED) && !pNullable)
				{
					throw new ConsumerException("Property " + pPropertyName + " cannot be null/empty");
				}
				else
				{
					return;
				}
			}
		
			switch (pActionType)
			{
				case ADDED: // add
					iterator = childCollection.iterator();
					
					while (iterator.hasNext())
					{
						if (isMap)
						{
							Map.Entry entry = (Map.Entry) iterator.next();
							childObject = (PersistentDataObject) entry.getValue();
						}
						else
						{
							childObject = (PersistentDataObject) iterator.next();
						}

						// add this item only if it is marked to be added otherwise ignore
						if (childObject.getPersistentAction() == ADDED && childObject.getMutableRepositoryItem().isTransient())
						{
							childObject.add();
						}
					}
		
					break;
		
				// In update each child's own action decides add, update or remove. The item's
				// transient state must match: add needs a transient item, update and remove need a
				// stored one. All other children are skipped.
				case MODIFIED: // update
		
					iterator = childCollection.iterator();
					while (iterator.hasNext())
					{
						if (isMap)
						{
							Map.Entry entry = (Map.Entry) iterator.next();
							childObject = (PersistentDataObject) entry.getValue();
						}
						else
						{
							childObject = (PersistentDataObject) iterator.next();
						}

						if (childObject.getPersistentAction() == ADDED && childObject.getMutableRepositoryItem().isTransient())
						{
							childObject.add();
						}
						else if (childObject.getPersistentAction() == MODIFIED && !childObject.getMutableRepositoryItem().isTransient())
						{
							childObject.update();
						}
						else if (childObject.getPersistentAction() == REMOVED && !childObject.getMutableRepositoryItem().isTransient())
						{
							childObject.remove();
						}
					}
		
					break;		
		
				case REMOVED: // remove
		
					iterator = childCollection.iterator();
					while (iterator.hasNext())
					{
						if (isMap)
						{
							Map.Entry entry = (Map.Entry) iterator.next();
							childObject = (PersistentDataObject) entry.getValue();
						}
						else
						{
							childObject = (PersistentDataObject) iterator.next();
						}
						
						// remove the item only if it is already persisted
						if (!childObject.getMutableRepositoryItem().isTransient())
						{
							childObject.remove();
						}
					}
		
					break;
		    		
				default:
					if (getApplicationLogger().isLoggingDebug())
					{
						getApplicationLogger().logDebug("For RepositoryServiceDescription object {RepositoryId=" + getMutableRepositoryItem().getRepositoryId() + "Value for property " + pPropertyName + " not persisted");
					}
			}
		}
		catch(ClassCastException cce)
		{
			// The stack trace is printed before wrapping, in addition to the rethrow.
			cce.printStackTrace();
			throw new ConsumerException(cce);
		}
	}

}
