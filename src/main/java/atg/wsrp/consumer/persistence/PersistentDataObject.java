package atg.wsrp.consumer.persistence;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.wsrp.consumer.ConsumerException;

/**
 * This interface specifies the methods that each data object that is 
 * stored in the persistence layer of the WSRP Consumer has to
 * implement.  The methods contained in this interface deal with the 
 * mapping of data objects to the repository items and the persistence 
 * of the data objects itself.
 *
 */
public interface PersistentDataObject {

    /**
     * Fields declared in an interface are implicitly public, static and final. This string and the
     * action codes below are therefore compile-time constants, and their values are copied into
     * every class that uses them. Changing one of the codes requires recompiling those classes,
     * and the four codes must stay distinct. getPersistentAction and setPersistentAction use
     * exactly the values 40 to 43. UNSPECIFIED means none of add, update or remove has been chosen
     * yet. getMutableRepositoryItem reports a missing item with NotInitializedException rather
     * than by returning null.
     */
    public static String CLASS_VERSION =
        "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/PersistentDataObject.java#2 $" +
        "$Change: 651448 $";


    /** Persistent action: item added to repository */
    public static final int ADDED = 40;
    /** Persistent action: item modified in repository */
    public static final int MODIFIED = 41;
    /** Persistent action: item removed from repository */
    public static final int REMOVED = 42;
    /** Persistent action: action not yet specified */
    public static final int UNSPECIFIED = 43;


    /**
     * Sets an ApplicationLogger on this persistent data object.
     *
     * @param pApplicationLogger the ApplicationLogger
     */
    public void setApplicationLogger(ApplicationLogging pApplicationLogger);

    /** 
     * This method sets the mutable repository the data object persists to.
     *
     * @param pMutableRepository the mutable repository object
     */
    public void setMutableRepository(MutableRepository pMutableRepository);

    /** 
     * This method sets the id of the mutable repository item the data object 
     * persists to.
     *
     * @param pRepositoryId the id of the mutable repository item
     */
    public void setRepositoryId(String pRepositoryId);

    /** 
     * This method stores a mutable repository item as a property of the persistent
     * data object.
     *
     * @param pRepositoryItem the mutable repository item
     */
    public void setRepositoryItem(MutableRepositoryItem pRepositoryItem);

    /** 
     * This method returns the mutable repository item the data object represents.
     *
     * @throws NotInitializedException if no mutable repository item is associated with the data object
     *
     */
    public MutableRepositoryItem getMutableRepositoryItem()
        throws NotInitializedException;

   /**
    * Creates the mutable repository item the data object represents.
    *
    * @throws ConsumerException if problems occur
    */
    public void createRepositoryItem()
        throws ConsumerException;
    
    /**
     * Returns the name of the repository item descriptor corresponding to the
     * data object
     *
     * @return the item descriptor name
     */
    public String getItemDescriptorName();


    /** 
     * This method return the persistent action associated with this
     * data object, as one of the values ADDED, MODIFIED,
     * REMOVED, or UNSPECIFIED. 
     * 
     * @return  one of the values ADDED, MODIFIED, REMOVED, or UNSPECIFIED 
     */
    public int getPersistentAction();


    /** 
     * This method sets the persistent action for the data object to one 
     * of the values ADDED, MODIFIED, REMOVED, or UNSPECIFIED.
     * 
     * @param pPersistentAction the persistent action to be used  
     */
    public void setPersistentAction(int pPersistentAction);

    /** 
     * Add the persistent data object to the repository by creating a new 
     * item associated with the data object. The new item has to be added
     * and the repository and all properties of the item have to be set
     * from the data object's properties.<br>
     *
     * @throws ConsumerException if problems occur
     */
    public void add()
        throws ConsumerException;

    /** 
     * Update the persistent data object in the repository.<br> 
     *
     * @throws ConsumerException if problems occur
     */
    public void update()
        throws ConsumerException;

    /** 
     * Remove the persistent data object from the repository.<br>
     *
     * @throws ConsumerException if problems occur
     */
    public void remove()
        throws ConsumerException;


}
