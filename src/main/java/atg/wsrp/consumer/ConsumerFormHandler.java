package atg.wsrp.consumer;

import atg.adapter.util.RepositoryUtils;
import atg.core.util.ResourceUtils;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.portal.admin.I18nMessageProcessor;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.framework.Gear;
import atg.portal.framework.GearConfigFormHandler;
import atg.portal.framework.PortalException;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.dynamo.VersionService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.wsrp.consumer.persistence.ConsumerPersistenceManager;
import atg.wsrp.consumer.persistence.PersistentDataObjectFactory;
import atg.wsrp.consumer.persistence.om.RepositoryPortletDescription;
import atg.wsrp.consumer.persistence.om.RepositoryProducer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;

/**
 * This form handler deals with form submission related to WSRP Consumer
 * configuration.
 * <p>
 */

public class ConsumerFormHandler extends GearConfigFormHandler {
  //-------------------------------------
  /**
   * Class Version string
   */

  public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/ConsumerFormHandler.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  static final String RESOURCEBUNDLENAME = "atg.wsrp.consumer.Resources";

  static final String MSG_ERROR_SERV_DESC = "errorServiceDescription";

  //-------------------------------------
  // Member Variables
  //-------------------------------------

  ConsumerPersistenceManager mConsumerPersistentManager;
  String mConsumerAgent;
  RepositoryProducer[] mAllRegisteredProducers;
  RepositoryPortletDescription[] mAllAvailablePortlets;

  //-------------------------------------
  // Constructor
  //-------------------------------------
  public ConsumerFormHandler() throws ConsumerException {
    super();
    setLoggingDebug(Utilities.getConfiguration().getLoggingDebug());
    setLoggingError(Utilities.getConfiguration().getLoggingError());
    mConsumerPersistentManager = Utilities.getConsumerPersistenceManager();
  }

  //-------------------------------------
  // Class Methods
  //-------------------------------------

  /**
   * Adds the error message of the specified msgId to the error message queues.
   * It also logs the error message in the dynamo log.
   *
   * @param pMsgId the message ID for the error message
   * @param pRequest the Dynamo HttpServlet Request
   * @param pResponse the Dynamo HttpServlet Response
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public void processException(String pMsgId,
                               DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Locale locale = getLocale();
    if(locale == null) {
      handleSetLocale(pRequest, pResponse);
    }
    // Only when no locale is set yet is handleSetLocale called. This overload's formatUserMessage
    // reads getLocale() rather than the user locale, and it returns the bundle text as is, without
    // MessageFormat.
    super.addFormException(new DropletException(formatUserMessage(pMsgId, pRequest, pResponse)));
    if(isLoggingDebug()) {
      // The log line is formatted for the default locale, while the form exception above uses the
      // request's locale.
      logDebug(Utilities.format(pMsgId, getDefaultLocale()));
    }
    // Every processException overload marks the form's transaction for rollback after queuing the
    // error.
    setRollbackTransaction(true);
  }
  
  /**
   * Adds the error message of the specified msgId to the error message queues.
   * It also logs the error message in the dynamo log.
   *
   * @param pException - An error message will be constructed using this exception object.
   * @param pMsgId - The message ID for the error message.
   * @param pRequest - The Dynamo HttpServlet Request.
   * @param pResponse - The Dynamo HttpServlet Response.
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public void processException(Exception pException, 
                               String pMsgId,
                               DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Locale locale = getLocale();
    if(locale == null) {
      handleSetLocale(pRequest, pResponse);
    }
    // The exception resolves to the Object overload of formatUserMessage, so it fills {0} of the
    // pattern through its toString().
    super.addFormException(new DropletException(formatUserMessage(pMsgId, pException, pRequest, pResponse)));
    if(isLoggingDebug()) {
      logDebug(Utilities.format(pMsgId, getDefaultLocale()), pException);
    }
    setRollbackTransaction(true);
  }
  
  /**
   * Adds the error message of the specified msgId to the error message queues.
   * It also logs the error message in the dynamo log.
   *
   * @param pMsgId - The message ID for the error message.
   * @param pParam - A String that needs to be added to the concerned error message.
   * @param pRequest - The Dynamo HttpServlet Request.
   * @param pResponse - The Dynamo HttpServlet Response.
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public void processException(String pMsgId, String pParam,
                               DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Locale locale = getLocale();
    if(locale == null) {
      handleSetLocale(pRequest, pResponse);
    }
    // A String parameter also takes the Object overload, which reads getUserLocale instead of
    // getLocale. For example, the pattern "Cannot refresh {0}" with "P1" gives "Cannot refresh
    // P1".
    super.addFormException(new DropletException(formatUserMessage(pMsgId, pParam, pRequest, pResponse)));
    if(isLoggingDebug()) {
      logDebug(Utilities.format(pMsgId, pParam, getDefaultLocale()));
    }
    setRollbackTransaction(true);
  }
  
  /**
   * Adds the error message of the specified msgId to the error message queues.
   * It also logs the error message in the dynamo log.
   *
   * @param pException - An error message will be constructed using this exception object.
   * @param pMsgId - The message ID for the error message.
   * @param pParam - A String that needs to be added to the concerned error message.
   * @param pRequest - The Dynamo HttpServlet Request.
   * @param pResponse - The Dynamo HttpServlet Response.
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public void processException(Exception pException,
                               String pMsgId, String pParam,
                               DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Locale locale = getLocale();
    if(locale == null) {
      handleSetLocale(pRequest, pResponse);
    }
    // The exception and the message id are also attached to the DropletException, so the page can
    // read the cause and the key.
    super.addFormException(new DropletException(formatUserMessage(pMsgId, pParam, pRequest, pResponse),
                                                pException, pMsgId));
    
    if(isLoggingDebug()) {
      logDebug(Utilities.format(pMsgId, pParam, getDefaultLocale()));
    }
    setRollbackTransaction(true);
  }

  /**
   * Returns the formatted error message for the specified key and request Locale.
   *
   * @param pKey the key for the specified error message
   * @param pRequest the Dynamo HttpServlet Request
   * @param pResponse the Dynamo HttpServlet Response
   * @return formatted error message for the specified key
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public String formatUserMessage(String pKey,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Get the locale for the message
    Locale locale = getLocale();
    // A key missing from the bundle makes getString throw MissingResourceException rather than
    // return null. Text from this overload skips MessageFormat, so "{0}" and doubled quotes show
    // up literally.
    return ResourceUtils.getBundle(RESOURCEBUNDLENAME, locale).getString(pKey);
  }
  
  /**
   * Returns the formatted error message with the specified parameter for the specified key and request locale.
   *
   * @param pKey - The key for the specified error message.
   * @param pParam - The param that needs to be added to the error message.
   * @param pRequest - The Dynamo HttpServlet Request.
   * @param pResponse - The Dynamo HttpServlet Response.
   * @return Formatted error message for the specified key and parameter.
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public String formatUserMessage(String pKey, Object pParam,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Object[] params = {pParam};
    // Get the locale for the message
    Locale locale = getUserLocale(pRequest,pResponse);
    String msg = ResourceUtils.getBundle(RESOURCEBUNDLENAME, locale).getString(pKey);
    // MessageFormat treats single quotes as escapes, so bundle texts used here must write an
    // apostrophe as ''.
    return new MessageFormat(msg).format(params);
  }



 /**
   * Returns the formatted error message with the specified parameters for the specified key and request locale.
   *
   * @param pKey - The key for the specified error message.
   * @param pParam1 - The first param that needs to be added to the error message.
   * @param pParam2 - The second param that needs to be added to the error message.
   * @param pRequest - The Dynamo HttpServlet Request.
   * @param pResponse - The Dynamo HttpServlet Response.
   * @return Formatted error message for the specified key and parameters.
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public String formatUserMessage(String pKey, 
                                  Object    pParam1, 
                                  Object    pParam2, 
                                  DynamoHttpServletRequest  pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Object[] params = {pParam1, pParam2};
    // Get the locale for the message
    Locale locale = getUserLocale(pRequest,pResponse);
    String msg = ResourceUtils.getBundle(RESOURCEBUNDLENAME, locale).getString(pKey);
    // Placeholders beyond the supplied arguments stay literal. A pattern using {2} prints "{2}"
    // here, because only {0} and {1} exist.
    return new MessageFormat(msg).format(params);
  }
  
  
  /**
   * Returns the formatted error message with the specified array of 
   * parameters for the specified key and request locale.
   *
   * @param pKey - The key for the specified error message.
   * @param pParams - The parameters that needs to be added to the error message.
   * @param pRequest - The Dynamo HttpServlet Request.
   * @param pResponse - The Dynamo HttpServlet Response.
   * @return Formatted error message for the specified key and parameters.
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public String formatUserMessage(String pKey, Object[] pParams,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     // Get the locale for the message
    Locale locale = getUserLocale(pRequest,pResponse);
    String msg = ResourceUtils.getBundle(RESOURCEBUNDLENAME, locale).getString(pKey);
    // A null pParams leaves every placeholder unformatted, for example "{0}" appears as is.
    return new MessageFormat(msg).format(pParams);
  }
  
  /**
   * Adds the success message for the specified msgId to the message queue.  This
   * message can be displayed by using the getSuccess() method.
   *
   * @param pMsgId - The message ID for the success message.
   * @param pParam1 - A String that is embeded in the message.
   * @param pParam2 - A String that is embeded in the message.
   * @param pRequest - The Dynamo HttpServlet Request.
   * @param pResponse - The Dynamo HttpServlet Response.
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public void processSuccess(String pMsgId, 
                             String pParam1, 
                             String pParam2,
                             DynamoHttpServletRequest  pRequest,
                             DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    I18nMessageProcessor successMessageProcessor = getSuccessMessageProcessor();
    // The success message is queued by bundle name, key and parameters. Unlike processException,
    // the locale check runs after queuing.
    successMessageProcessor.addMessage(RESOURCEBUNDLENAME, pMsgId,
                                      new String[] {pParam1, pParam2});
    
    // Get the locale for the message
    Locale locale = getLocale();
    if(locale == null) {
      handleSetLocale(pRequest, pResponse);
    }
  }
  
  /**
   * Adds the success message for the specified msgId to the message queue.  This
   * message can be displayed by using the getSuccess() method.
   *
   * @param pMsgId - The message ID for the success message.
   * @param pParam - A String that is embeded in the message.
   * @param pRequest - The Dynamo HttpServlet Request.
   * @param pResponse - The Dynamo HttpServlet Response.
   * @exception ServletException - If a servlet exception occurs.
   * @exception IOException - If an IO exception occurs.
   */
  public void processSuccess(String pMsgId, String pParam,
                             DynamoHttpServletRequest  pRequest,
                             DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    I18nMessageProcessor successMessageProcessor = getSuccessMessageProcessor();
    successMessageProcessor.addMessage(RESOURCEBUNDLENAME, pMsgId,
                                      new String[] {pParam});

    // Get the locale for the message
    Locale locale = getLocale();
    if(locale == null) {
      handleSetLocale(pRequest, pResponse);
    }
  }

   /**
  * Adds the success message for the specified msgId to the message queue. This
  * message can be displayed by using the getSuccess() method.
  *
  * @param pMsgId - The message ID for the success message.
  * @param pRequest - The Dynamo HttpServlet Request.
  * @param pResponse - The Dynamo HttpServlet Response.
  * @exception ServletException - If a servlet exception occurs.
  * @exception IOException - If an IO exception occurs.
  */
  public void processSuccess(String pMsgId, DynamoHttpServletRequest pRequest, 
                             DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    I18nMessageProcessor successMessageProcessor = getSuccessMessageProcessor();
    // A null parameter array marks a message with no placeholders.
    successMessageProcessor.addMessage(RESOURCEBUNDLENAME, pMsgId, null);
    // Get the locale for the message
    Locale locale = getLocale();
    if(locale == null) {
      handleSetLocale(pRequest, pResponse);
    }
  }


  /**
   * Returns the value of the WSRP Consumer Agent
   *
   * @return the value of the WSRP Consumer Agent
   */
  public String getConsumerAgent() {
    // The agent string is built once per handler and then cached. For example, a platform version
    // V gives "ATG.V".
    if(mConsumerAgent == null) {
      VersionService versionService =
                     (VersionService)Nucleus.getGlobalNucleus().resolveName("/atg/dynamo/service/VersionService");
      StringBuffer agent = new StringBuffer("ATG.");
      agent.append(versionService.getPlatformVersion());
      mConsumerAgent = agent.toString();
    }

    return mConsumerAgent;
  }

  /**
   * This function loads and returns all the Registered Producer data object.
   *
   * @return array containing all the data objects of registered Producers
   * @exception ConsumerException
   */
  public RepositoryProducer[] getAllRegisteredProducers()
         throws ConsumerException
  {
    if(isLoggingDebug()) {
      logDebug("WSRP Consumer : Retrieve all registered producer");
    }
    Collection allDataObjects =
               mConsumerPersistentManager.getExistingDataObjects(PersistentDataObjectFactory.PRODUCER);
    // Each call queries again and replaces the cached array. An empty result gives a zero-length
    // array, not null.
    mAllRegisteredProducers = (RepositoryProducer[])allDataObjects.toArray(new RepositoryProducer[allDataObjects.size()]);
    return mAllRegisteredProducers;
  }

  /**
  * This function loads and returns all the Available PortletDescription data object.
  *
  * @return array containing all the data objects of available Portlets
  * @exception ConsumerException
  */
  public RepositoryPortletDescription[] getAllAvailablePortlets()
         throws ConsumerException
  {
    if(isLoggingDebug()) {
      logDebug("WSRP Consumer : Retrieve available portlets");
    }
    Collection allDataObjects =
               mConsumerPersistentManager.getExistingDataObjects(PersistentDataObjectFactory.AVAILABLE_PORTLET_DESCRIPTION);
    // As with producers, this re-queries on every call and overwrites mAllAvailablePortlets.
    mAllAvailablePortlets = (RepositoryPortletDescription[])allDataObjects.toArray(new RepositoryPortletDescription[allDataObjects.size()]);
    return mAllAvailablePortlets;
  }

  /**
   *  This method removes all gear items that reference a WSRP portlet. A portlet
   *  is referenced by a gear if the given user parameter of the
   *  gear has a first value matching the given value.
   *
   *  @param pUserParam  The user parameter that represents the PortletDescription Item Id.
   *  @param pValue The value of the user parameter for which references are to be deleted.
   */
  void removeGearsFromCommunities(String pUserParam, String pValue) throws RepositoryException { 
    if(isLoggingDebug()) {
      logDebug("WSRP Consumer : Removing gears from communities");
    }
    PortalRepositoryTools tools = atg.portal.framework.Utilities.getPortalRepositoryTools();
    Repository portalRepository = tools.getPortalRepository();
    RepositoryView view = portalRepository.getView("gear");
    QueryBuilder qb = view.getQueryBuilder();
    // An unconstrained query loads every gear item, so the cost grows with the total number of
    // gears in the portal.
    Query query = qb.createUnconstrainedQuery();
    RepositoryItem[] gears = view.executeQuery(query);
  
     try {
        // The null check covers executeQuery returning no array when there are no gears.
        for(int i = 0; gears != null && i < gears.length; i++) {
          RepositoryItem gearRepItem = gears[i];
          Gear gear = tools.getGear(gearRepItem.getRepositoryId());
          List userParams = gear.getGearUserParameterValues(pUserParam);
  
           // Only the first value of the user parameter is compared. pValue must be non-null, and
           // that first value must be a String or the cast fails.
           if(userParams != null && !userParams.isEmpty() && pValue.equals((String)userParams.get(0))) {
             // The gear is detached from its community and other items' references to it are
             // cleared before the gear item itself is removed.
             tools.removeGearFromCommunity(gearRepItem);
             RepositoryUtils.removeReferencesToItem(gearRepItem);
             tools.removeItem(gearRepItem.getRepositoryId(), gearRepItem.getItemDescriptor().getItemDescriptorName());
           }
         }
      
      } catch (PortalException pex) {
        // PortalException is wrapped so callers handle a single exception type. The loop stops at
        // the first failure, and gears handled before it stay processed.
        throw new RepositoryException(pex);
      }
    }  
}
