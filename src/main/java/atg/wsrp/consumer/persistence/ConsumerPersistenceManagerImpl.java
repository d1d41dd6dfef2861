/*
 * Maps WSRP consumer data (producers, available portlet descriptions and a single registration
 * record) onto items of a mutable repository, and back into WSRP objects. doStartService must run
 * first: it takes the repository from Utilities and builds the map from type codes, as decimal
 * strings, to item descriptor names that the three generic lookup methods consult. Each lookup
 * builds a PersistentDataObject from PersistentDataObjectFactory and wires it with this service as
 * logger, the repository, the item and its id. getProducer, getPortletDescription and
 * getRegistrationData then copy its fields into ProducerImpl, PortletDescription or
 * RegistrationData. Repository failures are rethrown as ConsumerException.
 */
package atg.wsrp.consumer.persistence;

import atg.apache.wsrp4j.consumer.Producer;
import atg.apache.wsrp4j.consumer.driver.ProducerImpl;
import atg.apache.wsrp4j.exception.WSRPException;
import atg.core.util.SoftUnsynchronizedHashtable;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.PortletType;
import atg.wsrp.consumer.Utilities;
import atg.wsrp.consumer.persistence.om.RepositoryPortletDescription;
import atg.wsrp.consumer.persistence.om.RepositoryProducer;
import atg.wsrp.consumer.persistence.om.RepositoryRegistrationInformation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.transaction.TransactionManager;

import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;

/**
 *  Class : ConsumerPersistenceManagerImpl
 */
public class ConsumerPersistenceManagerImpl extends GenericService implements ConsumerPersistenceManager
{
   
   public static String CLASS_VERSION =
      "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/ConsumerPersistenceManagerImpl.java#2 $$Change: 651448 $";

 // ------------- Instance Variables ---------------

   private Boolean mTransactional;
   
    /**
     * Item descriptor names: doStartService maps one type code to each of them, and clonePortlet
     * queries the portlet description descriptor directly by name.
     */
    private final String PRODUCER_ITEM_DESCRIPTOR_NAME = "producer";
    private final String PORTLET_DESCRIPTION_ITEM_DESCRIPTOR_NAME = "portletDescription";
    private final String REGISTRATION_INFORMATION_ITEM_DESCRIPTOR_NAME = "registrationInformation";
    
    //Initialized in the doStartService() method
    private HashMap   mDataObjectTypeToDescriptorMap;
    /**
     * doStartService overwrites this with the repository from Utilities, so a value given through
     * setConsumerRepository before start does not survive start.
     */
    private MutableRepository   mConsumerRepository;
    /**
     * Cache of producer data objects keyed by producer id. Only clonePortlet reads or fills it, so
     * getProducer always goes to the repository.
     */
    private SoftUnsynchronizedHashtable mProducerDataObjects = new SoftUnsynchronizedHashtable();

    //-------------------------------------
    // Property: Consumer Repository
    //-------------------------------------    
    
   /**
    * @param pRepository Mutable repository to use
    */
   public void setConsumerRepository(MutableRepository pRepository)
   { 
      this.mConsumerRepository = pRepository; 
   }

   /**
    * @return Mutable repository which is being used
    */
   public MutableRepository getConsumerRepository() 
   { 
      return (this.mConsumerRepository); 
   }
   
   /**
    * Loads every item of the descriptor mapped to the type with an unconstrained query, and wraps
    * each one as a data object ready for update. It returns null for an unmapped type and an empty
    * set when the query yields null.
    */
   public Collection getExistingDataObjects(int pDataObjectType) throws ConsumerException
   {
      Collection existingDataObjects = null;
      try
      {
         // Keys are type codes as decimal strings, matching the put calls in doStartService. A
         // code with no entry there ends the method with null.
         String itemDescriptorName = (String)mDataObjectTypeToDescriptorMap.get(Integer.toString(pDataObjectType));
         if(itemDescriptorName == null)
            return null;
         
         // The set is created before the query, so a null query result still gives an empty set
         // rather than null.
         existingDataObjects = new HashSet();
         RepositoryView repView = mConsumerRepository.getView(itemDescriptorName);
         QueryBuilder qb = repView.getQueryBuilder();
         Query query = qb.createUnconstrainedQuery();
         RepositoryItem[] items = repView.executeQuery(query);
         if(items == null)
            return existingDataObjects;
         
         PersistentDataObject dataObject = null;
         for(int i=0; i < items.length; i++)
         {
            String repositoryID = items[i].getRepositoryId();
            dataObject = PersistentDataObjectFactory.getDataObject(pDataObjectType);
            dataObject.setApplicationLogger(this);
            dataObject.setMutableRepository(mConsumerRepository);
            dataObject.setRepositoryId(repositoryID);
            // The item is fetched again by id for update, so changes made through the data object
            // can be written back to the repository.
            dataObject.setRepositoryItem(mConsumerRepository.getItemForUpdate(repositoryID, itemDescriptorName));
            existingDataObjects.add(dataObject);
         }
         return existingDataObjects;
      } catch(RepositoryException rex)
      {
         // The trace is printed before wrapping; the other methods here only wrap the exception.
         rex.printStackTrace();
         throw new ConsumerException(rex);
      }
   }

   /**
    * Fetches one item for update by id and wraps it. It returns null both for an unmapped type and
    * for an id with no item, so callers cannot tell the two cases apart.
    */
   public PersistentDataObject getExistingDataObject(
                                   int pDataObjectType, 
                                   String pDataObjectId) 
      throws ConsumerException
   {
      String itemDescriptorName = (String)mDataObjectTypeToDescriptorMap.get(Integer.toString(pDataObjectType));
      if(itemDescriptorName == null)
         return null;
      
      PersistentDataObject dataObject = null;
      try
      {
         MutableRepositoryItem repositoryItem = 
            mConsumerRepository.getItemForUpdate(pDataObjectId, 
                                                                         itemDescriptorName);
         if (repositoryItem != null)
         {
            dataObject = PersistentDataObjectFactory.getDataObject(pDataObjectType);
            dataObject.setApplicationLogger(this);
            dataObject.setMutableRepository(this.mConsumerRepository);
            dataObject.setRepositoryItem(repositoryItem);
            dataObject.setRepositoryId(pDataObjectId);
         }
         return dataObject;
      } catch (RepositoryException rex)
      {
         throw new ConsumerException(rex);
      }
   }
   
   
   /**
    * Starts a new repository item through the data object instead of loading an existing one.
    * Unlike the loaders, this method does not call setRepositoryId itself.
    */
   public PersistentDataObject createDataObjects(int pDataObjectType) throws ConsumerException
   {
      String itemDescriptorName = (String)mDataObjectTypeToDescriptorMap.get(Integer.toString(pDataObjectType));
      if(itemDescriptorName == null)
         return null;
      
      PersistentDataObject dataObject = PersistentDataObjectFactory.getDataObject(pDataObjectType);
      dataObject.setApplicationLogger(this);
      dataObject.setMutableRepository(this.mConsumerRepository);
      dataObject.createRepositoryItem();
      return dataObject;
   }
  
   public void addRegistrationData(RegistrationData pRegistrationData) throws ConsumerException
   { 
      try
      {
         // addRegistrationData, getRegistrationData and updateRegistrationData all address the
         // item with id "111", so the consumer keeps a single registration record.
         MutableRepositoryItem itemRegistrationInformation = this.mConsumerRepository.createItem("111",REGISTRATION_INFORMATION_ITEM_DESCRIPTOR_NAME); 
         // The factory result is cast, so the REGISTRATION_DATA type code must yield a
         // RepositoryRegistrationInformation.
         RepositoryRegistrationInformation persistentRegistrationInformation =  (RepositoryRegistrationInformation) PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.REGISTRATION_DATA);
         persistentRegistrationInformation.setApplicationLogger(this);
         persistentRegistrationInformation.setMutableRepository(this.mConsumerRepository);
         persistentRegistrationInformation.setRepositoryItem(itemRegistrationInformation);  
         persistentRegistrationInformation.setRepositoryId(itemRegistrationInformation.getRepositoryId());  
         // Fields are copied one by one. A RegistrationData field is persisted only if it is
         // copied here, in updateRegistrationData, and back in getRegistrationData.
         persistentRegistrationInformation.setConsumerName(pRegistrationData.getConsumerName());
         persistentRegistrationInformation.setConsumerAgent(pRegistrationData.getConsumerAgent());
         persistentRegistrationInformation.setMethodGetSupported(pRegistrationData.isMethodGetSupported());
         persistentRegistrationInformation.setConsumerModes(pRegistrationData.getConsumerModes());
         persistentRegistrationInformation.setConsumerWindowStates(pRegistrationData.getConsumerWindowStates());
         persistentRegistrationInformation.setConsumerUserScopes(pRegistrationData.getConsumerUserScopes());
         persistentRegistrationInformation.setCustomUserProfileData(pRegistrationData.getCustomUserProfileData());
         // add() persists a new item; updateRegistrationData calls update() on the existing one
         // instead.
         persistentRegistrationInformation.add();        
      }catch(RepositoryException rex)
      {
         throw new ConsumerException(rex);
      }
   }

   /**
    * Rebuilds RegistrationData from the stored record, or returns null when no record has been
    * added yet.
    */
   public RegistrationData getRegistrationData() throws ConsumerException
   {
      RegistrationData registrationData = null;
      RepositoryRegistrationInformation persistentRegistrationInformation = 
         (RepositoryRegistrationInformation)getExistingDataObject(PersistentDataObjectFactory.REGISTRATION_DATA, "111");
      if(persistentRegistrationInformation != null)
      {
         registrationData = new RegistrationData(); 
         registrationData.setConsumerAgent(persistentRegistrationInformation.getConsumerAgent());
         registrationData.setConsumerName(persistentRegistrationInformation.getConsumerName());
         registrationData.setMethodGetSupported(persistentRegistrationInformation.isMethodGetSupported());
         registrationData.setConsumerModes(persistentRegistrationInformation.getConsumerModes());
         registrationData.setConsumerWindowStates(persistentRegistrationInformation.getConsumerWindowStates());
         registrationData.setConsumerUserScopes(persistentRegistrationInformation.getConsumerUserScopes());
         registrationData.setCustomUserProfileData(persistentRegistrationInformation.getCustomUserProfileData());
         // Side effect: every successful read overwrites the consumer environment's agent with the
         // stored agent, and this includes each getProducer call.
         Utilities.getConsumerEnvironment().setConsumerAgent(persistentRegistrationInformation.getConsumerAgent());
      }
      return registrationData;
   }
 
   /**
    * Mirrors addRegistrationData, except that it fetches the existing item for update under the
    * shared id and writes with update().
    */
   public void updateRegistrationData(RegistrationData pRegistrationData) throws ConsumerException
   {
      try
      {
         MutableRepositoryItem itemRegistrationInformation = this.mConsumerRepository.getItemForUpdate("111",REGISTRATION_INFORMATION_ITEM_DESCRIPTOR_NAME); 
         RepositoryRegistrationInformation persistentRegistrationInformation =  (RepositoryRegistrationInformation) PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.REGISTRATION_DATA);
         persistentRegistrationInformation.setApplicationLogger(this);
         persistentRegistrationInformation.setMutableRepository(this.mConsumerRepository);
         persistentRegistrationInformation.setRepositoryItem(itemRegistrationInformation);
         persistentRegistrationInformation.setRepositoryId(itemRegistrationInformation.getRepositoryId());  
         persistentRegistrationInformation.setConsumerName(pRegistrationData.getConsumerName());
         persistentRegistrationInformation.setConsumerAgent(pRegistrationData.getConsumerAgent());
         persistentRegistrationInformation.setMethodGetSupported(pRegistrationData.isMethodGetSupported());
         persistentRegistrationInformation.setConsumerModes(pRegistrationData.getConsumerModes());
         persistentRegistrationInformation.setConsumerWindowStates(pRegistrationData.getConsumerWindowStates());
         persistentRegistrationInformation.setConsumerUserScopes(pRegistrationData.getConsumerUserScopes());
         persistentRegistrationInformation.setCustomUserProfileData(pRegistrationData.getCustomUserProfileData());
         persistentRegistrationInformation.update();        
      }catch(RepositoryException rex)
      {
         throw new ConsumerException(rex);
      }
   }

   
   /**
    * Builds a ProducerImpl from the stored producer, with its endpoints, service description,
    * registration context and registration data. It returns null for an unknown id and turns a
    * WSRPException from producer setup into ConsumerException.
    */
   public Producer getProducer(String pProducerID) throws ConsumerException
   {
      ProducerImpl producer = null;
      RepositoryProducer producerDataObject = (RepositoryProducer)getExistingDataObject(PersistentDataObjectFactory.PRODUCER, pProducerID);
      if(producerDataObject != null)
      {
         try
         {
            producer = new ProducerImpl(pProducerID, producerDataObject.getMarkupURL(), producerDataObject.getServiceDescriptionURL()); 
            producer.setName(producerDataObject.getProducerName());
            producer.setDescription(producerDataObject.getProducerDescription());
            producer.setURL(producerDataObject.getProducerURL()); 
            // The service description interface is always initialized from its URL. The
            // registration and portlet management interfaces are initialized only when their URLs
            // are non-null and well-formed.
            producer.initServiceDescInterface(producerDataObject.getServiceDescriptionURL());  
            producer.setMarkupInterfaceEndpoint(producerDataObject.getMarkupURL());  
            
            String regURL = producerDataObject.getRegistrationURL();
            // The endpoint is recorded even if the URL then fails the syntax check below.
            producer.setRegistrationInterfaceEndpoint(regURL);  
            if(regURL != null)
            {
               try{
                  // Constructing a URL only checks the syntax. A malformed registration URL is
                  // reported, and the producer then has no registration interface.
                  new URL(regURL);
                  producer.initRegistrationInterface(regURL);
               }catch(MalformedURLException mex)
               {
                  mex.printStackTrace();
               }
            }
            
            String portletMgmtURL = producerDataObject.getPortletManagementURL();
            producer.setPortletManagementInterfaceEndpoint(portletMgmtURL);   
            if(portletMgmtURL != null)
            {
               try{
                  new URL(portletMgmtURL);
                  producer.initPortletManagementInterface(portletMgmtURL);
               }catch(MalformedURLException mex)
               {
                  // Like the registration URL, a malformed portlet management URL is reported,
                  // although the producer is still returned.
                  mex.printStackTrace();
               }
            }
            
            ServiceDescription serviceDesc = producerDataObject.getServiceDescription();
            producer.setServiceDescription(serviceDesc);  

            // A registration context, holding the handle and the stored state, is set only when a
            // handle is stored; without a handle the producer gets no context.
            if(producerDataObject.getRegistrationHandle() != null)
            {
               RegistrationContext regContext = new RegistrationContext();
               regContext.setRegistrationHandle(producerDataObject.getRegistrationHandle());
               regContext.setRegistrationState(producerDataObject.getRegistrationState());
               producer.setRegistrationContext(regContext);
            }
            // The registration record is read afresh on each call, and the value is null if none
            // was added.
            producer.setRegistrationData(this.getRegistrationData());
         }catch(WSRPException wex)
         {
            throw new ConsumerException(wex);
         }
      }
      return producer;
   }
   
   
   /**
    * Copies the stored portlet description into a fresh PortletDescription, converts it to
    * ATGPortletDescription and adds the stored portlet type. It returns null for an unknown id.
    */
   public ATGPortletDescription getPortletDescription(String pPortletDescriptionID) 
      throws ConsumerException
   {
      ATGPortletDescription atgPortletDescription = null;
      PortletDescription portletDescription = null;
      RepositoryPortletDescription portletDescDataObj = 
         (RepositoryPortletDescription)this.getExistingDataObject(PersistentDataObjectFactory.AVAILABLE_PORTLET_DESCRIPTION, pPortletDescriptionID);
      if(portletDescDataObj != null)
      {
         portletDescription = new PortletDescription();
         portletDescription.setDefaultMarkupSecure(portletDescDataObj.getDefaultMarkupSecure());
         portletDescription.setDescription(portletDescDataObj.getDescription());
         portletDescription.setDisplayName(portletDescDataObj.getDisplayName());
         portletDescription.setDoesUrlTemplateProcessing(portletDescDataObj.getDoesUrlTemplateProcessing());
         portletDescription.setGroupID(portletDescDataObj.getGroupID());
         portletDescription.setHasUserSpecificState(portletDescDataObj.getHasUserSpecificState());
         portletDescription.setMarkupTypes(portletDescDataObj.getMarkupTypes());
         portletDescription.setOnlySecure(portletDescDataObj.getOnlySecure());
         portletDescription.setPortletHandle(portletDescDataObj.getPortletHandle());
         portletDescription.setShortTitle(portletDescDataObj.getShortTitle());
         portletDescription.setTemplatesStoredInSession(portletDescDataObj.getTemplatesStoredInSession());
         portletDescription.setTitle(portletDescDataObj.getTitle());
         portletDescription.setUserCategories(portletDescDataObj.getUserCategories());
         portletDescription.setUserContextStoredInSession(portletDescDataObj.getUserContextStoredInSession());
         portletDescription.setUserProfileItems(portletDescDataObj.getUserProfileItems());
         portletDescription.setUsesMethodGet(portletDescDataObj.getUsesMethodGet());
         atgPortletDescription = Utilities.getATGPortletDescription(portletDescription);
         // The type is set after conversion, on the object Utilities returns, because
         // PortletDescription has no field for it.
         atgPortletDescription.setPortletType(portletDescDataObj.getPortletType());
      }
      return atgPortletDescription;
   }  
   
  
   /**
    * Stores the description under a new handle as a consumer-configured portlet of the given
    * producer. It then finds the new item's repository id by querying portlet descriptions whose
    * handle property equals that handle.
    */
   public String clonePortlet(PortletDescription pPortletDescription,
                              String         pNewPortletHandle, 
                              String         pProducerId) throws ConsumerException
   {
      String clonedDataObjectRepID = null;
      // The producer data object is cached on first use, so later clones for the same producer
      // reuse the same object and its repository item.
      RepositoryProducer producerDataObject = (RepositoryProducer)this.mProducerDataObjects.get(pProducerId);
      if(producerDataObject == null)
      {
         producerDataObject = (RepositoryProducer) getExistingDataObject(PersistentDataObjectFactory.PRODUCER, pProducerId);
         // An unknown producer id fails here rather than producing a null result.
         if(producerDataObject == null)
            throw new ConsumerException("No producer is stored under the id " + pProducerId);
         this.mProducerDataObjects.put(pProducerId, producerDataObject);
      }
      
      ATGPortletDescription atgPortletDesc = Utilities.getATGPortletDescription(pPortletDescription);
      // The new handle and the CONSUMER_CONFIGURED type replace whatever handle and type the
      // incoming description carried.
      atgPortletDesc.setPortletHandle(pNewPortletHandle);
      atgPortletDesc.setPortletType(PortletType.CONSUMER_CONFIGURED);
      producerDataObject.addAvailablePortlet(atgPortletDesc);
      // The producer, together with its added portlet, is persisted before the query below, which
      // looks the portlet up by its new handle.
      producerDataObject.update();
      
      //Get the id of the newly created portlet descriptor
      try
      {
         RepositoryView view = this.mConsumerRepository.getItemDescriptor(PORTLET_DESCRIPTION_ITEM_DESCRIPTOR_NAME).getRepositoryView();
         QueryBuilder queryBuilder = view.getQueryBuilder();
         QueryExpression handlePropExpression = queryBuilder.createPropertyQueryExpression("handle");
         QueryExpression constantExpression = queryBuilder.createConstantQueryExpression(pNewPortletHandle);        
         Query query = queryBuilder.createComparisonQuery(handlePropExpression, constantExpression, QueryBuilder.EQUALS);
         RepositoryItem[] items = view.executeQuery(query);
         if(items != null)
            clonedDataObjectRepID = items[0].getRepositoryId();
         return clonedDataObjectRepID;
      }catch(RepositoryException rex)
      {
         throw new ConsumerException(rex);
      }
   }
   
   
   /**
    * Computed on the first call and then kept: true only when the repository is a RepositoryImpl,
    * and false for a null repository. The answer does not change even if the repository is
    * replaced later.
    */
   boolean isTransactional() 
   {
      if (mTransactional == null)
         mTransactional = getConsumerRepository() instanceof RepositoryImpl;    
      return mTransactional;
   }
    
    
   /**
    * Null when the repository is not a RepositoryImpl; otherwise that repository's own transaction
    * manager.
    */
   protected TransactionManager getTransactionManager() 
   {
      if (!isTransactional())
         return null;
      else
         return ((RepositoryImpl) getConsumerRepository()).getTransactionManager();
   }

        
   // ------------------------------------------------------
   // Nucleus Service methods 
   // ------------------------------------------------------ 
   
    /**
   * We start the Consumer Persistence Manager Service. Need to
    * create a map that maps dataobject ids to repository descriptors
   */
   public void doStartService() throws ServiceException
   {
      if(isLoggingDebug())
         this.logDebug("Starting Service : " + getAbsoluteName ());

      this.mConsumerRepository = Utilities.getConsumerRepository();
      // The map is built here on each start, so the lookup methods have no map to consult until
      // this service has started.
      this.mDataObjectTypeToDescriptorMap = new HashMap();
      // Only these three type codes are mapped; for any other code getExistingDataObjects,
      // getExistingDataObject and createDataObjects return null.
      this.mDataObjectTypeToDescriptorMap.put(Integer.toString(PersistentDataObjectFactory.PRODUCER), 
                                              PRODUCER_ITEM_DESCRIPTOR_NAME);
      
      this.mDataObjectTypeToDescriptorMap.put(Integer.toString(PersistentDataObjectFactory.AVAILABLE_PORTLET_DESCRIPTION), 
                                              PORTLET_DESCRIPTION_ITEM_DESCRIPTOR_NAME);
      
      this.mDataObjectTypeToDescriptorMap.put(Integer.toString(PersistentDataObjectFactory.REGISTRATION_DATA), 
                                              REGISTRATION_INFORMATION_ITEM_DESCRIPTOR_NAME);
   
   }
  /**
   * Method doStopService.
   * @throws ServiceException
   */
   public void doStopService() throws ServiceException
   { }

}
