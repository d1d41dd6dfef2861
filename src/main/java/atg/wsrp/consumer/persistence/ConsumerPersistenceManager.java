/*
 * Declares the persistence operations a WSRP consumer uses to read and write producers, portlet
 * descriptions and its registration data. Generic data objects are addressed by an int data object
 * type code and a string id. Typed accessors return WSRP objects built from the stored data. Every
 * operation reports failure as ConsumerException.
 */
package atg.wsrp.consumer.persistence;

import atg.apache.wsrp4j.consumer.Producer;
import atg.wsrp.consumer.ConsumerException;

import java.util.Collection;

import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.RegistrationData;

/**
 * Interface : ConsumerPersistenceManager
 */
public interface ConsumerPersistenceManager 
{

   public static String CLASS_VERSION =
      "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/ConsumerPersistenceManager.java#2 $$Change: 651448 $";
 
   //-------------------------------------
   // Instance methods 
   //-------------------------------------  
    public abstract Collection getExistingDataObjects(int pDataObjectType) throws ConsumerException;
    
    public abstract PersistentDataObject getExistingDataObject(int pDataObjectType, String pDataObjectId) throws ConsumerException;
    
    public abstract PersistentDataObject createDataObjects(int pDataObjectType) throws ConsumerException;

    /**
     * The add, get and update registration methods work on a single registration record of the
     * consumer, not on one per producer.
     */
    public abstract void addRegistrationData(RegistrationData pRegistrationData) throws ConsumerException;
    
    public abstract RegistrationData getRegistrationData() throws ConsumerException;
    
    public abstract void updateRegistrationData(RegistrationData pRegistrationData) throws ConsumerException;

    public abstract Producer getProducer(String pProducerID) throws ConsumerException;
    
    public abstract ATGPortletDescription getPortletDescription(String pPortletDescriptionID) throws ConsumerException;
    
    /**
     * Returns the repository id of the stored copy, which carries the new handle under the given
     * producer.
     */
    public abstract String clonePortlet(PortletDescription pPortletDescription,
                                        String pNewPortletHandle, 
                                        String pProducerId)
       throws ConsumerException;
                                        
    
}
