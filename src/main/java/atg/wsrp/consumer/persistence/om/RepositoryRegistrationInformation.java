package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * The Repository implementation of the registration information data-object
 * representing the {RegistrationData} construct in WSRP specification.
 * <p>
 *
 */
public class RepositoryRegistrationInformation
  extends PersistentDataObjectAdapter
{

  // The class version String
  public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/om/RepositoryRegistrationInformation.java#2 $$Change: 651448 $";

  //----------------------------------------------------------------
  // STATIC VARIABLES
  //----------------------------------------------------------------

  /** The RegistrationInformation repository item's descriptor name **/
  public static final String ITEM_DESCRIPTOR_NAME = "registrationInformation";

  // The property names associated with the RegistrationInformation
  // repository item
  public static final String CONSUMER_NAME_PROPERTY = "name";
  public static final String CONSUMER_AGENT_PROPERTY = "agent";
  public static final String METHOD_GET_SUPPORTED_PROPERTY = "getSupported";
  public static final String CONSUMER_MODES_PROPERTY = "modes";
  public static final String CONSUMER_WINDOW_STATES_PROPERTY = "windowStates";
  public static final String CONSUMER_USER_SCOPES_PROPERTY = "userScopes";
  public static final String CONSUMER_USERPROFILE_DATA_PROPERTY = "userProfileData";


  //----------------------------------------------------------------
  // DATA-OBJECT INTERFACE METHOD IMPLEMENTATION
  //----------------------------------------------------------------

  /**
   * Returns the consumer name to be associated with this registration
   * context.
   * <p>
   * 
   * @return The consumer name to be associated with this registration
   *         context.
   * 
   **/
  public String getConsumerName()
    throws ConsumerException
  {
    // The stored value must be a String. Other types surface as a ConsumerException, and an unset
    // name returns null.
    try 
    {
      return (String) this.getMutableRepositoryItem().
                          getPropertyValue(CONSUMER_NAME_PROPERTY);
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }
  }

  /**
   * Sets the consumer name to be associated with this registration
   * context.
   * <p>
   * 
   * @param pConsumerName
   *          The name of the consumer.
   * 
   * @throws ConsumerException
   *          in case of error setting the consumer name property.
   * 
   **/
  public void setConsumerName(String pConsumerName)
    throws ConsumerException
  {
    // The value goes to the repository item without a check, null included.
    this.getMutableRepositoryItem().
         setPropertyValue(CONSUMER_NAME_PROPERTY, pConsumerName);
  }

  /**
   * Returns the consumer agent string to be associated with this registration
   * context.
   * <p>
   * 
   * @return The consumer agent string to be associated with this registration
   *         context.
   * 
   **/
  public String getConsumerAgent()
    throws ConsumerException
  {
    try
    {
      return (String) this.getMutableRepositoryItem().
                          getPropertyValue(CONSUMER_AGENT_PROPERTY);
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }
  }

  /**
   * Sets the consumer agent string to be associated with this registration
   * context.
   * <p>
   * 
   * @param pConsumerAgent
   *          A value to identify the consumer's markup generator, e.g.
   *          "weblogic.portal.1.4.2.SP2.1"
   * 
   * @throws ConsumerException
   *          in case of error setting the consumer agent property.
   * 
   **/
  public void setConsumerAgent(String pConsumerAgent)
    throws ConsumerException
  {
    this.getMutableRepositoryItem().
         setPropertyValue(CONSUMER_AGENT_PROPERTY, pConsumerAgent);
  }

  /**
   * Returns whether the consumer supports the GET method.
   * <p>
   * 
   * @return <b>true</b> if the consumer supports the GET method. <br>
   *         <b>false</b> otherwise
   * 
   **/
  public boolean isMethodGetSupported()
    throws ConsumerException
  {
    try
    {
      // Expects the property to hold a Boolean, and false when it was never set. Another type is
      // reported as a ConsumerException.
      Boolean supported = (Boolean) this.getMutableRepositoryItem().
                            getPropertyValue(METHOD_GET_SUPPORTED_PROPERTY);
      return (supported != null) && supported.booleanValue();
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }
  }

  /**
   * True to indicate that the consumer supports the GET method.
   * 
   * @param pMethodGetSupported
   *                    boolean value
   * 
   * @throws ConsumerException
   *                     in case of errors while modifying the data-object.
   *
   **/
  public void setMethodGetSupported(boolean pMethodGetSupported)
    throws ConsumerException
  {
    // Stored as a Boolean object so the cast in isMethodGetSupported holds.
    this.getMutableRepositoryItem().
         setPropertyValue(METHOD_GET_SUPPORTED_PROPERTY,
                          Boolean.valueOf(pMethodGetSupported));
  }

  /**
   * Returns the list of modes declared by the consumer to be supported
   * <p>
   * 
   * @return The list of modes declared by the consumer to be supported
   * 
   **/
  public String[] getConsumerModes()
    throws ConsumerException
  {
    try
    {
      String[] retArr = null;
      // Returns null when no set is stored. Element order follows the stored set's iteration
      // order, not the order that was passed in.
      java.util.Set set = (Set) this.getMutableRepositoryItem().
                                     getPropertyValue(CONSUMER_MODES_PROPERTY);
      if (set != null)
      {
        // toArray fills this exactly sized array and returns it.
        retArr = new String[set.size()];
        // set the values of the array
        retArr = (String[]) set.toArray(retArr);
      }
      return retArr;
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }

  }

  /**
   * Sets the modes declared by the consumer to be supported
   * <p>
   * 
   * @param pConsumerModes
   *          An array of {@link java.lang.String}, one entry for each mode
   *          declared to be supported by the consumer
   * 
   * @throws ConsumerException
   *          in case of errors while setting the consumer modes property.
   * 
   **/
  public void setConsumerModes(String[] pConsumerModes)
    throws ConsumerException
  {
    // A null or empty array returns without writing, so modes stored earlier are kept rather than
    // cleared.
    if (pConsumerModes == null ||
        pConsumerModes.length <= 0)
    {
      return;
    }
    // The HashSet drops duplicates and input order. For example, {"view", "edit", "view"} is
    // stored as two entries.
    java.util.Set set = new HashSet();
    for (int i = 0; i < pConsumerModes.length; i++)
    {
      set.add(pConsumerModes[i]);
    }
    this.getMutableRepositoryItem().
         setPropertyValue(CONSUMER_MODES_PROPERTY, set);
  }

  /**
   * Returns the list of window states declared by the consumer to be
   * supported
   * <p>
   * 
   * @return The list of window states declared by the consumer to be supported
   * 
   **/
  public String[] getConsumerWindowStates()
    throws ConsumerException
  {
    try
    {
      String[] retArr = null;
      // Same contract as getConsumerModes: null when unset, order not preserved.
      java.util.Set set = (Set) this.getMutableRepositoryItem().
                                     getPropertyValue(CONSUMER_WINDOW_STATES_PROPERTY);
      if (set != null)
      {
        retArr = new String[set.size()];
        retArr = (String[]) set.toArray(retArr);
      }
      return retArr;
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }

  }

  /**
   * Sets the window states declared by the consumer to be supported
   * <p>
   * 
   * @param pConsumerWindowStates
   *          An array of {@link java.lang.String}, one entry for each window
   *          state declared to be supported by the consumer
   * 
   * @throws ConsumerException
   *          in case of errors while setting data.
   * 
   **/
  public void setConsumerWindowStates(String[] pConsumerWindowStates)
    throws ConsumerException
  {
    // A null or empty array keeps the window states stored earlier.
    if (pConsumerWindowStates == null ||
        pConsumerWindowStates.length <= 0)
    {
      return;
    }
    // Duplicates collapse, so three entries with one repeat are stored as two.
    java.util.Set set = new HashSet();
    for (int i = 0; i < pConsumerWindowStates.length; i++)
    {
      set.add(pConsumerWindowStates[i]);
    }
    this.getMutableRepositoryItem().
         setPropertyValue(CONSUMER_WINDOW_STATES_PROPERTY, set);
  }

  /**
   * Returns the list of userscopes declared by the consumer to be supported
   * <p>
   * 
   * @return The list of userscopes declared by the consumer to be supported
   * 
   **/
  public String[] getConsumerUserScopes()
    throws ConsumerException
  {
    try
    {
      String[] retArr = null;
      // Same contract as getConsumerModes: null when unset, order not preserved.
      java.util.Set set = (Set) this.getMutableRepositoryItem().
                                     getPropertyValue(CONSUMER_USER_SCOPES_PROPERTY);
      if (set != null)
      {
        retArr = new String[set.size()];
        // set the values of the array
        retArr = (String[]) set.toArray(retArr);
      }
      return retArr;
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }

  }

  /**
   * Sets the user scopes declared by the consumer to be supported
   * <p>
   * 
   * @param pConsumerUserScopes
   *          An array of {@link java.lang.String}, one entry for each user
   *          scope declared to be supported by the consumer
   * 
   * @throws ConsumerException
   *          in case of errors while modifying the data-object.
   * 
   **/
  public void setConsumerUserScopes(String[] pConsumerUserScopes)
    throws ConsumerException
  {
    // A null or empty array keeps the user scopes stored earlier.
    if (pConsumerUserScopes == null ||
        pConsumerUserScopes.length <= 0)
    {
      return;
    }
    // Duplicates collapse and input order is not kept.
    java.util.Set set = new HashSet();
    for (int i = 0; i < pConsumerUserScopes.length; i++)
    {
      set.add(pConsumerUserScopes[i]);
    }
    this.getMutableRepositoryItem().
         setPropertyValue(CONSUMER_USER_SCOPES_PROPERTY, set);
  }

  /**
   * Returns the list of user profile data element names declared by the consumer
   * to be supported
   * <p>
   * 
   * @return The list of user profile data element names declared by the consumer
   * to be supported
   * 
   **/
  public String[] getCustomUserProfileData()
    throws ConsumerException
  {
    try
    {
      String[] retArr = null;
      // Same contract as getConsumerModes: null when unset, order not preserved.
      java.util.Set set = (Set) this.getMutableRepositoryItem().
                                     getPropertyValue(CONSUMER_USERPROFILE_DATA_PROPERTY);
      if (set != null)
      {
        retArr = new String[set.size()];
        retArr = (String[]) set.toArray(retArr);
      }
      return retArr;
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }

  }

  /**
   * Sets the user profile data declared by the consumer to be supported
   * <p>
   * 
   * @param pCustomUserProfileData
   *          An array of {@link java.lang.String}, one entry for each user
   *          profile data item declared to be supported by the consumer
   * 
   * @throws ConsumerException
   *          in case of errors while setting user profile data.
   * 
   **/
  public void setCustomUserProfileData(String[] pCustomUserProfileData)
    throws ConsumerException
  {
    // A null or empty array keeps the profile data names stored earlier.
    if (pCustomUserProfileData == null ||
        pCustomUserProfileData.length <= 0)
    {
      return;
    }
    // Duplicates collapse and input order is not kept.
    java.util.Set set = new HashSet();
    for (int i = 0; i < pCustomUserProfileData.length; i++)
    {
      set.add(pCustomUserProfileData[i]);
    }
    this.getMutableRepositoryItem().
         setPropertyValue(CONSUMER_USERPROFILE_DATA_PROPERTY, set);
  }


  //----------------------------------------------------------------
  // PERSISTENTRESOURCE INTERFACE METHOD IMPLEMENTATION
  //----------------------------------------------------------------
  /**
   * Returns the repository item descriptor name used by this
   * data-object.
   * 
   * @return The repository item descriptor name.
   **/
  @Override
  public String getItemDescriptorName()
  {
    return ITEM_DESCRIPTOR_NAME;
  }

  /**
   * <p>
   * Adds the transient representation of the data-object to the
   * persistent store.
   * 
   * @throws ConsumerException
   *      in case of any error during the operation
   **/
  @Override
  public void add()
    throws ConsumerException
  {

    // rollback is cleared only once every child action, addItem and the debug log have all
    // returned.
    boolean rollback = true;
    TransactionDemarcation td = null;
    // This runs before the transaction begins. A malformed stored name, reported through
    // getConsumerName, fails here with no demarcation to end.
    if (this.getApplicationLogger().isLoggingDebug())
    {
        this.getApplicationLogger().logDebug("Adding the RepositoryRegistrationData object {RepositoryId=" + 
                                             this.getMutableRepositoryItem().getRepositoryId() + " ConsumerName=" +
                                             this.getConsumerName() + "}");
    }
    try
    {
      if (this.isTransactional())
      {
        // start the transaction
        td = new TransactionDemarcation();
        td.begin(this.getTransactionManager(), TransactionDemarcation.REQUIRED);
      }

      // Now, add all the child data-objects ...
      this.performPersistentActionOnChildObject(ADDED,
                                                CONSUMER_NAME_PROPERTY, true);
      // The child actions run in a fixed order inside the transaction and before the item itself
      // is added. A failure in any of them leaves rollback true and undoes the whole add.
      this.performPersistentActionOnChildObject(ADDED,
                                                CONSUMER_AGENT_PROPERTY, true);
      this.performPersistentActionOnChildObject(ADDED,
                                                METHOD_GET_SUPPORTED_PROPERTY,
                                                true);
      this.performPersistentActionOnChildObject(ADDED,
                                                CONSUMER_MODES_PROPERTY,
                                                true);
      this.performPersistentActionOnChildObject(ADDED,
                                                CONSUMER_WINDOW_STATES_PROPERTY,
                                                true);
      this.performPersistentActionOnChildObject(ADDED,
                                                CONSUMER_USER_SCOPES_PROPERTY,
                                                true);
      this.performPersistentActionOnChildObject(ADDED,
                                                CONSUMER_USERPROFILE_DATA_PROPERTY,
                                                true);

      // Add the Registration Information data to repository
      this.getMutableRepository().
           addItem(this.getMutableRepositoryItem());
      // This debug log calls getConsumerName again. A ConsumerException from it leaves rollback
      // true, so the add is rolled back even though addItem returned.
      if (this.getApplicationLogger().isLoggingDebug())
      {
            this.getApplicationLogger().logDebug("Completed Adding the RepositoryRegistrationData object {RepositoryId=" + this.getMutableRepositoryItem().getRepositoryId() + " ConsumerName=" + this.getConsumerName() + "}");
      }

      rollback = false;
      // Child objects are cleared only on this success path and kept after any exception. rollback
      // is already false here, so a failure in this call still ends the transaction with a commit.
      this.clearChildObjects();
    }
    catch (ClassCastException cce)
    {
      // Wraps a ClassCastException from any step in the try block, so callers only see
      // ConsumerException.
      throw new ConsumerException(cce);
    }
    catch (RepositoryException re)
    {
      throw new ConsumerException(re);
    }
    catch (TransactionDemarcationException tde)
    {
        throw new ConsumerException(tde);
    }
    finally
    {
      // isTransactional must give the same answer as it did at the start. td is only created when
      // the first check passed.
      if (this.isTransactional())
      {
        try
        {
          td.end(rollback);
        }
        catch (TransactionDemarcationException tde)
        {
          if (this.getApplicationLogger().isLoggingError())
          {
            this.getApplicationLogger().logError(tde);
          }
          // This replaces any exception already leaving the try block. Only the end failure is
          // logged.
          throw new ConsumerException(tde);
        }
      }
    }

  }

  /**
   * <p>
   * Updates the transient representation of the data-object to the
   * persistent store.
   * 
   * @throws ConsumerException
   *      in case of any error during the operation
   **/
  @Override
  public void update()
    throws ConsumerException
  {
    // Same pattern as add: rollback is cleared only after all child actions, updateItem and the
    // debug log have returned.
    boolean rollback = true;
    TransactionDemarcation td = null;
    // getConsumerName runs before the transaction begins, so a malformed name fails without
    // demarcation.
    if (this.getApplicationLogger().isLoggingDebug())
    {
            this.getApplicationLogger().logDebug("Updating the RepositoryRegistrationData object {RepositoryId=" + 
                                                 this.getMutableRepositoryItem().getRepositoryId() + " ConsumerName=" +
                                                 this.getConsumerName() + "}");
    }
    try
    {
      if (this.isTransactional())
      {
        // start the transaction
        td = new TransactionDemarcation();
        td.begin(this.getTransactionManager(), TransactionDemarcation.REQUIRED);
      }

      // Update the child data-objects
      this.performPersistentActionOnChildObject(MODIFIED,
                                                CONSUMER_NAME_PROPERTY, true);
      // Child updates follow the same property order as add and run before updateItem.
      this.performPersistentActionOnChildObject(MODIFIED,
                                                CONSUMER_AGENT_PROPERTY, true);
      this.performPersistentActionOnChildObject(MODIFIED,
                                                METHOD_GET_SUPPORTED_PROPERTY,
                                                true);
      this.performPersistentActionOnChildObject(MODIFIED,
                                                CONSUMER_MODES_PROPERTY, true);
      this.performPersistentActionOnChildObject(MODIFIED,
                                                CONSUMER_WINDOW_STATES_PROPERTY,
                                                true);
      this.performPersistentActionOnChildObject(MODIFIED,
                                                CONSUMER_USER_SCOPES_PROPERTY,
                                                true);
      this.performPersistentActionOnChildObject(MODIFIED,
                                                CONSUMER_USERPROFILE_DATA_PROPERTY,
                                                true);

      // update the API-data in the repository
      this.getMutableRepository().
           updateItem(this.getMutableRepositoryItem());
      // A ConsumerException from getConsumerName here leaves rollback true and undoes the update.
      if (this.getApplicationLogger().isLoggingDebug())
      {
            this.getApplicationLogger().logDebug("Completed updating the RepositoryRegistrationData object {RepositoryId=" + this.getMutableRepositoryItem().getRepositoryId() + " ConsumerName=" + this.getConsumerName() + "}");
      }
      rollback = false;
      // This runs only on success and after rollback is cleared. A failure in it still ends in a
      // commit.
      this.clearChildObjects();
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }
    catch (RepositoryException re)
    {
      throw new ConsumerException(re);
    }
    catch (TransactionDemarcationException tde)
    {
        throw new ConsumerException(tde);
    }
    finally
    {
      if (this.isTransactional())
      {
        try
        {
          // Commits only when rollback was cleared. Otherwise the update is undone.
          td.end(rollback);
        }
        catch (TransactionDemarcationException tde)
        {
          if (this.getApplicationLogger().isLoggingError())
          {
            this.getApplicationLogger().logError(tde);
          }
          // Replaces any exception pending from the try block.
          throw new ConsumerException(tde);
        }
      }
    }

  }

  /**
   * <p>
   * Removes the transient representation of the data-object to the
   * persistent store.
   * 
   * @throws ConsumerException
   *      in case of any error during the operation
   **/
  @Override
  public void remove()
    throws ConsumerException
  {
    // Same pattern as add: rollback is cleared only after all child actions, removeItem and the
    // debug log have returned.
    boolean rollback = true;
    TransactionDemarcation td = null;
    // getConsumerName runs before the transaction begins, so a malformed name fails without
    // demarcation.
    if (this.getApplicationLogger().isLoggingDebug())
    {
            this.getApplicationLogger().logDebug("Removing the RepositoryRegistrationData object {RepositoryId=" + 
                                                 this.getMutableRepositoryItem().getRepositoryId() + " ConsumerName=" +
                                                 this.getConsumerName() + "}");
    }
    try
    {
      if (this.isTransactional())
      {
        // start the transaction
        td = new TransactionDemarcation();
        td.begin(this.getTransactionManager(), TransactionDemarcation.REQUIRED);
      }

      // Cleanup any associations; the getters fail early on a malformed
      // stored value
      this.performPersistentActionOnChildObject(REMOVED,
                                                CONSUMER_NAME_PROPERTY, true);
      // The agent and get-supported child actions are not preceded by a getter call.
      this.performPersistentActionOnChildObject(REMOVED,
                                                CONSUMER_AGENT_PROPERTY,
                                                true);
      this.performPersistentActionOnChildObject(REMOVED,
                                                METHOD_GET_SUPPORTED_PROPERTY,
                                                true);
      // The result is discarded. A ConsumerException from this call is not caught here, but it
      // still reaches the finally block with rollback true.
      this.getConsumerModes();
      this.performPersistentActionOnChildObject(REMOVED,
                                                CONSUMER_MODES_PROPERTY,
                                                true);
      this.getConsumerWindowStates();
      this.performPersistentActionOnChildObject(REMOVED,
                                                CONSUMER_WINDOW_STATES_PROPERTY,
                                                true);
      this.getConsumerUserScopes();
      this.performPersistentActionOnChildObject(REMOVED,
                                                CONSUMER_USER_SCOPES_PROPERTY,
                                                true);
      this.getCustomUserProfileData();
      this.performPersistentActionOnChildObject(REMOVED,
                                                CONSUMER_USERPROFILE_DATA_PROPERTY,
                                                true);

      // remove the item corresponding to the data-object API
      this.removeItem();

      // After removeItem the log reads the consumer name again. With debug logging on, a failure
      // there rolls back the removal.
      if (this.getApplicationLogger().isLoggingDebug())
      {
            this.getApplicationLogger().logDebug("Removed the RepositoryRegistrationData object {RepositoryId=" + this.getMutableRepositoryItem().getRepositoryId() + " ConsumerName=" + this.getConsumerName() + "}");
      }
      rollback = false;
      // This runs only on success and after rollback is cleared, so a failure here still ends with
      // a commit.
      this.clearChildObjects();
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }
    catch (RepositoryException re)
    {
      throw new ConsumerException(re);
    }
    catch (TransactionDemarcationException tde)
    {
        throw new ConsumerException(tde);
    }
    finally
    {
      if (this.isTransactional())
      {
        try
        {
          // Commits only when rollback was cleared. Otherwise the child removals and removeItem
          // are undone together.
          td.end(rollback);
        }
        catch (TransactionDemarcationException tde)
        {
          if (this.getApplicationLogger().isLoggingError())
          {
            this.getApplicationLogger().logError(tde);
          }
          // Replaces any exception pending from the try block.
          throw new ConsumerException(tde);
        }
      }
    }

  }
}
