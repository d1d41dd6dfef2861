package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.ATGPortletDescription;
import atg.wsrp.consumer.persistence.IllegalChildObjectException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;
import atg.wsrp.consumer.persistence.PersistentDataObjectFactory;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oasis.names.tc.wsrp.v1.types.ServiceDescription;

/**
 * Represents WSRPConsumer Persistence Data object which corresponds to
 * a single row of data of the Database table. It implements the data
 * elements of entity "producer". It uses a MutableRepositoryItem
 * (Type - "producer") to store its own data.
 *
 */

public class RepositoryProducer extends PersistentDataObjectAdapter{


  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/om/RepositoryProducer.java#2 $$Change: 651448 $";

  /** The name of this entity to be found in the ATG Repository **/
  public static final String ITEM_DESCRIPTOR_NAME = "producer";

  /** Name of the producer.
    *   Repository Type: string
    */
  public static final String PRODUCER_NAME_PROPERTY = "producerName";

  /** Short description of the producer */
  public static final String PRODUCER_DESCRIPTION_PROPERTY = "producerDescription";

  /** URL of the producer.
    *   Repository type - string
    */
  public static final String PRODUCER_URL_PROPERTY = "producerURL";

  /** The URL can be used to perform a Service Description operation on the portlet producer.
    *   Repository type - string
    */
  public static final String SERVICE_DESCRIPTION_URL_PROPERTY = "serviceDescriptionURL";

  /** The URL can be used to perform a Markup operation on the portlet producer
    *   Repository type - string
    */
  public static final String MARKUP_URL_PROPERTY = "markupURL";

  /** String that can be used to perform a Registration operation on the portlet producer */
  public static final String REGISTRATION_URL_PROPERTY = "registrationURL";

  /** URL used to perform a 'Portlet Management' operation on the portlet producer */
  public static final String PORTLET_MANAGEMENT_URL_PROPERTY = "portletManagementURL";

  /** Registration handle of the producer.
    *   Repository type - string
    */
  public static final String REGISTRATION_HANDLE_PROPERTY = "registrationHandle";

  /** The registration state of the producer.
    *   Repository type - bytes
    */
  public static final String REGISTRATION_STATE_PROPERTY = "registrationState";

  /** The WSRP service description of the producer, stored as a child repository item. */
  public static final String PRODUCER_SERVICE_DESCRIPTION_PROPERTY = "producerServiceDescription";

  /** Date when this producer was last updated or added */
  public static final String LAST_MODIFIED_PROPERTY = "lastModifiedDate";

  /** Set of portlet descriptions available from the producer **/
  public static final String AVAILABLE_PORTLETS_PROPERTY = "availablePortlets";

  /**
   * Assigned only by getAvailablePortlets().
   */
  private Set availablePortlets;

  /**
   * Set producer name.
   *
   * @param pProducerName producer name
   * @exception ConsumerException
   */
  public void setProducerName(String pProducerName)
    throws ConsumerException
  {

    getMutableRepositoryItem().setPropertyValue(PRODUCER_NAME_PROPERTY, pProducerName);
  }

  /**
   * Get producer name.
   *
   * @return String producer name
   * @exception ConsumerException
   */
  public String getProducerName()
    throws ConsumerException
  {
  try {
    // A stored value of another type surfaces as ConsumerException rather than ClassCastException.
    // The same holds for every getter below.
    return (String)getMutableRepositoryItem().getPropertyValue(PRODUCER_NAME_PROPERTY);
    }
    catch( ClassCastException cce ){
      throw new ConsumerException( cce );
      }
  }

  /**
   * Set producer description
   *
   * @param pProducerDescription producer description
   * @exception ConsumerException
   */
  public void setProducerDescription(String pProducerDescription)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(PRODUCER_DESCRIPTION_PROPERTY, pProducerDescription);
  }

  /**
   * Get producer description.
   *
   * @return String producer description
   * @exception ConsumerException
   */
  public String getProducerDescription()
    throws ConsumerException
  {
    try {
      return (String)getMutableRepositoryItem().getPropertyValue(PRODUCER_DESCRIPTION_PROPERTY);
        }
        catch( ClassCastException cce ){
         throw new ConsumerException( cce );
          }
  }

  /**
   * Set producer URL
   *
   * @param pProducerURL producer URL
   * @exception ConsumerException
   */
  public void setProducerURL(String pProducerURL)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(PRODUCER_URL_PROPERTY, pProducerURL);
  }

  /**
   * Get producer URL.
   *
   * @return String producer URL.
   * @exception ConsumerException
   */
  public String getProducerURL()
    throws ConsumerException
  {
    try{
    return (String)getMutableRepositoryItem().getPropertyValue(PRODUCER_URL_PROPERTY);
      }
      catch( ClassCastException cce ){
       throw new ConsumerException( cce );
        }
  }

  /**
   * Set producer service description URL
   *
   * @param pServiceDescriptionURL producer service description URL
   * @exception ConsumerException
   */
  public void setServiceDescriptionURL(String pServiceDescriptionURL)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(SERVICE_DESCRIPTION_URL_PROPERTY, pServiceDescriptionURL);
  }

  /**
   * Get producer services description URL.
   *
   * @return String producer services description URL
   * @exception ConsumerException
   */
  public String getServiceDescriptionURL()
    throws ConsumerException
  {
    try{
      return (String)getMutableRepositoryItem().getPropertyValue(SERVICE_DESCRIPTION_URL_PROPERTY);
      }
      catch( ClassCastException cce ){
       throw new ConsumerException( cce );
       }
  }

  /**
   * Set producer markup URL
   *
   * @param pMarkupURL producer markup URL
   * @exception ConsumerException
   */
  public void setMarkupURL(String pMarkupURL)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(MARKUP_URL_PROPERTY, pMarkupURL);
  }

  /**
   * Get producer markup URL.
   *
   * @return String producer markup URL
   * @exception ConsumerException
   */
  public String getMarkupURL()
    throws ConsumerException
  {
  try{
    return (String)getMutableRepositoryItem().getPropertyValue(MARKUP_URL_PROPERTY);
    }
    catch( ClassCastException cce ){
     throw new ConsumerException( cce );
     }
  }

  /**
   * Set producer registration URL
   *
   * @param pRegistrationURL producer registration URL
   * @exception ConsumerException
   */
  public void setRegistrationURL(String pRegistrationURL)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(REGISTRATION_URL_PROPERTY, pRegistrationURL);
  }

  /**
   * Get producer registration URL.
   *
   * @return String producer registration URL
   * @exception ConsumerException
   */
  public String getRegistrationURL()
    throws ConsumerException
  {
    try{
      return (String)getMutableRepositoryItem().getPropertyValue(REGISTRATION_URL_PROPERTY);
      }
      catch( ClassCastException cce ){
       throw new ConsumerException( cce );
       }
  }

  /**
   * Set producer portlet management URL
   *
   * @param pPortletManagementURL producer portlet management URL
   * @exception ConsumerException
   */
  public void setPortletManagementURL(String pPortletManagementURL)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(PORTLET_MANAGEMENT_URL_PROPERTY, pPortletManagementURL);
  }

  /**
   * Get producer portlet management URL.
   *
   * @return String producer portlet management URL
   * @exception ConsumerException
   */
  public String getPortletManagementURL()
    throws ConsumerException
  {
    try{
      return (String)getMutableRepositoryItem().getPropertyValue(PORTLET_MANAGEMENT_URL_PROPERTY);
      }
      catch( ClassCastException cce ){
       throw new ConsumerException( cce );
       }
  }

  /**
   * Set producer registration handle
   *
   * @param pRegistrationHandle producer registration handle
   * @exception ConsumerException
   */
  public void setRegistrationHandle(String pRegistrationHandle)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(REGISTRATION_HANDLE_PROPERTY, pRegistrationHandle);
  }

  /**
   * Get producer registration handle.
   *
   * @return String producer registration handle
   * @exception ConsumerException
   */
  public String getRegistrationHandle()
    throws ConsumerException
  {
    try{
      return (String)getMutableRepositoryItem().getPropertyValue(REGISTRATION_HANDLE_PROPERTY);
      }
      catch( ClassCastException cce ){
       throw new ConsumerException( cce );
      }
  }

  /**
   * Set producer registration state as a byte array
   *
   * @param pRegistrationState state as a byte array
   * @exception ConsumerException
   */
  public void setRegistrationState(byte[] pRegistrationState)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(REGISTRATION_STATE_PROPERTY, pRegistrationState);
  }

  /**
   * Get producer registration state.
   *
   * @return byte array of registration state
   * @exception ConsumerException
   */
  public byte[] getRegistrationState()
    throws ConsumerException
  {
    try{
      return (byte[])getMutableRepositoryItem().getPropertyValue(REGISTRATION_STATE_PROPERTY);
      }
      catch( ClassCastException cce ){
       throw new ConsumerException( cce );
       }
  }

  /**
   * Get the last modified date for this producer
   *
   * @return Date represent the last modified date
   * @exception ConsumerException
   */
  public Date getLastModifiedDate()
    throws ConsumerException
  {
  try{
    return (Date)getMutableRepositoryItem().getPropertyValue(LAST_MODIFIED_PROPERTY);
    }
    catch( ClassCastException cce ){
     throw new ConsumerException( cce );
     }
  }

  /**
   * Set last modified date
   *
   * @param pRegistrationDate the last modified date.
   * @exception ConsumerException
   */
  public void setLastModifiedDate(Date pRegistrationDate)
    throws ConsumerException
  {
    getMutableRepositoryItem().setPropertyValue(LAST_MODIFIED_PROPERTY, pRegistrationDate);
  }

  /**
   * Set producer service description object
   *
   * @param pServiceDescription specifies the serviceDescription object
   * @exception ConsumerException
   */
  public void setServiceDescription(ServiceDescription pServiceDescription)
    throws ConsumerException
  {
    try {
    RepositoryServiceDescription dataObj
      = null;

    // Every call builds a fresh child item. A factory result of another type raises
    // ClassCastException, which is rethrown as ConsumerException.
    dataObj = (RepositoryServiceDescription)PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.PRODUCER_SERVICE_DESCRIPTION);

    initialize(null, dataObj);
    dataObj.setPersistentAction(ADDED);

    // pServiceDescription must not be null, since its getters are called without a check.
    dataObj.setRequiresRegistration( pServiceDescription.isRequiresRegistration() );
    dataObj.setRequiresInitCookie( pServiceDescription.getRequiresInitCookie() );

    dataObj.setResourceList( pServiceDescription.getResourceList() );

    dataObj.setLocales( pServiceDescription.getLocales() );

    dataObj.setUserCategoryDescriptions( pServiceDescription.getUserCategoryDescriptions() );
    dataObj.setCustomUserProfileItemDescriptions( pServiceDescription.getCustomUserProfileItemDescriptions() );
    dataObj.setCustomWindowStateDescriptions( pServiceDescription.getCustomWindowStateDescriptions() );
    dataObj.setCustomModeDescriptions( pServiceDescription.getCustomModeDescriptions() );

    // The producer's property points at the new child item, replacing whatever item it referred to
    // before.
    getMutableRepositoryItem().setPropertyValue(PRODUCER_SERVICE_DESCRIPTION_PROPERTY,dataObj.getMutableRepositoryItem());

    // The child is added here right away, not when the producer's add() runs.
    dataObj.add();
    }
     catch( ClassCastException cce ){
        throw new ConsumerException( cce );
         }
  }

  /**
   * Get producer service description object
   *
   * @return ServiceDescription specifies the serviceDescription object
   * @exception ConsumerException
   */
  public ServiceDescription getServiceDescription()
   throws ConsumerException
  {
    try {
      RepositoryServiceDescription dataObj = null;
      ServiceDescription serviceDescription = null;

      // Every call wraps the child item stored now, also when an earlier call registered a wrapper,
      // so a description set since then is the one read.
      dataObj = (RepositoryServiceDescription)PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.PRODUCER_SERVICE_DESCRIPTION);

      // An absent child item means no service description is stored, and null is returned.
      RepositoryItem childItem = (RepositoryItem)getMutableRepositoryItem().getPropertyValue(PRODUCER_SERVICE_DESCRIPTION_PROPERTY);
      if (childItem != null){
        // The wrapper is loaded from the stored child item by its repository id.
        initialize(null, dataObj, childItem.getRepositoryId());
        // A new ServiceDescription is built from the stored values on each load. Changing it does
        // not change the stored item.
        serviceDescription = new ServiceDescription();
        serviceDescription.setRequiresRegistration(dataObj.isRequiresRegistration());
        serviceDescription.setRequiresInitCookie(dataObj.getRequiresInitCookie());
        serviceDescription.setResourceList(dataObj.getResourceList());
        serviceDescription.setLocales(dataObj.getLocales());
        serviceDescription.setUserCategoryDescriptions(dataObj.getUserCategoryDescriptions());
        serviceDescription.setCustomUserProfileItemDescriptions(dataObj.getCustomUserProfileItemDescriptions());
        serviceDescription.setCustomWindowStateDescriptions(dataObj.getCustomWindowStateDescriptions());
        serviceDescription.setCustomModeDescriptions(dataObj.getCustomModeDescriptions());

        // Registering the wrapper as a child object lets remove() reach it after calling this
        // method.
        addChildObject(PRODUCER_SERVICE_DESCRIPTION_PROPERTY,dataObj);
      }
      else{
         return null;
      }

      return serviceDescription;
  }
    catch( ClassCastException cce ){
     throw new ConsumerException( cce );
     }
  }

  /**
   * Checks the given portlets against the available portlets and removes the
   * repository items of those marked for removal.
   *
   * @param pAvailablePortletsSet set of RepositoryPortletDescription objects
   * @exception ConsumerException
   */
  public void setAvailablePortlets(Set pAvailablePortletsSet)
    throws ConsumerException
  {
    try {
    // Null or empty input is a no-op, so no exception is raised for it.
    if (pAvailablePortletsSet == null || pAvailablePortletsSet.isEmpty()) return;

    Set childSet = getAvailablePortlets();
    Set repositoryItemSet = (Set)getMutableRepositoryItem().getPropertyValue(AVAILABLE_PORTLETS_PROPERTY);

    // The input may only refer to portlets that are already loaded. With no loaded children or no
    // stored items there is nothing to match against, so the call fails instead of silently doing
    // nothing.
    if (childSet == null || childSet.isEmpty() || repositoryItemSet == null || repositoryItemSet.isEmpty()){
      throw new IllegalChildObjectException("Invalid set of Child object passed"
        + "as argument");
    }

    RepositoryPortletDescription dataObj = null;
    Iterator iterator = pAvailablePortletsSet.iterator();
    while (iterator.hasNext()){
      dataObj = (RepositoryPortletDescription)iterator.next();

      // Every element must be one of the wrappers returned by getAvailablePortlets(), as decided
      // by contains() on that set. A wrapper built elsewhere with the same data is refused.
      if (!childSet.contains(dataObj)){
        throw new IllegalChildObjectException("Invalid set of Child object passed"
          + "as argument");
      }

      // Only two actions matter here. ADDED is rejected outright. REMOVED, the value
      // remove() also passes, drops the matching stored item from the producer's set. Any other
      // action leaves the set untouched.
      switch (dataObj.getPersistentAction()){
        case ADDED:
          throw new IllegalChildObjectException("Invalid set of Child object passed"
            + "as argument");

        case REMOVED:
          Iterator innerIter = repositoryItemSet.iterator();
          while(innerIter.hasNext()){
            RepositoryItem item = (RepositoryItem)innerIter.next();
            // Items are matched by repository id, not by object identity, so the wrapper and the
            // stored item may be different instances.
            if (item.getRepositoryId().equals(dataObj.getMutableRepositoryItem().getRepositoryId()))
            {
              // Removal goes through the iterator because removing from the set while iterating it
              // would throw ConcurrentModificationException.
              innerIter.remove();
            }
          }
          break;
        default :
          break;
      }
    }
  }
    catch( ClassCastException cce ){
     throw new ConsumerException( cce );
     }
  }

  /**
   * Get the corresponding Set of portlets associated(available portlets) with
   * instance of this class.
   *
   * @return A Set of RepositoryPortletDescription objects
   * @exception ConsumerException
   */
  public Set getAvailablePortlets()
    throws ConsumerException
  {
    try{
    RepositoryPortletDescription dataObj = null;
    Iterator iterator = null;
    Set childSet = (Set)getChildObject(AVAILABLE_PORTLETS_PROPERTY);

    // The wrapper set is built once and then cached as a child object. Later calls reuse it,
    // including any wrappers added by addAvailablePortlet().
    if (childSet == null){
      Set repositoryItemSet = (Set)getMutableRepositoryItem().
        getPropertyValue(AVAILABLE_PORTLETS_PROPERTY);
      // An absent or empty stored set yields null, not an empty set, so callers have to check for
      // null. addAvailablePortlet() does this.
      if (repositoryItemSet == null || repositoryItemSet.isEmpty()) return null;

      childSet = new HashSet();

      iterator = repositoryItemSet.iterator();
      while (iterator.hasNext()){
        RepositoryItem item = (RepositoryItem)iterator.next();
        dataObj =
          (RepositoryPortletDescription)PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.AVAILABLE_PORTLET_DESCRIPTION);

        // Each wrapper is tied to the id of an already stored item. No new item is created here.
        initialize(null, dataObj, item.getRepositoryId());

        childSet.add(dataObj);
      }
      addChildObject(AVAILABLE_PORTLETS_PROPERTY, childSet);
    }
    // The field only mirrors the last set returned by this method.
    availablePortlets = childSet;
    return availablePortlets;
    }
    catch( ClassCastException cce ){
     throw new ConsumerException( cce );
       }
  }

  /**
   * Add a portlet that is available for us to display to the user.
   *
   * @param pPortletDescription specifies the portlet description object
   * @exception ConsumerException
   */
  public void addAvailablePortlet(ATGPortletDescription pPortletDescription)
    throws ConsumerException
  {
    try {
    if (pPortletDescription == null) return;


    Set repositoryItemSet = (Set)getMutableRepositoryItem().getPropertyValue(AVAILABLE_PORTLETS_PROPERTY);
    if (repositoryItemSet == null)
      repositoryItemSet = new HashSet();

    // Existing portlets are loaded before the new one is added, so the cached set holds both old
    // and new wrappers. When nothing is stored yet, an empty set is registered as the child
    // collection instead.
    Set childSet = getAvailablePortlets();
    if (childSet == null){
      childSet = new HashSet();

      addChildObject(AVAILABLE_PORTLETS_PROPERTY, childSet);
    }

    // Each call creates a new portlet item, even when a portlet with the same handle is already in
    // the set.
    RepositoryPortletDescription dataObj = (RepositoryPortletDescription)PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.AVAILABLE_PORTLET_DESCRIPTION);
    initialize(null, dataObj);
    dataObj.setPersistentAction(ADDED);
    dataObj.setPortletHandle(pPortletDescription.getPortletHandle());
    dataObj.setMarkupTypes(pPortletDescription.getMarkupTypes());
    dataObj.setPortletType(pPortletDescription.getPortletType());
    dataObj.setGroupID(pPortletDescription.getGroupID());
    dataObj.setDescription(pPortletDescription.getDescription());
    dataObj.setShortTitle(pPortletDescription.getShortTitle());
    dataObj.setTitle(pPortletDescription.getTitle());
    dataObj.setDisplayName(pPortletDescription.getDisplayName());
    dataObj.setUserCategories(pPortletDescription.getUserCategories());
    dataObj.setUserProfileItems(pPortletDescription.getUserProfileItems());
    dataObj.setUsesMethodGet(pPortletDescription.getUsesMethodGet());
    dataObj.setDefaultMarkupSecure(pPortletDescription.getDefaultMarkupSecure());
    dataObj.setOnlySecure(pPortletDescription.getOnlySecure());
    dataObj.setUserContextStoredInSession(pPortletDescription.getUserContextStoredInSession());
    dataObj.setTemplatesStoredInSession(pPortletDescription.getTemplatesStoredInSession());
    dataObj.setHasUserSpecificState(pPortletDescription.getHasUserSpecificState());
    dataObj.setDoesUrlTemplateProcessing(pPortletDescription.getDoesUrlTemplateProcessing());
    dataObj.setLastModifiedDate(new Date());

    // The child item is added first, and only then is its repository item linked into the
    // producer's property.
    dataObj.add();

    repositoryItemSet.add(dataObj.getMutableRepositoryItem());
    // The set is written back explicitly, because it may be the fresh set created above rather
    // than the one read from the item.
    getMutableRepositoryItem().setPropertyValue(AVAILABLE_PORTLETS_PROPERTY, repositoryItemSet);

    // This keeps the cached wrappers in step with the stored item set, so a later update() or
    // remove() sees the new portlet.
    childSet.add(dataObj);
  }
    catch( ClassCastException cce ){
     throw new ConsumerException( cce );
     }
  }

  @Override
  public String getItemDescriptorName()
  {
    return ITEM_DESCRIPTOR_NAME;
  }

  @Override
  public void add()
    throws ConsumerException
  {
    // rollback stays true until every step has succeeded, so any exception makes the finally block
    // roll the transaction back.
    boolean rollback = true;
    TransactionDemarcation td = null;
    if (getApplicationLogger().isLoggingDebug()){
      getApplicationLogger().logDebug("Adding the RepositoryServiceDescription object {RepositoryId="
        + (getMutableRepositoryItem().getRepositoryId()) + "}");
    }

    try {
      // td is only created when isTransactional() is true. The finally block relies on the same
      // answer there, otherwise td.end() is called on null.
      if (isTransactional()){
        td = new TransactionDemarcation();
        td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      }
      performPersistentActionOnChildObject(ADDED,
        PRODUCER_NAME_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        PRODUCER_DESCRIPTION_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        PRODUCER_URL_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        SERVICE_DESCRIPTION_URL_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        MARKUP_URL_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        REGISTRATION_URL_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        PORTLET_MANAGEMENT_URL_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        REGISTRATION_HANDLE_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        REGISTRATION_STATE_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        PRODUCER_SERVICE_DESCRIPTION_PROPERTY, true);

      performPersistentActionOnChildObject(ADDED,
        LAST_MODIFIED_PROPERTY, true);

      // Child objects and the child collection are processed before the producer item itself is
      // added.
      performPersistentActionOnChildCollection(ADDED,
        AVAILABLE_PORTLETS_PROPERTY, true);

      getMutableRepository().addItem(getMutableRepositoryItem());

      if (getApplicationLogger().isLoggingDebug()){
        getApplicationLogger().logDebug("Completed Adding the RepositoryServiceDescription object {RepositoryId="
          + (getMutableRepositoryItem().getRepositoryId()) + "}");
      }

      // This runs only after the repository call succeeded. An exception leaves the cached
      // children in place.
      clearChildObjects();
      rollback = false;
    }
    catch (ClassCastException cce){
      throw new ConsumerException(cce);
    }
    catch (RepositoryException re){
      throw new ConsumerException(re);
    }
    catch (TransactionDemarcationException tde) {
      throw new ConsumerException(tde);
    }
    finally{
      if (isTransactional()){
        try {
          // An exception thrown while ending the transaction replaces any exception already
          // leaving the try block, so the original cause is lost.
          td.end(rollback);
        }
        catch (TransactionDemarcationException tde) {
         if (getApplicationLogger().isLoggingError())
           getApplicationLogger().logError(tde);
         throw new ConsumerException(tde);
        }
      }
    }
  }


  @Override
  public void update()
    throws ConsumerException
  {
    boolean rollback = true;
    TransactionDemarcation td = null;
    if (getApplicationLogger().isLoggingDebug())
      getApplicationLogger().logDebug("Updating the RepositoryServiceDescription object {RepositoryId="
        + (getMutableRepositoryItem().getRepositoryId()) + "}");
    try {
      // As in add(), td exists only when isTransactional() is true, and the finally block depends
      // on the same answer.
      if (isTransactional()){
        td = new TransactionDemarcation();
        td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      }
      performPersistentActionOnChildObject(MODIFIED,
        PRODUCER_NAME_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        PRODUCER_DESCRIPTION_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        PRODUCER_URL_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        SERVICE_DESCRIPTION_URL_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        MARKUP_URL_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        REGISTRATION_URL_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        PORTLET_MANAGEMENT_URL_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        REGISTRATION_HANDLE_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        REGISTRATION_STATE_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        PRODUCER_SERVICE_DESCRIPTION_PROPERTY, true);

      performPersistentActionOnChildObject(MODIFIED,
        LAST_MODIFIED_PROPERTY, true);

      performPersistentActionOnChildCollection(MODIFIED,
        AVAILABLE_PORTLETS_PROPERTY, true);

      // Children are processed with MODIFIED before the producer item is updated.
      getMutableRepository().updateItem(getMutableRepositoryItem());

      if (getApplicationLogger().isLoggingDebug())
        getApplicationLogger().logDebug("Completed Updating the RepositoryServiceDescription object {RepositoryId="
          + (getMutableRepositoryItem().getRepositoryId()) + "}");

      clearChildObjects();
      // Cleared only on success, so a failed update keeps the loaded children for another attempt.
      rollback = false;
    }
    catch (ClassCastException cce){
     throw new ConsumerException(cce);
    }
    catch (RepositoryException re){
     throw new ConsumerException(re);
    }
    catch (TransactionDemarcationException tde){
     throw new ConsumerException(tde);
    }
    finally{
     if (isTransactional()){
       try {
        // Failure here replaces any exception already thrown in the try block.
        td.end(rollback);
       }
       catch (TransactionDemarcationException tde) {
         if (getApplicationLogger().isLoggingError())
           getApplicationLogger().logError(tde);
         throw new ConsumerException(tde);
       }
     }
    }
  }

  @Override
  public void remove()
    throws ConsumerException
  {
    boolean rollback = true;
    TransactionDemarcation td = null;
    if (getApplicationLogger().isLoggingDebug())
      getApplicationLogger().logDebug("Removing the RepositoryServiceDescription object {RepositoryId="
        + (getMutableRepositoryItem().getRepositoryId()) + "}");
    try {
      // As in add(), td exists only when isTransactional() is true.
      if (isTransactional()){
        td = new TransactionDemarcation();
        td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      }

      // Children are removed before the producer item, so nothing the producer refers to is left
      // behind once removeItem() runs.
      performPersistentActionOnChildObject(REMOVED,
        PRODUCER_NAME_PROPERTY, true);

      performPersistentActionOnChildObject(REMOVED,
        PRODUCER_DESCRIPTION_PROPERTY, true);

      performPersistentActionOnChildObject(REMOVED,
        PRODUCER_URL_PROPERTY, true);

      performPersistentActionOnChildObject(REMOVED,
        SERVICE_DESCRIPTION_URL_PROPERTY, true);

      performPersistentActionOnChildObject(REMOVED,
        MARKUP_URL_PROPERTY, true);

      performPersistentActionOnChildObject(REMOVED,
        REGISTRATION_URL_PROPERTY, true);

      performPersistentActionOnChildObject(REMOVED,
        PORTLET_MANAGEMENT_URL_PROPERTY, true);

      performPersistentActionOnChildObject(REMOVED,
        REGISTRATION_HANDLE_PROPERTY, true);

      getRegistrationState();
      performPersistentActionOnChildObject(REMOVED,
        REGISTRATION_STATE_PROPERTY, true);

      // loads the child object so that it is removed as well
      getServiceDescription();
      performPersistentActionOnChildObject(REMOVED,
        PRODUCER_SERVICE_DESCRIPTION_PROPERTY, true);

      performPersistentActionOnChildObject(REMOVED,
        LAST_MODIFIED_PROPERTY, true);

      // loads the child collection so that it is removed as well
      getAvailablePortlets();
      performPersistentActionOnChildCollection(REMOVED,
        AVAILABLE_PORTLETS_PROPERTY, true);

      // The producer item goes last, after all its children have been processed in the same
      // transaction.
      removeItem();

      if (getApplicationLogger().isLoggingDebug())
        getApplicationLogger().logDebug("Completed Removing the RepositoryServiceDescription object {RepositoryId="
          + (getMutableRepositoryItem().getRepositoryId()) + "}");

      clearChildObjects();
      rollback = false;
    }
    catch (ClassCastException cce){
      throw new ConsumerException(cce);
    }
    catch (RepositoryException re){
      throw new ConsumerException(re);
    }
    catch (TransactionDemarcationException tde) {
      throw new ConsumerException(tde);
    }
    finally{
      if (isTransactional()){
        try {
          // Failure here replaces any exception already thrown in the try block.
          td.end(rollback);
        }
        catch (TransactionDemarcationException tde) {
         if (getApplicationLogger().isLoggingError())
           getApplicationLogger().logError(tde);
         throw new ConsumerException(tde);
        }
      }
    }
  }
}
