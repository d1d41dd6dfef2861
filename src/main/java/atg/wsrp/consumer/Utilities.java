package atg.wsrp.consumer;

import atg.apache.wsrp4j.consumer.ConsumerEnvironment;
import atg.core.util.ResourceUtils;
import atg.core.util.SoftUnsynchronizedHashtable;
import atg.nucleus.Nucleus;
import atg.portal.framework.PortalManager;
import atg.portal.framework.RoleUtilities;
import atg.repository.MutableRepository;
import atg.security.Persona;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.wsrp.consumer.persistence.ATGPortletDescription;
import atg.wsrp.consumer.persistence.ConsumerPersistenceManager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oasis.names.tc.wsrp.v1.types.PortletDescription;

/**
 * This class contains a variety of convenience methods for retrieving common
 * objects the consumer uses and handling resource strings.
 * Logging goes through the Portal Manager.
 */
public class Utilities {

    public static String CLASS_VERSION =
           "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/Utilities.java#2 $"
           + "$Change: 651448 $";
     
    /**
     * Loaded during class initialisation; a missing bundle makes getBundle throw
     * MissingResourceException, and the Utilities class then fails to load.
     */
    static final String RESOURCE_BUNDLE_NAME =
        "atg.wsrp.consumer.Resources";
    // Create the resource bundle
    static ResourceBundle sResourceBundle =
        ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

    // The path to the consumer configuration
    private static final String CONFIGURATION_NUCLEUS_NAME =
        "/atg/wsrp/consumer/Configuration";

    // The path to the consumer wsrp4j service
    private static final String CONSUMER_ENVIRONMENT_SERVICE =
        "/atg/wsrp/consumer/ConsumerEnvironment";

    // The path to the consumer persistence manager service
    private static final String CONSUMER_PERSISTENCE_MANAGER_NUCLEUS_NAME =
        "/atg/wsrp/consumer/persistence/ConsumerPersistenceManager";

    //The map of resolved nucleus components
    private static SoftUnsynchronizedHashtable sNucleusMap = new SoftUnsynchronizedHashtable();

    //============================================================
    // Known URL parameters
    //============================================================
    private static final String[] knownParams =
    { "wsrp-navigationalState",
    	"wsrp-interactionState",
    	"wsrp-mode",
    	"wsrp-windowState",
    	"wsrp-url",
    	"wsrp-fragmentID",
    	"wsrp-secureURL",
    	"wsrp-urlType",
    	"wsrp-portletHandle",
    	"wsrp-portletInstanceKey",
    	"wsrp-sessionID",
    	"wsrp-userContextKey",
    	"wsrp-requiresRewrite"  };

    //-------------------------------------
    /**
     * Convenience method for quickly finding the Consumer's configuration
     * component (cached).
     * Note: This is cached to avoid hitting nucleus everytime
     * this is required.
     */
    public static Configuration getConfiguration() {
        // Cache first, Nucleus on a miss. A null result is never cached, so each later call
        // resolves again and logs the error again.
        Configuration configuration =
            (Configuration)sNucleusMap.get(CONFIGURATION_NUCLEUS_NAME);
        if (configuration == null) {
            configuration =
                (Configuration)resolveNucleusName(CONFIGURATION_NUCLEUS_NAME);
            if (configuration != null) {
                sNucleusMap.put(CONFIGURATION_NUCLEUS_NAME, configuration);
            }
            else {
                logError("Unable to find WSRP-Consumer configuration");
            }
        }
        return (configuration);
    }

    //-------------------------------------
    /**
     * Convenience method for quickly finding the Consumer's repository
     * component (cached).
     * Note: This is cached to avoid hitting nucleus everytime
     * this is required.
     */
    public static MutableRepository getConsumerRepository() {
        // Find The consumer repository.
        // Lets see if the repository is set in the configuration file.
        String cRepository = getConfiguration().getConsumerRepositoryLocation();
        // Keyed by the configured repository path, so a different configured location resolves and
        // caches its own entry. Requires getConfiguration() to return non-null.
        MutableRepository repository =
            (MutableRepository)sNucleusMap.get(cRepository);
        if (repository == null) {
            repository =
                (MutableRepository)resolveNucleusName(cRepository);
            if (repository != null) {
                sNucleusMap.put(cRepository, repository);
            }
            else {
                logError("Unable to find Consumer repository");
            }
        }
        return (repository);
    }

    //-------------------------------------
    /**
     * Convenience method for quickly finding the Consumer's configured
     * wrapped wsrp4j service driver (cached).
     * Note: This is cached to avoid hitting nucleus everytime
     * this is required.
     */
    public static ConsumerEnvironment getConsumerEnvironment() {
        // Same caching rule as getConfiguration: only found components are stored.
        ConsumerEnvironment consumerEnv =
            (ConsumerEnvironment)sNucleusMap.get(CONSUMER_ENVIRONMENT_SERVICE);
        if (consumerEnv == null) {
            consumerEnv =
                (ConsumerEnvironment)resolveNucleusName(CONSUMER_ENVIRONMENT_SERVICE);
            if (consumerEnv != null) {
                sNucleusMap.put(CONSUMER_ENVIRONMENT_SERVICE, consumerEnv);
            }
            else {
                logError("Unable to find ConsumerEnvironment service");
            }
        }
        return (consumerEnv);
    }

    //-------------------------------------
    /**
     * Convenience method for quickly finding the ConsumerPersistenceManager
     * component (cached).
     * Note: This is cached to avoid hitting nucleus everytime
     * this is required.
     */
    public static ConsumerPersistenceManager getConsumerPersistenceManager() {
        // Same caching rule as getConfiguration: only found components are stored.
        ConsumerPersistenceManager persistentManager =
            (ConsumerPersistenceManager)sNucleusMap.get(CONSUMER_PERSISTENCE_MANAGER_NUCLEUS_NAME);
        if (persistentManager == null) {
            persistentManager = 
                (ConsumerPersistenceManager)resolveNucleusName(CONSUMER_PERSISTENCE_MANAGER_NUCLEUS_NAME);
            if (persistentManager != null) {
                sNucleusMap.put(CONSUMER_PERSISTENCE_MANAGER_NUCLEUS_NAME,
                                persistentManager);
            }
            else {
                logError("Unable to find WSRP-Consumer PersistenceManager service");
            }
        }
        return (persistentManager);
    }

    //-------------------------------------
    /**
     * Checks if the current user has permissions (as configured
     * in the consumer configuration) to clone existing entries
     * in the consumer for different zones.
     */
    public static boolean hasCloningPrivilege() {
        // Roles are split on spaces and commas, e.g. "admin, editor" gives "admin" and "editor". A
        // null roles value makes StringTokenizer throw NullPointerException.
        String roles = getConfiguration().getAllowedRolesForCloning();
        StringTokenizer st = new StringTokenizer(roles, " ,", false);
        Persona rolePersona = null;
        // With no user on the current thread, the answer is false before any role is checked.
        User user = ThreadSecurityManager.currentUser();
        if (user == null)
            return false;

        while (st.hasMoreTokens()) {
          String role = st.nextToken().trim();
          rolePersona = RoleUtilities.getRolePersona(role);
          // Role names with no matching persona are skipped, not treated as failures.
          if (rolePersona != null) {
            if (user.hasPersona(rolePersona))
              return true;
          }
        }
        return false;
    }

    //-------------------------------------
    public static ATGPortletDescription 
        getATGPortletDescription(PortletDescription pPortletDescription) {
        // Create a new ATG portlet description that is used to give to customers
        ATGPortletDescription portletDesc = new ATGPortletDescription();

        // Copy over the WSRP 1.0 Portlet Description attribute
        portletDesc.setPortletHandle(pPortletDescription.getPortletHandle());
        // Copied field by field; any PortletDescription attribute not listed here is left unset on
        // the ATG description. Each value is handed over exactly as the getter returns it.
        portletDesc.setGroupID(pPortletDescription.getGroupID());
        portletDesc.setDescription(pPortletDescription.getDescription());
        portletDesc.setShortTitle(pPortletDescription.getShortTitle());
        portletDesc.setTitle(pPortletDescription.getTitle());
        portletDesc.setDisplayName(pPortletDescription.getDisplayName());
        portletDesc.setUsesMethodGet(pPortletDescription.getUsesMethodGet());
        portletDesc.setDefaultMarkupSecure
            (pPortletDescription.getDefaultMarkupSecure());
        portletDesc.setOnlySecure(pPortletDescription.getOnlySecure());
        portletDesc.setUserContextStoredInSession
            (pPortletDescription.getUserContextStoredInSession());
        portletDesc.setTemplatesStoredInSession
            (pPortletDescription.getTemplatesStoredInSession());
        portletDesc.setHasUserSpecificState
            (pPortletDescription.getHasUserSpecificState());
        portletDesc.setDoesUrlTemplateProcessing
            (pPortletDescription.getDoesUrlTemplateProcessing());
        portletDesc.setMarkupTypes(pPortletDescription.getMarkupTypes());
        portletDesc.setUserCategories(pPortletDescription.getUserCategories());
        portletDesc.setUserProfileItems
            (pPortletDescription.getUserProfileItems());
        portletDesc.setExtensions(pPortletDescription.getExtensions());

        return (portletDesc);
    }


    //-------------------------------------
    /**
     * Tests if the given param is a WSRP specific URL param.
     */
    public static boolean isWsrpURLParam(String param) {
        // The prefix test is case-sensitive but the match below ignores case, so "wsrp-MODE" is
        // accepted and "WSRP-mode" is not. A null param throws NullPointerException.
        if(!param.startsWith("wsrp-")) {
            return false;
        }
        for(int i=0; i < knownParams.length; i++) {
            if(param.equalsIgnoreCase(knownParams[i])) {
                return true;
            }
        }
        return false;
    }

    //-------------------------------------
    /**
     * Returns the array of known wsrp parameters.
     */
    public static String[] getWsrpParameters() {
        // Callers receive the array itself, so writing into it changes what isWsrpURLParam
        // accepts.
        return knownParams;
    }

    //============================================================
    // Resource Bundle formating methods.
    //============================================================

    /** Retrieves the resource bundle for the given locale. */
    public static ResourceBundle getResourceBundle(Locale pLocale)
        throws MissingResourceException 
    {
        // Locale-specific lookup on every call; throws MissingResourceException when no bundle is
        // found.
        return ResourceUtils.getBundle(RESOURCE_BUNDLE_NAME, pLocale);
    }

    // Returns the string for a given key without parameter substitution
    public static String format(String pKey,Locale pLocale) {
        // An unknown key makes getString throw MissingResourceException.
        return getResourceBundle(pLocale).getString(pKey);
    }

    /**
     * Returns the formatted string for a given key with a single argument
     */
    public static String format(String pKey,Object pParam,Locale pLocale) {
        // Wraps one argument so it fills {0} in the pattern.
        Object[] params = {pParam};
        return getFormat(pKey,pLocale).format(params);
    }

    /**
     * Returns the formatted string for a given key with an array
     * of parameters in order they are to be substituted
     */
    public static String format(String pKey,Object[] pParams,Locale pLocale) {
        return getFormat(pKey,pLocale).format(pParams);
    }

    // Returns a MessageFormat instance for a given resource string
    public static MessageFormat getFormat(String pKey, Locale pLocale) {
        // A new MessageFormat is built per call, so resource strings follow its syntax: a literal
        // apostrophe must be written as two, e.g. "can''t".
        return new MessageFormat(getResourceBundle(pLocale).getString(pKey));
    }

    //-------------------------------------
    // Logging Utilities
    //-------------------------------------

    public static void logInfo(String pMessage)
    {            
        // Every logging method needs getPortalManager() to return a manager; a null one throws
        // NullPointerException.
        PortalManager manager = PortalManager.getPortalManager();
        
        // Info messages are written only when the portal manager has info logging on; every
        // message gets the "WSRP Consumer: " prefix.
        if(manager.isLoggingInfo()) {
            manager.logInfo("WSRP Consumer: " + pMessage);
        }
    }
        
    public static void logInfo(String pMessage, Throwable pThrowable) {
        PortalManager manager = PortalManager.getPortalManager();
        
        if(manager.isLoggingInfo()) {
            manager.logInfo("WSRP Consumer: " + pMessage, pThrowable);
        }
    }

    public static void logDebug(String pMessage)
    {                
        PortalManager manager = PortalManager.getPortalManager();
        
        if(manager.isLoggingDebug()) {
            manager.logDebug("WSRP Consumer: " + pMessage);
        }
    }
    
    public static void logDebug(String pMessage, Throwable pThrowable ) {
        PortalManager manager = PortalManager.getPortalManager();
        
        if(manager.isLoggingDebug()) {
            manager.logDebug("WSRP Consumer: " + pMessage, pThrowable);
        }
    }
    
    public static void logError(String pMessage)
    {                
        PortalManager manager = PortalManager.getPortalManager();
        
        if(manager.isLoggingError()) {
            manager.logError("WSRP Consumer: " + pMessage);
        }
    }

    public static void logError(String pMessage, Throwable pThrowable) {
        PortalManager manager = PortalManager.getPortalManager();
        
        if(manager.isLoggingError()) {
            manager.logError("WSRP Consumer: " + pMessage, pThrowable);
        }
    }

    //-------------------------------------
    // Other Utilities
    //-------------------------------------

    // Find the component with that nucleus name
    public static Object resolveNucleusName(String pNucleusName) {
        // Callers treat a null result as not found and log an error.
        return Nucleus.getGlobalNucleus().resolveName(pNucleusName);
    }

    
} // end utilities
