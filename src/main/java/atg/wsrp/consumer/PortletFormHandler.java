package atg.wsrp.consumer;

import atg.apache.wsrp4j.consumer.Producer;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Portal;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.wsrp.consumer.persistence.PersistentDataObject;
import atg.wsrp.consumer.persistence.om.RepositoryPortletDescription;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.transaction.TransactionManager;

import oasis.names.tc.wsrp.v1.types.GetPortletDescription;
import oasis.names.tc.wsrp.v1.types.InvalidHandleFault;
import oasis.names.tc.wsrp.v1.types.PortletContext;
import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.PortletDescriptionResponse;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.wsdl.WSRP_v1_PortletManagement_PortType;

/**
 * This form handler deals with form submission related to Portlets
 * (Lists Hosted, Offered and Available)
 * <p>
 */

public class PortletFormHandler extends ConsumerFormHandler {
  //-------------------------------------
  /**
   * Class Version string
   */

  public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/PortletFormHandler.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  private static final String MSG_SUCCESS_PROXY_PORTLET_CONFIG = "successProxyPortletConfig";

  /**
   * These are keys into the atg.wsrp.consumer.Resources bundle.
   */
  private static final String MSG_ERROR_PROXY_PORTLET_CONFIG = "errorProxyPortletConfig";
  private static final String MSG_SUCCESS_REFRESH_PORTLET_DESC = "successRefreshPortletDescription";
  private static final String MSG_ERROR_REFRESH_PORTLET_DESC = "errorRefreshPortletDescription";
  private static final String MSG_PORTLET_REFRESH_NOT_SUPPORTED = "errorRefreshNotSupported";
  private static final String MSG_ERROR_INVALID_PORTLET_HANDLE = "errorPortletHandle";

  //-------------------------------------
  // Member Variables
  //-------------------------------------
  String mRepositoryID;
  String mInstanceConfigState;
  String mProducerRepositoryID;
  RepositoryPortletDescription mPortletDescriptionDataObj;

  //-------------------------------------
  // Constructor
  //-------------------------------------
  public PortletFormHandler() throws ConsumerException {
    super();
  }

  //-------------------------------------
  // Class Methods
  //-------------------------------------
  /** Set the portlet repository item id.
   */
  public void setRepositoryID(String pRepID) {
    mRepositoryID = pRepID;
  }

  /** get the portlet repository item id.
   */
  public String getRepositoryID() {
    return mRepositoryID;
  }


  /**
   * Returns the instance config state.
   * This is either "PortletDescription" or an empty string.
   */
  public String getInstanceConfigState() { return mInstanceConfigState; }


/**
   * These must be set to avoid it continuing to handleRepositoryID for those values.
   */
  public boolean handleRepositoryID (DynamoHttpServletRequest pRequest,
                                     DynamoHttpServletResponse pResponse)
         throws ServletException, IOException
  {
    // See if we have to handle a request for a repository item,
    // and if so - return immediately.
    mInstanceConfigState = "";
    if ("PortletDescription".
        equals(pRequest.getParameter("instanceConfigCase")))
    {
      mInstanceConfigState = "PortletDescription";
      // mProducerRepositoryID is set only here. A later Refresh request relies on it, so Refresh
      // must follow a PortletDescription request on the same handler instance.
      mProducerRepositoryID = pRequest.getParameter("producer_id");
    }

    // if it's use portlet do that
    if ("Use".equals(pRequest.getParameter("instanceConfigCase"))) {
      // A PortletDescription request matches none of the branches below and ends in the
      // checkFormRedirect of the final else.
      return configureProxyPortlet(pRequest,pResponse);
    } if ("Refresh".equals(pRequest.getParameter("instanceConfigCase"))) {
      mInstanceConfigState = "PortletDescription";
      return refreshPortletDescription(pRequest, pResponse);
    } if ("RefreshFailed".equals(pRequest.getParameter("instanceConfigCase"))) {
      mInstanceConfigState = "PortletDescription";
      // These two cases only set the state and return false. No redirect is issued here.
      return false;
    } if ("RefreshSuccessful".equals(pRequest.getParameter("instanceConfigCase"))) {
      mInstanceConfigState = "PortletDescription";
      return false;
    } else { //handle as normal
      return checkFormRedirect(getSuccessURL(), getFailureURL(),
        pRequest, pResponse);
    }
  }


/**
 * This operation reconfigures the ProxyPortlet instance to represent a given available portlet.
 * @param pRequest Dynmo HTTP Servlet Request
 * @param pResponse Dynamo HTTP Servlet Response
 * @return form should be redirected or not
 *  @exception ServletException - servlet exception
 * @exception IOException - io exceptionc
 */
private boolean configureProxyPortlet(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
     throws ServletException, IOException
{
if (isLoggingDebug()) {
logDebug("WSRP Consumer: Configuring proxy portlet instance to use available portlet");
}
try {
// The portal is always the one named "default". The community and gear come from the
// paf_community_id and paf_gear_id request parameters.
Portal portal = atg.portal.framework.Utilities.getPortal("default");
Community community = portal.getCommunityById(pRequest.getParameter("paf_community_id"));
Gear gear = portal.getGearById(community,pRequest.getParameter("paf_gear_id"));
gear.setGearInstanceParameter("producerID",pRequest.getParameter("producer_id"));
// mRepositoryID must already be set through setRepositoryID, or a null id is stored in the gear.
gear.setGearInstanceParameter("portletDescriptionID", mRepositoryID);

String portletName = pRequest.getParameter("portlet_name");
processSuccess(MSG_SUCCESS_PROXY_PORTLET_CONFIG, portletName, pRequest, pResponse);
}
catch (atg.security.SecurityException sex) {
sex.printStackTrace();
// Only SecurityException is caught here. Its toString() becomes {0} of the error message.
processException(sex, MSG_ERROR_PROXY_PORTLET_CONFIG, pRequest, pResponse);
}

// Once processException has added a form exception, checkFormRedirect chooses the failure URL.
return checkFormRedirect(getSuccessURL(), getFailureURL(),
pRequest, pResponse);

}

/**
 * This operations refreshes the portlet description for the selected available portlet.
 * @param pRequest Dynmo HTTP Servlet Request
 * @param pResponse Dynamo HTTP Servlet Response
 * @return form should be redirected or not
 *  @exception ServletException - servlet exception
 * @exception IOException - io exceptionc
 */
private boolean refreshPortletDescription(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
     throws ServletException, IOException
{
if (isLoggingDebug()) {
logDebug("WSRP Consumer: Refreshing portlet description");
}

  boolean isTransactional = false;
  // rollback starts true and is cleared only after a successful update or the removal of a
  // description the producer no longer knows. Every other early return below runs the finally
  // with rollback still true.
  boolean rollback = true;
  TransactionManager transactionManager = null;
  TransactionDemarcation td = null;

  // take out the consumer repository
  MutableRepository consumerMutRep = Utilities.getConsumerRepository();
  // A transaction is demarcated only when the consumer repository is a RepositoryImpl. Otherwise
  // the steps below run without one.
  if(consumerMutRep instanceof RepositoryImpl) {
    isTransactional = true;
    transactionManager = ((RepositoryImpl) consumerMutRep).getTransactionManager();
  }
  try {
    if(isTransactional) {
      td = new TransactionDemarcation();
      td.begin(transactionManager, TransactionDemarcation.REQUIRED);
    }

    // This uses the producer id captured by the earlier PortletDescription request.
    Producer producer = mConsumerPersistentManager.getProducer(mProducerRepositoryID);

    // Without the portlet management interface there is no getPortletDescription call. The
    // producer name fills {0} of the error.
    if (!producer.isPortletManagementInferfaceSupported()) {
      //Cannot call getPortletDescription
      processException(MSG_PORTLET_REFRESH_NOT_SUPPORTED, producer.getName(),
                       pRequest, pResponse);
      return checkFormRedirect(getSuccessURL(), getFailureURL(),  pRequest, pResponse);
    }


    // The persistent action is set before the remote call, so it is already in place on both the
    // update path and the removal path.
    mPortletDescriptionDataObj.setPersistentAction(PersistentDataObject.MODIFIED);
  //time to do a getPortletDescription
    PortletDescription portletDescription = null;
    try {
      GetPortletDescription portletDescriptionRequest = new GetPortletDescription();
      PortletContext portletContext = new PortletContext();
      // mPortletDescriptionDataObj must already have been loaded by getPortletDescriptionDataObj,
      // because its handle is read here.
      portletContext.setPortletHandle(mPortletDescriptionDataObj.getPortletHandle());
      portletDescriptionRequest.setPortletContext(portletContext);

      RegistrationContext regContext = producer.getRegistrationContext();
      portletDescriptionRequest.setRegistrationContext(regContext);
      portletDescriptionRequest.setUserContext(UserProfileUtils.getUserContext());
      // Only English text is requested, so the refreshed titles and descriptions are the ones the
      // producer returns for "en".
      portletDescriptionRequest.setDesiredLocales(new String[] {"en"});

      WSRP_v1_PortletManagement_PortType portletManagementInterface =
                                producer.getPortletManagementInterface();
      PortletDescriptionResponse portletDescriptionResponse =
                                        portletManagementInterface.getPortletDescription(portletDescriptionRequest);
      portletDescription = portletDescriptionResponse.getPortletDescription();
    } catch (InvalidHandleFault invalidHandleFault) {
  //Invalid handle: drop the portlet and the gears that use it
  processException(MSG_ERROR_INVALID_PORTLET_HANDLE,  pRequest, pResponse);
  // Gears whose first "portletDescriptionID" value equals this description's repository id are
  // removed before the description item itself.
  removeGearsFromCommunities("portletDescriptionID", mPortletDescriptionDataObj.getRepositoryId());
  mPortletDescriptionDataObj.remove();
  // the removals are committed with the gears' removal
  rollback = false;

  return checkFormRedirect(getSuccessURL(), getFailureURL(),  pRequest, pResponse);
} catch (Exception ex) {
 processException(MSG_ERROR_REFRESH_PORTLET_DESC, pRequest, pResponse);
 return checkFormRedirect(getSuccessURL(), getFailureURL(),
  pRequest, pResponse);

}

 //Update the portlet description data object with the new values
  mPortletDescriptionDataObj.setPortletHandle(portletDescription.getPortletHandle());
  // A refreshed description is always typed "Producer Offered", whatever it held before.
  mPortletDescriptionDataObj.setPortletType(PortletType.PRODUCER_OFFERED);
  mPortletDescriptionDataObj.setMarkupTypes(portletDescription.getMarkupTypes());
  mPortletDescriptionDataObj.setGroupID(portletDescription.getGroupID());
  mPortletDescriptionDataObj.setDescription(portletDescription.getDescription());
  mPortletDescriptionDataObj.setShortTitle(portletDescription.getShortTitle());
  mPortletDescriptionDataObj.setTitle(portletDescription.getTitle());
  mPortletDescriptionDataObj.setDisplayName(portletDescription.getDisplayName());
  mPortletDescriptionDataObj.setUserCategories(portletDescription.getUserCategories());
  mPortletDescriptionDataObj.setUserProfileItems(portletDescription.getUserProfileItems());
  mPortletDescriptionDataObj.setUsesMethodGet(portletDescription.getUsesMethodGet());
  mPortletDescriptionDataObj.setDefaultMarkupSecure(portletDescription.getDefaultMarkupSecure());
  mPortletDescriptionDataObj.setOnlySecure(portletDescription.getOnlySecure());
  mPortletDescriptionDataObj.setUserContextStoredInSession(portletDescription.getUserContextStoredInSession());
  mPortletDescriptionDataObj.setTemplatesStoredInSession(portletDescription.getTemplatesStoredInSession());
  mPortletDescriptionDataObj.setHasUserSpecificState(portletDescription.getHasUserSpecificState());
  mPortletDescriptionDataObj.setDoesUrlTemplateProcessing(portletDescription.getDoesUrlTemplateProcessing());
  // The modification date is the time of the refresh, not a value sent by the producer.
  mPortletDescriptionDataObj.setLastModifiedDate(new Date());

  mPortletDescriptionDataObj.update();
  // Clearing the cached producers makes the next getPortletDescriptionDataObj call reload them and
  // see the updated description.
  mAllRegisteredProducers = null;
  // This flag is the only success marker. Both the commit in the finally and the success message
  // below depend on it.
  rollback = false;
} catch (ConsumerException cex) {
  cex.printStackTrace();
  processException(cex, MSG_ERROR_REFRESH_PORTLET_DESC, pRequest, pResponse);
  } catch(RepositoryException rex) {
  rex.printStackTrace();
  processException(rex, MSG_ERROR_REFRESH_PORTLET_DESC, pRequest, pResponse);
  } catch (TransactionDemarcationException tdex) {
    tdex.printStackTrace();
    processException(tdex, MSG_ERROR_REFRESH_PORTLET_DESC, pRequest, pResponse);
 } finally {
  if(isTransactional) {
    try {
      // This commits when rollback is false and rolls back on every other path.
      td.end(rollback);
    } catch(TransactionDemarcationException tde) {
  tde.printStackTrace();
  processException(tde, MSG_ERROR_REFRESH_PORTLET_DESC, pRequest, pResponse);
    }
  }
}
// The success message is queued only when the update completed.
if (!rollback) {
  processSuccess(MSG_SUCCESS_REFRESH_PORTLET_DESC, pRequest, pResponse);
}

return checkFormRedirect(getSuccessURL(), getFailureURL(),
pRequest, pResponse);

}

/**
 * This function returns the data object which represents a particular
 * given portlet data object in the ConsumerRepository.
 *
 * @return PortletDescriptionDataObject
 */
  public RepositoryPortletDescription getPortletDescriptionDataObj()
             throws ConsumerException
  {
    try {
    // The producer array is cached across calls until refreshPortletDescription or handleReset
    // clears it.
    if(mAllRegisteredProducers == null) {
      mAllRegisteredProducers = getAllRegisteredProducers();
    }

    Iterator iter = null;
    for(int i=0; i<mAllRegisteredProducers.length; i++) {
      Set availablePortlets = mAllRegisteredProducers[i].getAvailablePortlets();
      // a producer whose portlets were all removed has none to match
      if(availablePortlets == null) continue;
      iter = availablePortlets.iterator();
      while(iter.hasNext()) {
        RepositoryPortletDescription dataObj = (RepositoryPortletDescription)iter.next();
        // The first description whose repository id equals mRepositoryID wins. A null
        // mRepositoryID never matches.
        if(dataObj.getRepositoryId().equals(mRepositoryID)) {
          mPortletDescriptionDataObj = dataObj;
          return mPortletDescriptionDataObj;
        }
      }
    }
            }catch(ConsumerException ce) {
       ce.printStackTrace();
       throw ce;
      }

    // With no match, the field keeps the value from an earlier lookup, which is null if nothing
    // was ever found.
    return mPortletDescriptionDataObj;
  }


  /**
   * If this method returns true, a TransactionDemarcation is created before checking for formExceptions,
   * which causes the transaction to act as if it is rolling back, even if the preValue, handleValue, and
   * postValue methods are successful. This form handler returns false.
   */
  public boolean isEnsureTransaction() {
    // refreshPortletDescription demarcates its own transaction around the consumer repository.
    return false;
  }

  public void preConfirm(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
           throws ServletException, IOException
  {

  }

  public boolean handleCollectValues(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {
    // This always reports a refresh success message and then redirects.
    processSuccess(MSG_SUCCESS_REFRESH_PORTLET_DESC, pRequest, pResponse);    

return checkFormRedirect(getSuccessURL(), getFailureURL(),
pRequest, pResponse);  
}

 public boolean handleReset(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws IOException, ServletException
{
  if(isLoggingDebug()) {
    logDebug("WSRP Consumer: Resetting portlet form handler");
  }
  // Clearing the cache forces the next lookup to query the registered producers again.
  mAllRegisteredProducers = null;
  // The URL properties are cleared through both the Url and the URL spellings of the setters.
  setSuccessUrl(null);
  setSuccessURL(null);
  setFailureUrl(null);
  setFailureURL(null);
  
  resetFormExceptions();
  
  // This returns true without any redirect after clearing the messages.
  return true;
}

}
