package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.persistence.InvalidPropertyValueException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;

import java.text.MessageFormat;
import java.text.ParseException;

import javax.xml.namespace.QName;

import oasis.names.tc.wsrp.v1.types.LocalizedString;

/**
 * <p>
 * The Repository implementation of the PropertyDescription data-object
 * representing the {PropertyDescription} construct in WSRP specification.
 * <p>
 *
 */
public class RepositoryPropertyDescription
  extends PersistentDataObjectAdapter
{

  // The class version String
  public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/om/RepositoryPropertyDescription.java#2 $$Change: 651448 $";


  //----------------------------------------------------------------
  // STATIC VARIABLES
  //----------------------------------------------------------------

  /** The PropertyDescription repository item's descriptor name **/
  public static final String ITEM_DESCRIPTOR_NAME = "propertyDescription";

  // The property names associated with the PropertyDescription
  // repository item

  public static final String NAME_PROPERTY = "name";
  public static final String TYPE_PROPERTY = "type";
  public static final String LABEL_PROPERTY = "label";
  public static final String LABEL_XML_PROPERTY = "labelXmlLang";
  public static final String LABEL_RESOURCENAME_PROPERTY = "labelResourceName";
  public static final String HINT_PROPERTY = "hint";
  public static final String HINT_XML_PROPERTY = "hintXmlLang";
  public static final String HINT_RESOURCENAME_PROPERTY = "hintResourceName";

  // The message format for converting a QName to/from its stored
  // string form
  private static final String QNAME_FORMAT_PATTERN = "'{'{0}'}'{1}";


  //----------------------------------------------------------------
  // DATA-OBJECT INTERFACE METHOD IMPLEMENTATION
  //----------------------------------------------------------------
  /**
   * Return the name of the property.
   * <p>
   * 
   * @return The name of the property.
   * 
   * @throws ConsumerException
   *      In case of any errors.
   * 
   **/
  public String getName()
    throws ConsumerException
  {
    try 
    {
      // The stored value must be a String. Any other type comes back as a ConsumerException
      // wrapping the ClassCastException, and an unset name returns null.
      return (String) this.getMutableRepositoryItem().
                          getPropertyValue(NAME_PROPERTY);
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }
  }

  /**
   * Sets the name of the property.
   * <p>
   * 
   * @param pName
   *          The property name.
   * 
   * @throws ConsumerException
   *      In case of any errors.
   * 
   **/
  public void setName(String pName)
    throws ConsumerException
  {
    // Only null is rejected here. An empty string passes and is stored as it is.
    if (pName == null)
    {
      throw new InvalidPropertyValueException("Trying set an empty/null Property-value for {name} property of PropertyDescription data-object which is invalid");
    }

    this.getMutableRepositoryItem().
         setPropertyValue(NAME_PROPERTY, pName);
  }

  /**
   * Return the type of the property.
   * <p>
   * 
   * @return The QName value for this element.
   * 
   * @throws ConsumerException
   *      In case of any errors.
   * 
   **/
  public QName getType()
    throws ConsumerException
  {
    QName type = null;
    String qnameString = null;
    try 
    {
      // The type is kept as one string. For example, QName("urn:example", "int") is stored as
      // "{urn:example}int", and this reads it back through the same pattern.
      qnameString = (String) this.getMutableRepositoryItem().
                                  getPropertyValue(TYPE_PROPERTY);
      // A missing type returns null before any parsing is tried.
      if (qnameString == null) return null;

      // now form the QName from it
      Object[] objArr = new MessageFormat(QNAME_FORMAT_PATTERN).parse(qnameString);
      // MessageFormat.parse throws ParseException when the text does not match the pattern, and
      // the catch below reports that case. A null or empty result is reported the same way here.
      if ( objArr == null ||
           objArr.length == 0)
      {
        // The expected-format hint in the message renders as "{NameSpaceURI}localName".
        throw new ConsumerException("Invalid QNmae value: " + qnameString + " should " + "be of format" +
                                    MessageFormat.format(QNAME_FORMAT_PATTERN, new String[] {"NameSpaceURI", "localName"}));
      }
      // Two values give the namespace URI and the local part. A single value is taken as a local
      // part with no namespace. Any other count is reported as malformed.
      switch (objArr.length) 
      {
        case 1:
          type = new QName((String) objArr[0]);
          break;

        case 2:
          type = new QName((String) objArr[0], (String) objArr[1]); 
          break;

        default:
          throw new ConsumerException("Invalid QNmae value: " + qnameString + " should be of format " +
                                      MessageFormat.format(QNAME_FORMAT_PATTERN, new String[] {"NameSpaceURI", "localName"}));

      }

      return type;
    }
    catch (ParseException pe)
    {
      // The original ParseException is kept as the cause.
      throw new ConsumerException("Invalid QNmae value: " + qnameString + " should " + "be of format " +
                                  MessageFormat.format(QNAME_FORMAT_PATTERN, new String[] {"NameSpaceURI", "localName"}), pe);
    }

  }

  /**
   * Sets the type of the property.
   * <p>
   * 
   * @param pType
   *          The type of the property.
   * 
   * @throws ConsumerException
   *      In case of any errors.
   * 
   **/
  public void setType(QName pType)
    throws ConsumerException
  {
    // A null type or null local part is rejected. The namespace URI is not checked.
    if (pType == null ||
        pType.getLocalPart() == null)
    {
      throw new InvalidPropertyValueException("Trying set an empty/null Property-value for {type} property of PropertyDescription data-object which is invalid");
    }
    // The quoted braces in the pattern are literal, so the URI is wrapped in braces and followed
    // by the local part. For example, "urn:a" and "b" give "{urn:a}b", which getType parses back
    // into the same two parts.
    String uri = pType.getNamespaceURI();
    String localPart = pType.getLocalPart();

    // now set the QName that is received from the WSRP
    String qnameString = MessageFormat.format(QNAME_FORMAT_PATTERN, new String[] {uri, localPart});
    this.getMutableRepositoryItem().
         setPropertyValue(TYPE_PROPERTY, qnameString);
  }

  /**
   * Return the label to be used in a user interface to identify this
   * property.
   * <p>
   * 
   * @return The label to be used in a user interface to identify this
   *         property.
   * 
   * @throws ConsumerException
   *      In case of any errors.
   * 
   **/
  public LocalizedString getLabel()
    throws ConsumerException
  {
    LocalizedString locStr = null;
    try 
    {
      String label = (String) this.getMutableRepositoryItem().
                                   getPropertyValue(LABEL_PROPERTY);
      // The label text alone decides the result. With no stored label this returns null, even when
      // a language or resource name is stored.
      if (label == null) return null;
      String labelXmlLang = (String) this.getMutableRepositoryItem().
                                          getPropertyValue(LABEL_XML_PROPERTY);
      String labelResourceName = (String) this.getMutableRepositoryItem().
                                              getPropertyValue(LABEL_RESOURCENAME_PROPERTY);
      locStr = new LocalizedString();
      locStr.setValue(label);
      locStr.setLang(labelXmlLang);
      locStr.setResourceName(labelResourceName);
      return locStr;
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }

  }

  /**
   * 
   * Sets the localized label associated with this property.
   * 
   * @param pLabel
   *          The label to be used in a user interface to identify this
   *          property.
   * 
   * @throws ConsumerException
   *      In case of any errors.
   * 
   **/
  public void setLabel(LocalizedString pLabel)
    throws ConsumerException
  {
    // A null label or null value returns without touching the item, so a label stored earlier is
    // kept rather than cleared.
    if (pLabel == null ||
        pLabel.getValue() == null)
    {
      // label can be empty
      return;
    }
    this.getMutableRepositoryItem().
         setPropertyValue(LABEL_PROPERTY, pLabel.getValue());
    // The language and resource name are stored with the label, null included, so a new label is
    // never paired with an older language or resource name.
    this.getMutableRepositoryItem().
         setPropertyValue(LABEL_XML_PROPERTY, pLabel.getLang());
    this.getMutableRepositoryItem().
         setPropertyValue(LABEL_RESOURCENAME_PROPERTY, pLabel.getResourceName());
  }

  /**
   * Return the hint to be used in a user iinterface to describe the
   * purpose of this property to the end user.
   * <p>
   * 
   * @return The hint to be used in a user iinterface to describe the
   *         purpose of this property to the end user.
   * 
   * @throws ConsumerException
   *      In case of any errors.
   * 
   **/
  public LocalizedString getHint()
    throws ConsumerException
  {
    LocalizedString locStr = null;
    try
    {
      String hint = (String) this.getMutableRepositoryItem().
                                  getPropertyValue(HINT_PROPERTY);
      // Same rule as getLabel: with no stored hint text the result is null, whatever language or
      // resource name is stored.
      if (hint == null) return null;
      String hintXmlLang = (String) this.getMutableRepositoryItem().
                                         getPropertyValue(HINT_XML_PROPERTY);
      String hintResourceName = (String) this.getMutableRepositoryItem().
                                             getPropertyValue(HINT_RESOURCENAME_PROPERTY);
      locStr = new LocalizedString();
      locStr.setValue(hint);
      locStr.setLang(hintXmlLang);
      locStr.setResourceName(hintResourceName);
      return locStr;
    }
    catch (ClassCastException cce)
    {
      throw new ConsumerException(cce);
    }

  }

  /**
   * Sets the localized hint that can be used in a user interface to
   * describe the purpose of this property to the end user.
   * <p>
   * 
   * @param pHint
   *          The hint text
   * 
   * @throws ConsumerException
   *      In case of any errors.
   * 
   **/
  public void setHint(LocalizedString pHint)
    throws ConsumerException
  {
    // Same rules as setLabel. Null input keeps the stored hint, and the language and resource name
    // are stored with the hint.
    if (pHint == null ||
        pHint.getValue() == null)
    {
      // this field can be empty
      return;
    }
    this.getMutableRepositoryItem().
         setPropertyValue(HINT_PROPERTY, pHint.getValue());
    this.getMutableRepositoryItem().
         setPropertyValue(HINT_XML_PROPERTY, pHint.getLang());
    this.getMutableRepositoryItem().
         setPropertyValue(HINT_RESOURCENAME_PROPERTY, pHint.getResourceName());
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

    // rollback stays true until the repository call returns. Any exception therefore reaches the
    // finally block with rollback still set, and the transaction is ended as a rollback.
    boolean rollback = true;
    TransactionDemarcation td = null;
    // Guarded so the message, which reads the repository item, is only built when debug logging is
    // on.
    if (this.getApplicationLogger().isLoggingDebug())
    {
        this.getApplicationLogger().logDebug("Adding the PropertyDescrption data object {RepositoryId=" + 
                                             this.getMutableRepositoryItem().getRepositoryId() + " PropertyName=" +
                                             this.getMutableRepositoryItem().getPropertyValue(NAME_PROPERTY) + "}");
    }
    try
    {
      // Demarcation happens only for transactional data-objects. Otherwise no transaction is begun
      // or ended here.
      if (this.isTransactional())
      {
        // start the transaction
        td = new TransactionDemarcation();
        td.begin(this.getTransactionManager(), TransactionDemarcation.REQUIRED);
      }

      // Add the PropertyDescriptor item to repository
      this.getMutableRepository().
           addItem(this.getMutableRepositoryItem());

      this.getApplicationLogger().logDebug("Completed Adding the PropertyDescrption data object {RepositoryId=" + this.getMutableRepositoryItem().getRepositoryId() + " PropertyName=" + this.getMutableRepositoryItem().getPropertyValue(NAME_PROPERTY) + "}");

      rollback = false;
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
          // An exception thrown from this finally block replaces any ConsumerException already
          // leaving the try block. Only the end failure is logged.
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
    // Same transaction pattern as add: rollback is cleared only after updateItem returns.
    boolean rollback = true;
    TransactionDemarcation td = null;
    if (this.getApplicationLogger().isLoggingDebug())
    {
        this.getApplicationLogger().logDebug("Updating the PropertyDescrption data object {RepositoryId=" + 
                                             this.getMutableRepositoryItem().getRepositoryId() + " PropertyName=" +
                                             this.getMutableRepositoryItem().getPropertyValue(NAME_PROPERTY) + "}");
    }
    try
    {
      if (this.isTransactional())
      {
        // start the transaction
        td = new TransactionDemarcation();
        td.begin(this.getTransactionManager(), TransactionDemarcation.REQUIRED);
      }

      // update the API-data in the repository
      this.getMutableRepository().
           updateItem(this.getMutableRepositoryItem());
      this.getApplicationLogger().logDebug("Completed Updating the PropertyDescrption data object {RepositoryId=" + this.getMutableRepositoryItem().getRepositoryId() + " PropertyName=" + this.getMutableRepositoryItem().getPropertyValue(NAME_PROPERTY) + "}");
      rollback = false;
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
          // Ends the transaction as a commit only when updateItem and the debug log above both
          // completed.
          td.end(rollback);
        }
        catch (TransactionDemarcationException tde)
        {
          if (this.getApplicationLogger().isLoggingError())
          {
            this.getApplicationLogger().logError(tde);
          }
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
    // Same transaction pattern as add: rollback is cleared only after removeItem returns.
    boolean rollback = true;
    TransactionDemarcation td = null;
    this.getApplicationLogger().logDebug("Removing the PropertyDescrption data object {RepositoryId=" + 
                                         this.getMutableRepositoryItem().getRepositoryId() + " PropertyName=" +
                                         this.getMutableRepositoryItem().getPropertyValue(NAME_PROPERTY) + "}");
    try
    {
      if (this.isTransactional())
      {
        // start the transaction
        td = new TransactionDemarcation();
        td.begin(this.getTransactionManager(), TransactionDemarcation.REQUIRED);
      }

      // remove the item corresponding to the data-object API
      this.removeItem();

      if (this.getApplicationLogger().isLoggingDebug())
      {
            this.getApplicationLogger().logDebug("Completed Removing the PropertyDescrption data object {RepositoryId=" + 
                                                 this.getMutableRepositoryItem().getRepositoryId() + " PropertyName=" +
                                                 this.getMutableRepositoryItem().getPropertyValue(NAME_PROPERTY) + "}");
      }

      rollback = false;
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
          // If ending fails, this exception replaces any pending one from the try block.
          td.end(rollback);
        }
        catch (TransactionDemarcationException tde)
        {
          if (this.getApplicationLogger().isLoggingError())
          {
            this.getApplicationLogger().logError(tde);
          }
          throw new ConsumerException(tde);
        }
      }
    }

  }
}
