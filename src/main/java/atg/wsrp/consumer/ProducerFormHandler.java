package atg.wsrp.consumer;

import atg.apache.wsrp4j.consumer.Producer;
import atg.apache.wsrp4j.consumer.driver.ProducerImpl;
import atg.apache.wsrp4j.exception.WSRPException;
import atg.repository.RepositoryException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.wsrp.consumer.persistence.ATGPortletDescription;
import atg.wsrp.consumer.persistence.PersistentDataObject;
import atg.wsrp.consumer.persistence.PersistentDataObjectFactory;
import atg.wsrp.consumer.persistence.om.RepositoryPortletDescription;
import atg.wsrp.consumer.persistence.om.RepositoryProducer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;

import oasis.names.tc.wsrp.v1.types.InvalidRegistrationFault;
import oasis.names.tc.wsrp.v1.types.ModelDescription;
import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.Property;
import oasis.names.tc.wsrp.v1.types.PropertyDescription;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.types.RegistrationState;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;

/**
 * Form handler that adds, modifies and deletes WSRP producer records. It keeps its state in fields
 * between handler calls. A producer normally passes through handleServiceDescription, then
 * handleRegistrationContext, then handleCollectValues; a modify starts with
 * handleModifyRegistration. handleReset clears everything.
 */
public class ProducerFormHandler extends ConsumerFormHandler
{
    //-------------------------------------
    /**
     * class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/ProducerFormHandler.java#2 $$Change: 651448 $";

    //-------------------------------------
    /**
     * Constant for no producer name entered
     */
    private static final String MSG_ERROR_NO_PRODUCER_NAME =
        "noProducerName";

    //-------------------------------------
    /**
     * Constant for no portlet selected
     */
    private static final String MSG_ERROR_NO_PORTLET_SELECTED =
        "errorNoPortletSelected";

    //-------------------------------------
    /**
     * Constant for a producer name that already exists
     */
    private static final String MSG_ERROR_EXISTING_PRODUCER_NAME =
        "existingProducerName";

    //-------------------------------------
    /**
     * Constant for Modify Registration Failed
     */
    private static final String MSG_ERROR_REGISTRATION_MODIFY =
        "errorModifyRegistration";

    //-------------------------------------
    /**
     * Constant for Registration Modified
     */
    private static final String MSG_SUCCESS_REGISTRATION_MODIFY =
        "successModifyRegistration";

    //-------------------------------------
    /**
     * Constant for Producer Added
     */
    private static final String MSG_SUCCESS_PRODUCER_ADDED =
        "successProducerAdded";

    //-------------------------------------
    /**
     * Constant for Portlet Added
     */
    private static final String MSG_SUCCESS_PORTLET_ADDED =
        "successPortletAdded";

    //-------------------------------------
    /**
     * Constant for a portlet handle that already exists
     */
    private static final String MSG_ERROR_EXISTING_PORTLET_HANDLE =
        "existingPortletHandle";

    //-------------------------------------
    /**
     * Constant for no producer URL entered
     */
    private static final String MSG_ERROR_NO_PRODUCER_URL = "noProducerURL";

    //-------------------------------------
    /**
     * Constant for no service description URL entered
     */
    private static final String MSG_ERROR_NO_SERV_DESC_URL =
        "noServiceDescriptionURL";

    //-------------------------------------
    /**
     * Constant for no markup URL entered
     */
    private static final String MSG_ERROR_NO_MARKUP_URL = "noMarkupURL";

    //-------------------------------------
    /**
     * Constant for no registration URL entered
     */
    private static final String MSG_ERROR_NO_REGISTER_URL = "noRegisterURL";

    //-------------------------------------
    /**
     * Constant for Producer Removed
     */
    private static final String MSG_SUCCESS_PRODUCER_REMOVED =
        "successProducerRemoved";

    //-------------------------------------
    /**
     * Constant for Producer Removal Failed
     */
    private static final String MSG_ERROR_PRODUCER_REMOVED =
        "errorProducerRemoved";

    //-------------------------------------
    /**
     * Constant for a general error
     */
    private static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

    //-------------------------------------
    /**
     * Constant for Registration Failed
     */
    private static final String MSG_ERROR_REGISTER =
        "errorRegister";

    //-------------------------------------
    // property: ModifyRegistration
    /**
     * Upon adding a new producer, ModifyRegistration is set to false
     * hence no re-registration is carried out by the producer
     * upon modifying the producer's information and clicking on "Modify"
     * the ModifyRegistration is set to true and the registration is
     * modified instead of performing a new one
     */
    private boolean mModifyRegistration = false;

    //-------------------------------------
    // property: ServiceDescriptionURL
    /**
     * Enter the producer's Service Description interface URL
     */
    private String mServiceDescriptionURL;

    /**
     * Enter the producer's Markup interface URL
     */
    private String mMarkupURL;

    /**
     * Enter the producer's Registration interface URL
     */
    private String mRegistrationURL;

    /**
     * Enter the producer's Portlet Management interface URL
     */
    private String mPortletManagementURL;

    /**
     * View
     */
    private boolean mView = true;

    /**
     * Edit
     */
    private boolean mEdit;

    /**
     * Help
     */
    private boolean mHelp;

    /**
     * Preview
     */
    private boolean mPreview;

    /**
     * Normal
     */
    private boolean mNormal = true;

    /**
     * Minimized
     */
    private boolean mMinimized;

    /**
     * Maximized
     */
    private boolean mMaximized;

    /**
     * Solo
     */
    private boolean mSolo;

    /**
     * ProducerImpl
     */
    private ProducerImpl mProducer;

    /**
     * Service Description
     */
    private ServiceDescription mServiceDescription;

    /**
     * RegistrationData
     */
    private RegistrationData mRegistrationData;

    /**
     * RegistrationPropertyDescription
     */
    private ModelDescription mRegistrationPropertyDescription;

    /**
     * RegistrationContext
     */
    private RegistrationContext mRegistrationContext;

    /**
     * ExistingProducer
     */
    private RepositoryProducer mExistingProducer;

    /**
     * Producer Name
     */
    private String mProducerName;

    /**
     * Producer Description
     */
    private String mProducerDescription;

    /**
     * Producer URL
     */
    private String mProducerURL;

    /**
     * Registration Required
     */
    private boolean mRegistrationRequired;

    /**
     * When true, deleting a producer first asks it to deregister. False by default.
     */
    private boolean mInvokeDeregisterOnDelete;

    /**
     * This method is the constructor for the ProducerFormHandler Object
     */
    public ProducerFormHandler() throws ConsumerException
    {
    }

    //-----------------------------------
    // method: setProducerName
    /**
     * This method is the setter method for ProducerName
     */
    public void setProducerName(String pName)
    {
        mProducerName = pName;
    }

    //-----------------------------------
    // method: getProducerName
    /**
     * This method is the getter method for ProducerName
     */
    public String getProducerName()
    {
        return mProducerName;
    }

    //-----------------------------------
    // method: handleProducerName
    /**
     * This method is the form handler method for ProducerName
     */
    public boolean handleProducerName(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            // Null and whitespace-only names are rejected. The stored name itself is not trimmed.
            if((mProducerName == null) ||
                ((mProducerName != null) && (mProducerName.trim().length() == 0)))
            {
                processException(MSG_ERROR_NO_PRODUCER_NAME, pRequest, pResponse);
            }

            // Uniqueness is checked only when adding a producer, not when modifying one.
            if((!mModifyRegistration) && (mAllRegisteredProducers != null))
            {
                if(mAllRegisteredProducers.length > 0)
                {
                    boolean producerNameExists = false;

                    for(int i = 0; i < mAllRegisteredProducers.length; i++)
                    {
                        // The comparison is exact and case-sensitive on the untrimmed value, so
                        // "News" and "news " count as different names.
                        if(mAllRegisteredProducers[i].getProducerName().equals(mProducerName))
                        {
                            producerNameExists = true;

                            break;
                        }
                    }

                    if(producerNameExists)
                    {
                        processException(MSG_ERROR_EXISTING_PRODUCER_NAME, pRequest, pResponse);
                    }
                }
            }
        }

        catch(Exception ex)
        {
            // Any exception here is reported as a missing name. This includes the one thrown when
            // a registered producer has no name.
            processException(ex, MSG_ERROR_NO_PRODUCER_NAME, pRequest, pResponse);
        }

        // checkFormRedirect sends the browser to the failure URL when a form exception was
        // recorded above, otherwise to the success URL.
        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse));
    }

    //-----------------------------------
    // method: setProducerDescription
    /**
     * This method is the setter method for ProducerDescription
     */
    public void setProducerDescription(String pDescription)
    {
        mProducerDescription = pDescription;
    }

    //-----------------------------------
    // method: getProducerDescription
    /**
     * This method is the getter method for ProducerDescription
     */
    public String getProducerDescription()
    {
        return mProducerDescription;
    }

    //-----------------------------------
    // method: setProducerURL
    /**
     * This method is the setter method for ProducerURL
     */
    public void setProducerURL(String pUrl)
    {
        mProducerURL = pUrl;
    }

    //-----------------------------------
    // method: getProducerURL
    /**
     * This method is the getter method for ProducerURL
     */
    public String getProducerURL()
    {
        return mProducerURL;
    }

    //-----------------------------------
    // method: handleProducerURL
    /**
     * This method is the form handler method for ProducerURL
     */
    public boolean handleProducerURL(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            if((mProducerURL == null) ||
                ((mProducerURL != null) && (mProducerURL.trim().length() == 0)))
            {
                processException(MSG_ERROR_NO_PRODUCER_URL, pRequest, pResponse);
            }
        }

        catch(Exception ex)
        {
            processException(ex, MSG_ERROR_NO_PRODUCER_URL, pRequest, pResponse);
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse));
    }

    //-----------------------------------
    // method: setServiceDescriptionURL
    /**
     * This method is the setter method for ServiceDescriptionURL
     */
    public void setServiceDescriptionURL(String pUrl)
    {
        mServiceDescriptionURL = pUrl;
    }

    //-----------------------------------
    // method: getServiceDescriptionURL
    /**
     * This method is the getter method for ServiceDescriptionURL
     */
    public String getServiceDescriptionURL()
    {
        return mServiceDescriptionURL;
    }

    //-----------------------------------
    // method: handleServiceDescriptionURL
    /**
     * This method is the form handler method for ServiceDescriptionURL
     */
    public boolean handleServiceDescriptionURL(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            if((mServiceDescriptionURL == null) ||
                ((mServiceDescriptionURL != null) &&
                    (mServiceDescriptionURL.trim().length() == 0)))
            {
                processException(MSG_ERROR_NO_SERV_DESC_URL, pRequest, pResponse);
            }
        }

        catch(Exception ex)
        {
            processException(ex, MSG_ERROR_NO_SERV_DESC_URL, pRequest, pResponse);
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse));
    }

    //-----------------------------------
    // method: setMarkupURL
    /**
     * This method is the setter method for MarkupURL
     */
    public void setMarkupURL(String pUrl)
    {
        mMarkupURL = pUrl;
    }

    //-----------------------------------
    // method: getMarkupURL
    /**
     * This method is the getter method for MarkupURL
     */
    public String getMarkupURL()
    {
        return mMarkupURL;
    }

    //-----------------------------------
    // method: handleMarkupURL
    /**
     * This method is the form handler method for MarkupURL
     */
    public boolean handleMarkupURL(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            if((mMarkupURL == null) ||
                ((mMarkupURL != null) && (mMarkupURL.trim().length() == 0)))
            {
                processException(MSG_ERROR_NO_MARKUP_URL, pRequest, pResponse);
            }
        }

        catch(Exception ex)
        {
            processException(ex, MSG_ERROR_NO_MARKUP_URL, pRequest, pResponse);
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse));
    }

    //-----------------------------------
    // method: setRegistrationURL
    /**
     * This method is the setter method for RegistrationURL
     */
    public void setRegistrationURL(String pUrl)
    {
        mRegistrationURL = pUrl;
    }

    //-----------------------------------
    // method: getRegistrationURL
    /**
     * This method is the getter method for RegistrationURL
     */
    public String getRegistrationURL()
    {
        return mRegistrationURL;
    }

    //-----------------------------------
    // method: handleRegistrationURL
    /**
     * This method is the form handler method for RegistrationURL
     */
    public boolean handleRegistrationURL(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        // if registration is not required do nothing
        if(!mRegistrationRequired)
        {
            // Skips both the check and the redirect. Relies on mRegistrationRequired having been
            // set from the producer's service description beforehand.
            return true;
        }

        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            if((mRegistrationURL == null) ||
                ((mRegistrationURL != null) && (mRegistrationURL.trim().length() == 0)))
            {
                processException(MSG_ERROR_NO_REGISTER_URL, pRequest, pResponse);
            }
        }

        catch(Exception ex)
        {
            processException(ex, MSG_ERROR_NO_REGISTER_URL, pRequest, pResponse);
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse));
    }

    //-----------------------------------
    // method: setPortletManagementURL
    /**
     * This method is the setter method for PortletManagementURL
     */
    public void setPortletManagementURL(String pUrl)
    {
        mPortletManagementURL = pUrl;
    }

    //-----------------------------------
    // method: getPortletManagementURL
    /**
     * This method is the getter method for PortletManagementURL
     */
    public String getPortletManagementURL()
    {
        return mPortletManagementURL;
    }

    //-----------------------------------
    // method: handlePortletManagementURL
    /**
     * This method is the form handler method for PortletManagementURL;
     * the URL is optional, so nothing is reported
     */
    public boolean handlePortletManagementURL(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            if((mPortletManagementURL != null) && (mPortletManagementURL != null) &&
                (mPortletManagementURL.trim().length() == 0))
            {
            }
        }

        catch(Exception ex)
        {
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse));
    }

    public boolean getRegistrationRequired()
    {
        return mRegistrationRequired;
    }

    //-----------------------------------
    // method: handleServiceDescription
    /**
     * This method is the form handler method for ServiceDescription
     */
    public boolean handleServiceDescription(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            // In modify mode the values loaded by handleModifyRegistration are overwritten from
            // the edit form's request parameters, and each one goes through its own field check.
            // Each check starts with no form exceptions, so the first one that fails ends the
            // submit with its message and its redirect to the failure URL.
            // When adding, the fields come from the form's property setters instead.
            if(mModifyRegistration)
            {
                setProducerURL(pRequest.getParameter("producer_url"));
                handleProducerURL(pRequest, pResponse);
                if(getFormError()) return false;

                setProducerDescription(pRequest.getParameter("producer_description"));

                setServiceDescriptionURL(pRequest.getParameter("producer_service_desc_url"));
                handleServiceDescriptionURL(pRequest, pResponse);
                if(getFormError()) return false;

                setMarkupURL(pRequest.getParameter("markup_url"));
                handleMarkupURL(pRequest, pResponse);
                if(getFormError()) return false;

                setRegistrationURL(pRequest.getParameter("registration_url"));
                handleRegistrationURL(pRequest, pResponse);
                if(getFormError()) return false;

                setPortletManagementURL(pRequest.getParameter("portlet_mgmt_url"));
                handlePortletManagementURL(pRequest, pResponse);
            }

            // create a new ProducerImpl instance
            mProducer = new ProducerImpl(mProducerName, mMarkupURL,
                    mServiceDescriptionURL);

            // initiate this producer's Service Description interface proxy
            mProducer.initServiceDescInterface(mServiceDescriptionURL);

            // A failed fetch redirects to the failure URL itself and returns false, because the
            // response is already redirected and no further form processing should run.
            try
            {
                // fetch the Service Description object from the producer
                mServiceDescription = mProducer.getServiceDescription(true);
            }
            catch(WSRPException wex)
            {
                processException(wex, "errorServiceDescription", pRequest, pResponse);
                pResponse.sendLocalRedirect(getFailureURL(), pRequest);
                return false;
            }

            // When no description comes back, mRegistrationRequired and the property description
            // keep the values they held before.
            if(mServiceDescription != null)
            {
                // This flag later decides whether the registration URL is checked, whether
                // register is called and whether a registration handle and state are saved with
                // the producer.
                mRegistrationRequired =
                    mServiceDescription.isRequiresRegistration();
                mRegistrationPropertyDescription =
                    mServiceDescription.getRegistrationPropertyDescription();
            }
        }

        catch(WSRPException ex)
        {
            // Reached when building the producer or its service description proxy fails. The
            // message is recorded without the exception itself, and the normal redirect check
            // follows.
            processException("errorServiceDescription", pRequest, pResponse);
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse));
    }

    public ModelDescription getRegistrationPropertyDescription()
    {
        return mRegistrationPropertyDescription;
    }

    //-----------------------------------
    // method: setView
    /**
     * View mode is always supported, so the value is ignored
     */
    public void setView(boolean pViewStatus)
    {
    }

    //-----------------------------------
    // method: getView
    /**
     * This method is the getter method for View
     */
    public boolean getView()
    {
        return mView;
    }

    //-----------------------------------
    // method: setEdit
    /**
     * This method is the setter method for Edit
     */
    public void setEdit(boolean pEditStatus)
    {
        mEdit = pEditStatus;
    }

    //-----------------------------------
    // method: getEdit
    /**
     * This method is the getter method for Edit
     */
    public boolean getEdit()
    {
        return mEdit;
    }

    //-----------------------------------
    // method: setHelp
    /**
     * This method is the setter method for Help
     */
    public void setHelp(boolean pHelpStatus)
    {
        mHelp = pHelpStatus;
    }

    //-----------------------------------
    // method: getHelp
    /**
     * This method is the getter method for Help
     */
    public boolean getHelp()
    {
        return mHelp;
    }

    //-----------------------------------
    // method: setPreview
    /**
     * This method is the setter method for Preview
     */
    public void setPreview(boolean pPreviewStatus)
    {
        mPreview = pPreviewStatus;
    }

    //-----------------------------------
    // method: getPreview
    /**
     * This method is the getter method for Preview
     */
    public boolean getPreview()
    {
        return mPreview;
    }

    //-----------------------------------
    // method: setNormal
    /**
     * Normal window state is always supported, so the value is ignored
     */
    public void setNormal(boolean pNormalStatus)
    {
    }

    //-----------------------------------
    // method: getNormal
    /**
     * This method is the getter method for Normal
     */
    public boolean getNormal()
    {
        return mNormal;
    }

    //-----------------------------------
    // method: setMinimized
    /**
     * This method is the setter method for Minimized
     */
    public void setMinimized(boolean pMinimizedStatus)
    {
        mMinimized = pMinimizedStatus;
    }

    //-----------------------------------
    // method: getMinimized
    /**
     * This method is the getter method for Minimized
     */
    public boolean getMinimized()
    {
        return mMinimized;
    }

    //-----------------------------------
    // method: setMaximized
    /**
     * This method is the setter method for Maximized
     */
    public void setMaximized(boolean pMaximizedStatus)
    {
        mMaximized = pMaximizedStatus;
    }

    //-----------------------------------
    // method: getMaximized
    /**
     * This method is the getter method for Maximized
     */
    public boolean getMaximized()
    {
        return mMaximized;
    }

    //-----------------------------------
    // method: setSolo
    /**
     * This method is the setter method for Solo
     */
    public void setSolo(boolean pSoloStatus)
    {
        mSolo = pSoloStatus;
    }

    //-----------------------------------
    // method: getSolo
    /**
     * This method is the getter method for Solo
     */
    public boolean getSolo()
    {
        return mSolo;
    }

    public RegistrationContext getRegistrationContext()
    {
        return mRegistrationContext;
    }

    //-----------------------------------
    // method: handleRegistrationContext
    /**
     * This method is the form handler method for RegistrationContext
     */
    public boolean handleRegistrationContext(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        resetFormExceptions();
        getSuccessMessageProcessor().clear();

        if(isLoggingDebug())
        {
            logDebug("WSRP Consumer : setup registration data");
        }

        // A fresh RegistrationData is built on every call, so nothing from an earlier attempt
        // carries over. handleCollectValues later stores this object.
        mRegistrationData = new RegistrationData();

        // Create and fill the registration data object
        mRegistrationData.setConsumerName(pRequest.getParameter("consumer_name"));
        mRegistrationData.setConsumerAgent(pRequest.getParameter("consumer_agent"));
        // new Boolean(String) is true only for "true" in any letter case. A missing or other
        // get_support value sends false.
        mRegistrationData.setMethodGetSupported(new Boolean(
                pRequest.getParameter("get_support")));

        // portlet modes
        ArrayList modes = new ArrayList(4);
        // View mode is always sent, which is why setView ignores its argument; the other modes
        // follow in a fixed order. Example: Edit and Help checked gives {"wsrp:view", "wsrp:edit",
        // "wsrp:help"}.
        modes.add("wsrp:view");

        if(mEdit)
        {
            modes.add("wsrp:edit");
        }

        if(mHelp)
        {
            modes.add("wsrp:help");
        }

        if(mPreview)
        {
            modes.add("wsrp:preview");
        }

        String[] portletModes = (String[])modes.toArray(new String[0]);
        mRegistrationData.setConsumerModes(portletModes);

        //window states
        ArrayList states = new ArrayList(4);
        // Normal state is always sent, which is why setNormal ignores its argument. Example: only
        // Maximized checked gives {"wsrp:normal", "wsrp:maximized"}.
        states.add("wsrp:normal");

        if(mMinimized)
        {
            states.add("wsrp:minimized");
        }

        if(mMaximized)
        {
            states.add("wsrp:maximized");
        }

        if(mSolo)
        {
            states.add("wsrp:solo");
        }

        String[] winStates = (String[])states.toArray(new String[0]);
        mRegistrationData.setConsumerWindowStates(winStates);

        //user scopes
        String[] userScopes = {
                pRequest.getParameter("user_scope")
            };
        // Always exactly one scope, taken from user_scope. If that parameter is absent the single
        // entry is null.
        mRegistrationData.setConsumerUserScopes(userScopes);

        // When the producer declared no registration property description, no properties are set
        // on the data at all, not even an empty array.
        if(mRegistrationPropertyDescription != null)
        {
            // fill registration properties from the request parameters of the same name
            PropertyDescription[] registrationProperties =
                mRegistrationPropertyDescription.getPropertyDescriptions();
            // One Property per declared description, and zero if the description lists none.
            // Example: declared names "a" and "b" read request parameters a and b. A missing
            // parameter yields a property whose string value is null.
            Property[] property = new Property[(registrationProperties == null) ? 0 : registrationProperties.length];

            if(registrationProperties != null)
            {
                for(int i = 0; i < registrationProperties.length; i++)
                {
                    String name = registrationProperties[i].getName();
                    String value = pRequest.getParameter(name);
                    property[i] = new Property();
                    property[i].setName(name);
                    property[i].setStringValue(value);
                }
            }

            mRegistrationData.setRegistrationProperties(property);
        }

        try
        {
            // The modify path rebuilds the context from the handle and state stored on
            // mExistingProducer, so handleModifyRegistration must have loaded that producer first.
            // The endpoint is set and the interface initialised before modifyRegistration is
            // called.
            if(mModifyRegistration)
            {
                if(isLoggingDebug())
                {
                    logDebug(
                        "WSRP Consumer: set up registration context for modifying registration");
                }

                mRegistrationContext = new RegistrationContext();
                mRegistrationContext.setRegistrationHandle(mExistingProducer.
                    getRegistrationHandle());
                mRegistrationContext.setRegistrationState(mExistingProducer.
                    getRegistrationState());

                mProducer.setRegistrationContext(mRegistrationContext);

                mProducer.setRegistrationInterfaceEndpoint(mRegistrationURL);
                mProducer.initRegistrationInterface(mRegistrationURL);

                if(isLoggingDebug())
                {
                    logDebug(
                        "WSRP Consumer: modifying registration with the producer");
                }

                RegistrationState regState =
                    mProducer.modifyRegistration(mRegistrationData);

                // The producer may send back no new state; the state already held by
                // mExistingProducer is then kept. A returned state replaces it in memory, in the
                // context too, as handleCollectValues stores the context's state.
                if(regState != null)
                {
                    byte[] registrationState = regState.getRegistrationState();
                    mExistingProducer.setRegistrationState(registrationState);
                    mRegistrationContext.setRegistrationState(registrationState);
                }

                if(isLoggingDebug())
                {
                    logDebug("WSRP Consumer: registration modifed");
                }
            }
            else if(mRegistrationRequired && (mRegistrationContext == null))
            {
                // Registration runs only when the producer requires it and no context is held yet.
                // A repeated submit after a successful registration therefore does not register a
                // second time; handleReset or a failure below clears the context.
                mProducer.setRegistrationInterfaceEndpoint(mRegistrationURL);
                mProducer.initRegistrationInterface(mRegistrationURL);

                // register this producer
                if(isLoggingDebug())
                {
                    logDebug(
                        "WSRP Consumer: performing new registration with the producer");
                }

                // The context returned here is read again by handleCollectValues, which saves its
                // handle and state with the producer.
                mRegistrationContext = mProducer.register(mRegistrationData);

                if(isLoggingDebug())
                {
                    logDebug("WSRP Consumer: producer registered");
                }
            }
        }

        catch(ConsumerException cex)
        {
            // Clearing the context on failure makes the next submit try the registration again
            // instead of treating the producer as registered. Returning here skips the service
            // description refetch and the success message.
            mRegistrationContext = null;
            processException(cex, MSG_ERROR_REGISTRATION_MODIFY, pRequest,
                pResponse);

            return (checkFormRedirect(getSuccessURL(), getFailureURL(),
                    pRequest, pResponse));
        }

        catch(WSRPException ex)
        {
            // Same reset as above. The message tells apart a failed modification from a failed new
            // registration.
            mRegistrationContext = null;

            if(mModifyRegistration)
            {
                processException(ex, MSG_ERROR_REGISTRATION_MODIFY, pRequest,
                    pResponse);
            }
            else
            {
                processException(ex, MSG_ERROR_REGISTER, pRequest, pResponse);
            }

            return (checkFormRedirect(getSuccessURL(), getFailureURL(),
                    pRequest, pResponse));
        }

        try
        {
            if(isLoggingDebug())
            {
                logDebug(
                    "WSRP Consumer : retrieving ServiceDescription with registration context");
            }

            // With no context, as for a producer that needs no registration, the description
            // fetched by handleServiceDescription is kept. With one, it is fetched again under
            // that registration so the stored description belongs to it.
            if(mRegistrationContext != null)
            {
                mProducer.setRegistrationContext(mRegistrationContext);

                mServiceDescription = mProducer.getServiceDescription(true);
            }
        }

        catch(WSRPException wex)
        {
            processException(wex, "errorServiceDescription", pRequest, pResponse);

            return (checkFormRedirect(getSuccessURL(), getFailureURL(),
                    pRequest, pResponse));
        }

        // The message tells a modified registration apart from a newly added producer.
        if(mModifyRegistration)
        {
            processSuccess(MSG_SUCCESS_REGISTRATION_MODIFY, pRequest, pResponse);
        }
        else
        {
            processSuccess(MSG_SUCCESS_PRODUCER_ADDED, pRequest, pResponse);
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse));
    }

    //-----------------------------------
    // method: getModifyRegistration
    /**
     * This method is the getter method for ModifyRegistration
     */
    public boolean getModifyRegistration()
    {
        return mModifyRegistration;
    }

    //-----------------------------------
    // method: setModifyRegistration
    /**
     * This method is the setter method for ModifyRegistration
     */
    public void setModifyRegistration(boolean pModifyReg)
    {
        mModifyRegistration = pModifyReg;
    }

    //-----------------------------------
    // method: handleModifyRegistration
    /**
     * This method is the form handler method for Modify Registration
     */
    public boolean handleModifyRegistration(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        resetFormExceptions();
        getSuccessMessageProcessor().clear();

        try
        {
            // Does nothing unless ModifyRegistration was set to true beforehand. The redirect
            // check still runs.
            if(mModifyRegistration)
            {
                if(isLoggingDebug())
                {
                    logDebug(
                        "WSRP Consumer: setting up producer for modifying registration");
                }

                // producer_id names the repository item to edit. The same id selects the live
                // producer from the manager below.
                String producerID = pRequest.getParameter("producer_id");

                // load existing producer
                mExistingProducer =
                    (RepositoryProducer)mConsumerPersistentManager.getExistingDataObject(PersistentDataObjectFactory.PRODUCER, producerID);

                // copy the existing producer's settings
                mProducerName = mExistingProducer.getProducerName();
                mProducerDescription = mExistingProducer.getProducerDescription();
                mProducerURL = mExistingProducer.getProducerURL();
                mServiceDescriptionURL =
                        mExistingProducer.getServiceDescriptionURL();
                mMarkupURL = mExistingProducer.getMarkupURL();
                mRegistrationURL = mExistingProducer.getRegistrationURL();
                mPortletManagementURL =
                        mExistingProducer.getPortletManagementURL();
                // If handleServiceDescription runs afterwards, it replaces this with a new
                // ProducerImpl built from the copied URLs.
                mProducer = (ProducerImpl)mConsumerPersistentManager.getProducer(producerID);
            }
        }

        catch(ConsumerException cex)
        {
            cex.printStackTrace();
            processException(cex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }

        if(isLoggingDebug())
        {
            logDebug(
                "WSRP Consumer: Producer initialization completed for modifying registration");
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse));
    }

    public ServiceDescription getServiceDescription()
    {
        return mServiceDescription;
    }

    //-----------------------------------
    // method: handleCollectValues
    /**
     * This method is the form handler method for getting all information
     * from this form
     */
    public boolean handleCollectValues(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        if(isLoggingDebug())
        {
            logDebug("WSRP Consumer: Finishing up producer form handler");
        }

        // add this producer into consumer management system
        RepositoryProducer producerDataObj = null;
        PortletDescription[] portletDescription = null;
        RepositoryPortletDescription[] existingPortlets = null;
        // Counts the portlets taken from this request. Zero is an error only when adding a
        // producer.
        int addedPortletCount = 0;

        try
        {
            // create producer dataobj
            if(mModifyRegistration)
            {
                // A modify reuses the producer loaded by handleModifyRegistration and later writes
                // it back with update(). A new producer is created here and stored with add().
                producerDataObj = mExistingProducer;
            }
            else
            {
                producerDataObj = (RepositoryProducer)mConsumerPersistentManager.createDataObjects(PersistentDataObjectFactory.PRODUCER);
                if(isLoggingDebug())
                {
                    logDebug("New producer data object created");
                }
            }

            // fill producer's data object
            producerDataObj.setProducerName(mProducerName);
            producerDataObj.setProducerDescription(mProducerDescription);
            producerDataObj.setProducerURL(mProducerURL);
            producerDataObj.setServiceDescriptionURL(mServiceDescriptionURL);
            producerDataObj.setMarkupURL(mMarkupURL);
            producerDataObj.setRegistrationURL(mRegistrationURL);
            producerDataObj.setPortletManagementURL(mPortletManagementURL);

            // Relies on handleRegistrationContext having set mRegistrationContext whenever the
            // producer requires registration.
            if(mRegistrationRequired)
            {
                producerDataObj.setRegistrationHandle(mRegistrationContext.
                    getRegistrationHandle());
                producerDataObj.setRegistrationState(mRegistrationContext.
                    getRegistrationState());
            }

            // store the ServiceDescription object
            producerDataObj.setServiceDescription(mServiceDescription);

            // add selected portlets into producer's data object
            portletDescription = mServiceDescription.getOfferedPortlets();

            // get all existing portlets so that portlets
            // with an already used portlet handle are rejected
            existingPortlets = getAllAvailablePortlets();

            if(isLoggingDebug())
            {
                logDebug(
                    "WSRP Consumer: Adding selected portlets to the consumer");
            }

            // Needs mServiceDescription from an earlier handleServiceDescription or
            // handleRegistrationContext call; the offered portlets come from it.
            for(int i = 0; i < portletDescription.length; i++)
            {
                // A portlet is selected only when the request parameter named after its handle is
                // exactly "true". A missing parameter or any other value skips it.
                if("true".equals(pRequest.getParameter(
                                portletDescription[i].getPortletHandle())))
                {
                    // check if this portlet handle already exists
                    // if so, report error
                    if((existingPortlets != null) && (existingPortlets.length > 0))
                    {
                        // A single match against getAllAvailablePortlets() aborts the whole save,
                        // not just this portlet.
                        for(int j = 0; j < existingPortlets.length; j++)
                        {
                            if(portletDescription[i].getPortletHandle().equals(
                                        existingPortlets[j].getPortletHandle()))
                            {
                                processException(new Exception(
                                        "Portlet handle already exist"),
                                    MSG_ERROR_EXISTING_PORTLET_HANDLE, pRequest,
                                    pResponse);

                                // Nothing has been persisted when this returns. For a modify, the
                                // setters above have already changed mExistingProducer in memory.
                                return (checkFormRedirect(getSuccessURL(),
                                        getFailureURL(), pRequest, pResponse));
                            }
                        }
                    }

                    ATGPortletDescription atgPortletDesc =
                        Utilities.getATGPortletDescription(portletDescription[i]);

                    atgPortletDesc.setPortletType(PortletType.PRODUCER_OFFERED);
                    producerDataObj.addAvailablePortlet(atgPortletDesc);

                    addedPortletCount++;
                }
            }

            if(isLoggingDebug())
            {
                logDebug("WSRP Consumer: Selected portlets added to the consumer");
            }

            // if no portlet is selected
            // and this operation is add new producer
            // report error, and return to the same page
            if((addedPortletCount == 0) && !mModifyRegistration)
            {
                // Adding a producer with no portlet selected returns before setLastModifiedDate
                // and add(), so no record is stored. A modify may select none.
                processException(new Exception("No portlet selected for adding"),
                    MSG_ERROR_NO_PORTLET_SELECTED, pRequest, pResponse);

                return (checkFormRedirect(getSuccessURL(), getFailureURL(),
                        pRequest, pResponse));
            }

            // Set only after all checks have passed, right before the record is written.
            producerDataObj.setLastModifiedDate(new Date());

            // add filled producer's data object
            if(mModifyRegistration)
            {
                producerDataObj.update();
                if(isLoggingDebug())
                {
                    logDebug("WSRP Consumer: modifyRegistration: producer updated");
                }
            }
            else
            {
                producerDataObj.add();
                if(isLoggingDebug())
                {
                    logDebug("WSRP Consumer: New producer added");
                }
            }

            // store or update the registration data sent from Consumer
            // to Producer
            if(mRegistrationRequired && (mRegistrationData != null))
            {
                // The registration data is added when the manager holds none yet. Otherwise the
                // stored record is replaced with the data just sent.
                if(mConsumerPersistentManager.getRegistrationData() == null)
                {
                    mConsumerPersistentManager.addRegistrationData(
                            mRegistrationData);
                }
                else
                {
                    mConsumerPersistentManager.updateRegistrationData(
                            mRegistrationData);
                }
            }

            // remove portlets selected for removal from the registered producers
            Iterator iter = null;
            Iterator iterRemove = null;

            // Runs on every save, add or modify, and covers all registered producers, not only the
            // one being edited.
            if(mAllRegisteredProducers != null)
            {
                if(isLoggingDebug())
                {
                    logDebug("WSRP Consumer: removing selected portlets");
                }

                for(int i = 0; i < mAllRegisteredProducers.length; i++)
                {
                    Set portletsDataObjSet =
                        mAllRegisteredProducers[i].getAvailablePortlets();

                    if(portletsDataObjSet != null)
                    {
                        // Selected entries are collected first and taken out of the set after the
                        // loop, so the set is never changed while its iterator is in use.
                        Set portletsToRemove = new HashSet();

                        for(iter = portletsDataObjSet.iterator(); iter.hasNext();)
                        {
                            RepositoryPortletDescription portletDescriptionDataObj = (RepositoryPortletDescription)iter.next();
                            // An existing portlet is marked for removal only when the request
                            // parameter named after its repository id is exactly "true".
                            if("true".equals(pRequest.getParameter(
                                                portletDescriptionDataObj.getMutableRepositoryItem().getRepositoryId())))
                            {
                                portletDescriptionDataObj.setPersistentAction(PersistentDataObject.REMOVED);
                                portletsToRemove.add(portletDescriptionDataObj);
                            }
                        }

                        portletsDataObjSet.removeAll(portletsToRemove);
                        iterRemove = portletsToRemove.iterator();

                        while(iterRemove.hasNext())
                        {
                            RepositoryPortletDescription dataObjToRemove = (RepositoryPortletDescription)iterRemove.next();
                            // Gears that use this portlet description are taken out of communities
                            // before the description itself is removed.
                            removeGearsFromCommunities(
                                "portletDescriptionID",
                                dataObjToRemove.getRepositoryId());

                            dataObjToRemove.remove();
                        }

                        //update producer's data obj.
                        mAllRegisteredProducers[i].setAvailablePortlets(portletsDataObjSet);
                        // Written back for every producer that has a portlet set, even when
                        // nothing was removed from it.
                        mAllRegisteredProducers[i].update();
                    }
                }

                if(isLoggingDebug())
                {
                    logDebug(
                        "WSRP Consumer: selected portlets removed from the consumer");
                }
            }
        }

        catch(ConsumerException cex)
        {
            cex.printStackTrace();
            processException(cex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }

        catch(RepositoryException rex)
        {
            rex.printStackTrace();
            processException(rex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }

        if(isLoggingDebug())
        {
            logDebug("WSRP Consumer: Producer form handler completed");
        }

        // A modify that added no portlets reports the registration change. Every other outcome
        // reports portlets added.
        if((addedPortletCount == 0) && mModifyRegistration)
        {
            processSuccess(MSG_SUCCESS_REGISTRATION_MODIFY, pRequest, pResponse);
        }
        else
        {
            processSuccess(MSG_SUCCESS_PORTLET_ADDED, pRequest, pResponse);
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse));
    }

    public boolean getInvokeDeregisterOnDelete()
    {
        return mInvokeDeregisterOnDelete;
    }

    public void setInvokeDeregisterOnDelete(boolean pInvokeDeregister)
    {
        mInvokeDeregisterOnDelete = pInvokeDeregister;
    }

    public boolean handleDeleteProducer(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws IOException, ServletException
    {
        if(isLoggingDebug())
        {
            logDebug("WSRP Consumer: start deleting producer");
        }

        try
        {
            // The one id drives the gear removal, the repository lookup and the live producer
            // lookup below.
            String producerID = pRequest.getParameter("producer_id");

            // first remove all portlets of this producer from all communities
            removeGearsFromCommunities("producerID",
                producerID);

            // then load the producer to be removed from repository
            RepositoryProducer producerDataObjToDelete = (RepositoryProducer)mConsumerPersistentManager.getExistingDataObject(PersistentDataObjectFactory.PRODUCER,
                    producerID);

            if(isLoggingDebug())
            {
                logDebug("WSRP Consumer: Initialize Producer to be removed");
            }

            // Fetched before the optional deregister, which needs the live producer rather than
            // the repository item.
            Producer producer = mConsumerPersistentManager.getProducer(producerID);

            // Deregistering is optional. A nested InvalidRegistrationFault means the producer
            // rejected the registration as invalid, and removal goes ahead anyway. Any other fault
            // stops before the record is removed, though the gears were already taken out of
            // communities by then.
            if(mInvokeDeregisterOnDelete)
            {
                try
                {
                    producer.deregister();
                }
                catch(WSRPException wsrpFault)
                {
                    // an invalid registration does not prevent the removal
                    if(!(wsrpFault.getNestedThrowable() instanceof InvalidRegistrationFault))
                    {
                        processException(wsrpFault, MSG_ERROR_PRODUCER_REMOVED,
                            pRequest, pResponse);

                        return (checkFormRedirect(getSuccessURL(),
                                getFailureURL(), pRequest, pResponse));
                    }
                }

                if(isLoggingDebug())
                {
                    logDebug("WSRP Consumer: Deregister operation completed");
                }
            }

            // delete the producer
            producerDataObjToDelete.remove();
            if(isLoggingDebug())
            {
                logDebug("WSRP Consumer: Producer removed");
            }

            // add success message
            processSuccess(MSG_SUCCESS_PRODUCER_REMOVED, pRequest, pResponse);
        }

        catch(ConsumerException cex)
        {
            cex.printStackTrace();
            processException(cex, MSG_ERROR_PRODUCER_REMOVED, pRequest, pResponse);
        }

        catch(RepositoryException rex)
        {
            rex.printStackTrace();
            processException(rex, MSG_ERROR_PRODUCER_REMOVED, pRequest, pResponse);
        }

        return (checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse));
    }

    /**
     * <p>
     * This method resets the form handler variable
     * </p>
     */
    public boolean handleReset(DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws IOException, ServletException
    {
        if(isLoggingDebug())
        {
            logDebug("WSRP Consumer: Resetting producer form handler");
        }

        // Returns every field to its starting value, including the inherited producer and portlet
        // lists and the registration context, so the next registration starts from scratch. View
        // and Normal go back to true because they are always sent.
        mModifyRegistration = false;
        mProducerName = null;
        mProducerURL = null;
        mProducerDescription = null;
        mServiceDescriptionURL = null;
        mMarkupURL = null;
        mRegistrationURL = null;
        mPortletManagementURL = null;
        mServiceDescription = null;
        mRegistrationContext = null;
        mRegistrationData = null;
        mRegistrationPropertyDescription = null;
        mRegistrationRequired = false;
        mProducer = null;
        mExistingProducer = null;
        mAllRegisteredProducers = null;
        mAllAvailablePortlets = null;
        mView = true;
        mEdit = false;
        mHelp = false;
        mPreview = false;
        mNormal = true;
        mMinimized = false;
        mMaximized = false;
        mSolo = false;
        setSuccessUrl(null);
        setSuccessURL(null);
        setFailureUrl(null);
        setFailureURL(null);
        resetFormExceptions();

        // Returns true without any redirect.
        return true;
    }
}
