package atg.wsrp.consumer.persistence.om;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.wsrp.consumer.ConsumerException;
import atg.wsrp.consumer.PortletType;
import atg.wsrp.consumer.persistence.InvalidPropertyValueException;
import atg.wsrp.consumer.persistence.PersistentDataObjectAdapter;
import atg.wsrp.consumer.persistence.PersistentDataObjectFactory;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oasis.names.tc.wsrp.v1.types.LocalizedString;
import oasis.names.tc.wsrp.v1.types.MarkupType;

/**
 * Represents the repository-backend for the WSRP-Consumer-Component named
 * PortletDescription-Component.
 */
public class RepositoryPortletDescription extends PersistentDataObjectAdapter {
    /**
     * CLASS_VERSION.
     */
    public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/om/RepositoryPortletDescription.java#2 $$Change: 651448 $";
    
    /**
     * The ItemDescriptor-name that defines the Persistent-data-object
     * {RepositoryPortletDescription}.
     */
    public static final String ITEM_DESCRIPTOR_NAME = "portletDescription";

    /**
     * The portlet-property name that works as the key to map the pre-defined, 
     * {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String PORTLET_HANDLE_PROPERTY = "handle";

    /**
     * The portlet-property name that defines the portlet type of the
     *  {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String PORTLET_TYPE_PROPERTY = "portletType";

    /**
     * The portlet-property name that defines groupID of the 
     * {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String GROUP_ID_PROPERTY = "groupID";
    
    /**
     * The portlet-property name that defines the 'null-safe' portlet-description
     * of the {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String DESCRIPTION_PROPERTY = "description";
    
    /**
     * The portlet-property name that defines XML-language of the 'null-safe' 
     * portlet-description of the {RepositoryPortletDescription} in the 
     * backend-repository.
     */
    public static final String DESCRIPTION_XML_LANG_PROPERTY = "descriptionXmlLang";
    
    /**
     * The portlet-property name that defines the resource-name of the 'null-safe' 
     * portlet-description of the {RepositoryPortletDescription} in the 
     * backend-repository.
     */
    public static final String DESCRIPTION_RESOURCE_NAME = "descriptionResouceName";
    
    /**
     * The portlet-property name that defines the 'null-safe' portlet-short-title
     * of the {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String SHORT_TITLE_PROPERTY = "shortTitle";
    /**
     * The portlet-property name that defines the XML-language of the 'null-safe' 
     * portlet-short-title of the {RepositoryPortletDescription} in the 
     * backend-repository.
     */
    public static final String SHORT_TITLE_XML_LANG_PROPERTY = "shortTitleXmlLang";
    
    /**
     * The portlet-property name that defines the resource-name of the 'null-safe' 
     * portlet-short-title of the {RepositoryPortletDescription} in the 
     * backend-repository.
     */
    public static final String SHORT_TITLE_RESOURCE_NAME_PROPERTY = "shortTitleResouceName";
    
    /**
     * The portlet-property name that defines the 'null-safe' portlet-title of the 
     * {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String TITLE_PROPERTY = "title";

    /**
     * The portlet-property name that defines the XML-language of the 
     * 'null-safe' portlet-title of the 
     * {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String TITLE_XML_LANG_PROPERTY = "titleXmlLang";

    /**
     * The portlet-property name that defines the resource-name of the 
     * 'null-safe' portlet-title of the 
     * {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String TITLE_RESOURCE_NAME_PROPERTY = "titleResouceName";

    /**
     * The portlet-property name that defines the 'null-safe' portlet-displayName
     * of the {RepositoryPortletDescription} in the backend-repository.
     */
    public static final String DISPLAY_NAME_PROPERTY = "displayName";
    /**
     * The portlet-property name that defines the XML-language of the 'null-safe' 
     * portlet-displayName of the {RepositoryPortletDescription} in the 
     * backend-repository.
     */
    public static final String DISPLAY_NAME_XML_LANG_PROPERTY = "displayNameXmlLang";
    
    /**
     * The portlet-property name that defines the resource-name of the 'null-safe' 
     * portlet-displayName of the {RepositoryPortletDescription} in the 
     * backend-repository.
     */
    public static final String DISPLAY_NAME_RESOURCE_NAME_PROPERTY = "displayNameResouceName";

    /**
     * The portlet-property name that defines whether the portlet uses HTTP 
     * method "GET" for url execution.
     * In the backend repository.
     */
    public static final String USES_METHOD_GET_PROPERTY = "usesMethodGet";

    /**
     * The portlet-property name that defines whether the portlet able to provide 
     * secure-markup in the backend-repository.
     */
    public static final String DEFAULT_MARKUP_SECURE_PROPERTY = "defaultMarkupSecure";

    /**
     * The portlet-property name that indicates whether the portlet supports  
     * {only secured} URL-execution in the backend-repository.
     */
    public static final String ONLY_SECURE_PROPERTY = "onlySecure";

    /**
     * The portlet-property name that indicates whether the user-profile should
     * be stored in the session of portal.
     */
    public static final String USER_CONTEXT_STORED_IN_SESSION_PROPERTY = "userContextStoredInSession";

    /**
     * The portlet-property name that indicates whether the template should be
     * stored in the session of portal.
     */
    public static final String TEMPLATE_STORED_IN_SESSION_PROPERTY = "templatesStoredInSession";

    /**
     * The portlet-property name that indicates whether the portal requires to 
     * send a new value of the {userContext} for a subsequent invocation of 
     * the producer (when userContext is set to {null} in the markup-interface).
     */
    public static final String HAS_USER_SPECIFIC_STATE_PROPERTY = "hasUserSpecificState";
    
    /**
     * The portlet-property name that indicates whether this portlet supports dynamic URL
     * rewriting, i.e. if the producer inserts template patterns in the URLs 
     * returned by getMarkup.
     */
    public static final String DOES_URL_TEMPLATE_PROCESSING_PROPERTY = "doesUrlTemplateProcessing";

    /**
     * The portlet-property name that identifies when the portlet-entity was last
     * modified.
     */
    public static final String LAST_MODIFIED_DATE_PROPERTY = "lastModifiedDate";

    /**
     * The portlet-property name that defines the list of user-categories for this 
     * portlet.
     * In the backend repository. 
     */
    public static final String USER_CATEGORIES_PROPERTY = "userCategories";

    /**
     * The portlet-property name that defines the user-profile-items for this portlet.
     * In the backend repository.
     */
    public static final String USER_PROFILE_ITEMS_PROPERTY = "userProfileItems";

    /**
     * The portlet-property name that defines the array of markup-types supported
     * by this portlet.
     * In the backend repository.
     */
    public static final String MARKUP_TYPES_PROPERTY = "markupTypes";

    /**
     * The portlet-property name that defines a free-form set of keywords 
     * describing this portlet.
     * In the backend repository.
     */
    public static final String KEYWORDS_PROPERTY = "keywords";

    /**
     * Sets the property
     * {handle} with the specified portlet-handle ({String})
     * in the persistent-item.<br>
     */
    public void setPortletHandle(String pPortletHandle) throws ConsumerException {
        // This writes only to the mutable item. Nothing is persisted until add() or update() runs.
        getMutableRepositoryItem().setPropertyValue(PORTLET_HANDLE_PROPERTY,
                                                    pPortletHandle);
    }

    /**
     * Gets the value {portlet-handle }
     * of the property {handle} in the persistent-item.<br>
     */
    public String getPortletHandle() throws ConsumerException {
        try {
            // A stored value that is not a String raises ClassCastException, which is wrapped as
            // ConsumerException like in every getter of this class.
            String value = (String) getMutableRepositoryItem().getPropertyValue(
                                                                                PORTLET_HANDLE_PROPERTY);
            return value;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {portletType} with the specified type of the portlet ({String})
     * in the persistent-item.<br>
     */
    public void setPortletType(String pType) throws ConsumerException {
        // The type is stored as the Integer from PortletType.getIntegerValue(), not as the string.
        // getPortletType() maps it back with PortletType.getValue().
        getMutableRepositoryItem().setPropertyValue(PORTLET_TYPE_PROPERTY,
                PortletType.getIntegerValue(pType));
    }

    /**
     * Gets the value {type of the portlet}
     * of the property {portletType} in the persistent-item.<br>
     */
    public String getPortletType() throws ConsumerException {
        try {
            // The cast expects the Integer form written by setPortletType(). A stored value of any
            // other type reaches the caller as ConsumerException.
            Integer value = (Integer) getMutableRepositoryItem().getPropertyValue(
                                                                                  PORTLET_TYPE_PROPERTY);
            return PortletType.getValue(value);
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {groupID} with the associated 
     * "PortletGroup-Item" which is referenced by its RepositoryId ({String})
     * in the persistent-item.<br>
     */
    public void setGroupID(String pGroupID) throws ConsumerException {
        getMutableRepositoryItem().setPropertyValue(GROUP_ID_PROPERTY, pGroupID);
    }

    /**
     * Gets the value {PortletGroup-item's RepositoryID} 
     * of the property {groupID} in the persistent-item.<br>
     */
    public String getGroupID() throws ConsumerException {
        try {
            String value = (String) getMutableRepositoryItem().getPropertyValue(
                                                                                GROUP_ID_PROPERTY);
            // Both branches return the stored value, so the result is null when no group is set.
            if (value != null) {
                return value;
            } else {
                return null;
            }            
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }
    /**
     * Sets the property
     * {description} with the specified portlet-description ({LocalizedString})
     * in the persistent-item.<br>
     * No exceptions are thown when user passes a null LocalizedString
     * (or) null-Value encapsulated in the LocalizedString object.
     * The attributes that are further qualifying the Localizable-string
     * are also ignored during this operation.
     */
    public void setDescription(LocalizedString pDescription)
            throws ConsumerException {
        // A null argument or a null value is a no-op that keeps the stored description, so the
        // property cannot be cleared through this setter. Only the string value is stored; the
        // argument's xmlLang and resourceName are dropped.
        if (pDescription == null || pDescription.getValue() == null) {
           return;
        } else {
            getMutableRepositoryItem().setPropertyValue(DESCRIPTION_PROPERTY,
                    pDescription.getValue());
        }
    }

    /**
     * Gets the value {not necessarily 'null-safe' portlet-description.}
     * of the property {description} in the persistent-item.<br>
     */
    public LocalizedString getDescription() throws ConsumerException {
        try {
            String value = (String) getMutableRepositoryItem().getPropertyValue(
                                                                                DESCRIPTION_PROPERTY);
            // Returns null when unset. Otherwise the LocalizedString carries only the value, so
            // xmlLang and resourceName are never filled in on read.
            if (value == null) return null;
            
            LocalizedString locStr = new LocalizedString();
            locStr.setValue(value);
            return locStr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {shortTitle} with the specified portlet-shortTitle ({LocalizedString})
     * in the persistent-item.<br>
     * No exceptions are thown when user passes a null LocalizedString
     * (or) null-Value encapsulated in the LocalizedString object.
     * The attributes that are further qualifying the Localizable-string
     * are also ignored during this operation.
     */
    public void setShortTitle(LocalizedString pShortTitle)
            throws ConsumerException {
        // This follows the same rule as setDescription(). A null argument or value leaves the
        // stored short title unchanged, and only the string value is kept.
        if (pShortTitle == null || pShortTitle.getValue() == null) {
            return;
        } else {
            getMutableRepositoryItem().setPropertyValue(SHORT_TITLE_PROPERTY,
                    pShortTitle.getValue());
        }
    }

    /**
     * Gets the value {not necessarily 'null-safe' portlet-shortTitle.}
     * of the property {shortTitle} in the persistent-item.<br>
     */
    public LocalizedString getShortTitle() throws ConsumerException {
        try {
            String value = (String) getMutableRepositoryItem().getPropertyValue(
                                                                                SHORT_TITLE_PROPERTY);
            // Returns null when unset, otherwise a LocalizedString holding only the value.
            if (value == null) return null;
            
            LocalizedString locStr = new LocalizedString();
            locStr.setValue(value);
            return locStr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {title} with the specified portlet-title ({LocalizedString})
     * in the persistent-item.<br>
     * No exceptions are thown when user passes a null LocalizedString
     * (or) null-Value encapsulated in the LocalizedString object.
     * The attributes that are further qualifying the Localizable-string
     * are also ignored during this operation.
     */
    public void setTitle(LocalizedString pTitle) throws ConsumerException {
        // A null argument or value leaves the stored title unchanged, so the title cannot be
        // cleared here. Only the string value is written.
        if (pTitle == null || pTitle.getValue() == null) {
           return;
        } else {
            getMutableRepositoryItem().setPropertyValue(TITLE_PROPERTY,
                    pTitle.getValue());    
        }
    }

    /**
     * Gets the value {not necessarily 'null-safe' portlet-title.}
     * of the property {title} in the persistent-item.<br>
     */
    public LocalizedString getTitle() throws ConsumerException {
        try {
            String value = (String) getMutableRepositoryItem().getPropertyValue(
                                                                                TITLE_PROPERTY);
            // Returns null when unset, otherwise a LocalizedString holding only the value.
            if (value == null) return null;
             
            LocalizedString locStr = new LocalizedString();
            locStr.setValue(value);
            return locStr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {displayName} with the specified portlet-displayName ({LocalizedString})
     * in the persistent-item.<br>
     * No exceptions are thown when user passes a null LocalizedString
     * (or) null-Value encapsulated in the LocalizedString object.
     * The attributes that are further qualifying the Localizable-string
     * are also ignored during this operation.
     */
    public void setDisplayName(LocalizedString pDisplayName)
            throws ConsumerException {
        // A null argument or value leaves the stored display name unchanged. Only the string value
        // is written.
        if (pDisplayName == null || pDisplayName.getValue() == null) {
            return;
        } else {
            getMutableRepositoryItem().setPropertyValue(DISPLAY_NAME_PROPERTY,
                    pDisplayName.getValue());
        }
    }

    /**
     * Gets the value {not necessarily 'null-safe' portlet-displayName.}
     * of the property {displayName} in the persistent-item.<br>
     */
    public LocalizedString getDisplayName() throws ConsumerException {
        try {
            String value = (String) getMutableRepositoryItem().getPropertyValue(
                                                                                DISPLAY_NAME_PROPERTY);
            // Returns null when unset, otherwise a LocalizedString holding only the value.
            if (value == null) return null;
            
            LocalizedString locStr = new LocalizedString();
            locStr.setValue(value);
            return locStr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {usesMethodGet} with the specified USES-METHOD-GET-FLAG ({Boolean}).
     */
    public void setUsesMethodGet(Boolean pUsesMethodGet) throws ConsumerException {
        // A null flag is stored as FALSE, so this setter always writes the property and never
        // leaves it null.
        if(pUsesMethodGet == null) pUsesMethodGet = Boolean.FALSE;
        
        getMutableRepositoryItem().setPropertyValue(USES_METHOD_GET_PROPERTY,
                pUsesMethodGet);
    }

    /**
     * Gets the value {USES-METHOD-GET-FLAG.}.
     * in the persistent-item.<br>
     */
    public Boolean getUsesMethodGet() throws ConsumerException {
        try {
            Boolean value = (Boolean) getMutableRepositoryItem().getPropertyValue(
                                                                                  USES_METHOD_GET_PROPERTY);
            // A missing value reads as FALSE, so an unset flag and an explicit false look the same
            // to callers.
            return (value != null) ? value : java.lang.Boolean.FALSE;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {defaultMarkupSecure} with the specified "support-secure-markup-flag" ({Boolean}).
     */
    public void setDefaultMarkupSecure(Boolean pDefaultMarkupSecure) throws ConsumerException {
        // Null is stored as FALSE, as in setUsesMethodGet().
        if(pDefaultMarkupSecure == null) pDefaultMarkupSecure = Boolean.FALSE;
        
        getMutableRepositoryItem().setPropertyValue(DEFAULT_MARKUP_SECURE_PROPERTY,
                pDefaultMarkupSecure);
    }

    /**
     * Gets the value {SUPPORT-SECURE-MARKUP-FLAG.}.
     * in the persistent-item.<br>
     */
    public Boolean getDefaultMarkupSecure() throws ConsumerException {
        try {
            Boolean value = (Boolean) getMutableRepositoryItem().getPropertyValue(DEFAULT_MARKUP_SECURE_PROPERTY);
            // A missing value reads as FALSE.
            return (value != null) ? value : java.lang.Boolean.FALSE;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {onlySecure} with the specified "only-secure-flag" ({Boolean}).
     */
    public void setOnlySecure(Boolean pOnlySecure) throws ConsumerException {
        // Null is stored as FALSE, so the property is always written.
        if(pOnlySecure == null) pOnlySecure = java.lang.Boolean.FALSE;
        getMutableRepositoryItem().setPropertyValue(ONLY_SECURE_PROPERTY,
                pOnlySecure);
    }

    /**
     * Gets the value {Only-secure-flag.}.
     * in the persistent-item.<br>
     */
    public Boolean getOnlySecure() throws ConsumerException {
        try {
            Boolean value = (Boolean) getMutableRepositoryItem().getPropertyValue(
                                                                                  ONLY_SECURE_PROPERTY);
            // A missing value reads as FALSE.
            return (value != null) ? value : java.lang.Boolean.FALSE;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {userContextStoredInSession} with the specified user-context-stored-in-session-flag 
     * in the persistent-item.<br>
     */
    public void setUserContextStoredInSession(Boolean pUserContextStoredInSesion)
            throws ConsumerException {
        // Null is stored as FALSE, so the property is always written.
        if(pUserContextStoredInSesion == null) pUserContextStoredInSesion = java.lang.Boolean.FALSE;
        getMutableRepositoryItem().setPropertyValue(
                USER_CONTEXT_STORED_IN_SESSION_PROPERTY,
                pUserContextStoredInSesion);
    }

    /**
     * Gets the value {user-context stored in session -flag.}.
     * in the persistent-item.<br>
     */
    public Boolean getUserContextStoredInSession() throws ConsumerException {
        try {
            Boolean value = (Boolean) getMutableRepositoryItem().getPropertyValue(
                    USER_CONTEXT_STORED_IN_SESSION_PROPERTY);
            // A missing value reads as FALSE.
            return (value != null) ? value : java.lang.Boolean.FALSE;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {templatesStoredInSession} with the specified "template-stored-in-session-flag"
     * in the persistent-item.<br>
     */
    public void setTemplatesStoredInSession(Boolean pTemplatesStoredInSession)
            throws ConsumerException {
        // Null is stored as FALSE, so the property is always written.
        if(pTemplatesStoredInSession == null) pTemplatesStoredInSession = Boolean.FALSE;
        
        getMutableRepositoryItem().setPropertyValue(
                TEMPLATE_STORED_IN_SESSION_PROPERTY, pTemplatesStoredInSession);
    }

    /**
     * Gets the value {"template stored in session" -flag.}.
     * in the persistent-item.<br>
     */
    public Boolean getTemplatesStoredInSession() throws ConsumerException {
        try {
            Boolean value = (Boolean) getMutableRepositoryItem().getPropertyValue(
                    TEMPLATE_STORED_IN_SESSION_PROPERTY);
            // A missing value reads as FALSE.
            return (value != null) ? value : java.lang.Boolean.FALSE;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {hasUserSpecificState} with the specified "has-user-specific-state-flag"
     * in the persistent-item.<br>
     */
    public void setHasUserSpecificState(Boolean pHasUserSpecificState)
            throws ConsumerException {
        // Null is stored as FALSE, so the property is always written.
        if(pHasUserSpecificState == null) pHasUserSpecificState = java.lang.Boolean.FALSE;
        
        getMutableRepositoryItem().setPropertyValue(
                HAS_USER_SPECIFIC_STATE_PROPERTY, pHasUserSpecificState);
    }

    /**
     * Gets the value {"has user specific state'-flag.}.
     * in the persistent-item.<br>
     */
    public Boolean getHasUserSpecificState() throws ConsumerException {
        try {
            Boolean value = (Boolean) getMutableRepositoryItem().getPropertyValue(
                    HAS_USER_SPECIFIC_STATE_PROPERTY);
            // A missing value reads as FALSE.
            return (value != null) ? value : java.lang.Boolean.FALSE;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {doesUrlTemplateProcessing} with the specified "does-urlTemplate-processing-flag"
     * in the persistent-item.<br>
     */
    public void setDoesUrlTemplateProcessing(Boolean pDoesUrlTemplate)
            throws ConsumerException {
        // Null is stored as FALSE, so the property is always written.
        if(pDoesUrlTemplate == null) pDoesUrlTemplate = Boolean.FALSE;
        
        getMutableRepositoryItem().setPropertyValue(
                DOES_URL_TEMPLATE_PROCESSING_PROPERTY, pDoesUrlTemplate);
    }

    /**
     * Gets the value {"Does urlTemplate processing -flag.}.
     * in the persistent-item.<br>
     */
    public Boolean getDoesUrlTemplateProcessing() throws ConsumerException {
        try {
            Boolean value = (Boolean) getMutableRepositoryItem().getPropertyValue(
                    DOES_URL_TEMPLATE_PROCESSING_PROPERTY);
            // A missing value reads as FALSE.
            return (value != null) ? value : Boolean.FALSE;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {lastModifiedDate} with the specified "last-modified-date of the portlet"
     * in the persistent-item.<br>
     */
    public void setLastModifiedDate(Date pLastModifiedDate)
            throws ConsumerException {
        // The date is stored as given, and null is not replaced, unlike the Boolean setters.
        getMutableRepositoryItem().setPropertyValue(
                LAST_MODIFIED_DATE_PROPERTY, pLastModifiedDate);        
    }

    /**
     * Gets the value {"last modified date of the portlet.}.
     * in the persistent-item.<br>
     */
    public Date getLastModifiedDate() throws ConsumerException {
        try {
            // Returns null when no date has been stored.
            java.util.Date value = (java.util.Date) getMutableRepositoryItem().getPropertyValue(
                    LAST_MODIFIED_DATE_PROPERTY);
            return value;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Gets the value {not necessarily 'null-safe' array of MarkupTypes.}
     * of the (child object) property {markupTypes} in the persistent-item.<br>
     * The {markupTypes} property is a 'Repository item property' and
     * hence a MarkupType-data-object of datatype {oasis.names.tc.wsrp.v1.types}
     * will be returned as a result of this operation.
     */
    public MarkupType[] getMarkupTypes() throws ConsumerException {
        try {
            MarkupType[] retArr = null;
            RepositoryMarkupType dataObj = null;
            Iterator iterator = null;

            // The child set is a per-object cache of RepositoryMarkupType data objects. Once
            // present, it takes precedence over the repository property, so markup types set by
            // setMarkupTypes() are read back before they are persisted.
            Set childSet = (Set)getChildObject(MARKUP_TYPES_PROPERTY);
            if (childSet == null) {
                childSet = new HashSet();
                Set repositoryItemSet = (Set)getMutableRepositoryItem().getPropertyValue(MARKUP_TYPES_PROPERTY);
                // Returns null, not an empty array, when there are no markup types. Nothing is
                // cached in that case, so the next call reads the repository again.
                if (repositoryItemSet == null || repositoryItemSet.isEmpty()) {
                    return null;
                }
                // The array is sized from the set and the loop fills exactly one slot per element.
                // The order follows the set's iteration, not the order the types were given in.
                retArr = new MarkupType[repositoryItemSet.size()];
                iterator = repositoryItemSet.iterator();
                for (int i=0; iterator.hasNext(); i++) {
                    RepositoryItem item = (RepositoryItem)iterator.next();
                    /* convert the repository-items to the RepositoryMarkupType data-objects. */
                    dataObj = (RepositoryMarkupType)PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.MARKUP_TYPE);
                    // Passing the item's repository id ties the new data object to the existing
                    // markup-type item, so its getters read that item's values.
                    initialize(null, dataObj, item.getRepositoryId());
                    retArr[i] = new MarkupType();
                    retArr[i].setMimeType(dataObj.getMimeType());
                    retArr[i].setLocales(dataObj.getLocales());
                    retArr[i].setModes(dataObj.getModes());
                    retArr[i].setWindowStates(dataObj.getWindowStates());
                    // Each loaded data object is kept so that a later setMarkupTypes() can mark it
                    // for removal.
                    childSet.add(dataObj);
                }
                // The set is cached only after every item has been converted. A ClassCastException
                // midway leaves the cache unset and reaches the caller as ConsumerException.
                addChildObject(MARKUP_TYPES_PROPERTY, childSet);
            }
            else {
                // The repository is not consulted on this path. New MarkupType objects are built
                // from the cached data objects, one per cached entry that setMarkupTypes() did not
                // mark for removal.
                retArr = new MarkupType[childSet.size()];
                Iterator iter = childSet.iterator();
                int i = 0;
                while (iter.hasNext()) {
                    dataObj = (RepositoryMarkupType)iter.next();
                    if (dataObj.getPersistentAction() == REMOVED) continue;
                    retArr[i] = new MarkupType();
                    retArr[i].setMimeType(dataObj.getMimeType());
                    retArr[i].setLocales(dataObj.getLocales());
                    retArr[i].setModes(dataObj.getModes());
                    retArr[i].setWindowStates(dataObj.getWindowStates());                    
                    i++;
                }            
                retArr = Arrays.copyOf(retArr, i);
            }
            
            return retArr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {markupTypes} with the specified array of MarkupTypes ({MarkupType[]}).
     * A null or empty array is rejected.
     */
    public void setMarkupTypes(MarkupType[] pMarkupTypes)
            throws ConsumerException {
        try {
            RepositoryMarkupType dataObj = null;
            Iterator iterator = null;
            Set repositoryItemSet = null;
            
            // Null and empty arrays are rejected here, while the user-category and profile-item
            // setters silently keep the previous value instead.
            if (pMarkupTypes == null || pMarkupTypes.length == 0) {
                throw new InvalidPropertyValueException("Trying set an empty/null Property-value for {" + 
                        MARKUP_TYPES_PROPERTY +
                        "} property of RepositoryPortletDescription data-object which is invalid");
            }
            
            // The current markup types must be in the child cache before they can be marked for
            // removal below. If they have never been read, getMarkupTypes() loads them from the
            // repository and caches them as a side effect.
            Set childSet = (Set)getChildObject(MARKUP_TYPES_PROPERTY);
            if (childSet == null) {
                /* load the markupTypes from the repository-backend and add it as childobjects of this data-object */
                getMarkupTypes();
                // This can still be null after the load. getMarkupTypes() returns early without
                // caching anything when the repository holds no markup types.
                childSet = (Set)getChildObject(MARKUP_TYPES_PROPERTY);
            }
            
            /* mark the existing markup-types for removal */
            if (childSet != null && !childSet.isEmpty()) {
                iterator = childSet.iterator();
                while (iterator.hasNext()) {
                    dataObj = (RepositoryMarkupType)iterator.next();
                    // The old entries stay in the child set rather than being dropped. The
                    // collection pass in add(), update() or remove() then sees them with
                    // persistent action REMOVED.
                    dataObj.setPersistentAction(REMOVED);
                }
            }
            
            /* store the new data array and prepare to persist it into the repository-backend */
            repositoryItemSet = new HashSet();
            
            // Reached when neither the cache nor the repository had any markup types. There is
            // nothing to mark for removal, so the set will hold only new entries.
            if (childSet == null) childSet = new HashSet();            
            /* store the new data array, marking each new entry to be added */
            for (int i=0; i<pMarkupTypes.length; i++) {
                dataObj = (RepositoryMarkupType)PersistentDataObjectFactory.getDataObject(PersistentDataObjectFactory.MARKUP_TYPE);
                // Unlike the load path in getMarkupTypes(), no repository id is passed. Every
                // entry gets its own data object, so two equal MarkupType entries in the input
                // become two separate entries.
                initialize(null, dataObj);
                dataObj.setMimeType(pMarkupTypes[i].getMimeType());
                dataObj.setLocales(pMarkupTypes[i].getLocales());
                dataObj.setModes(pMarkupTypes[i].getModes());
                dataObj.setWindowStates(pMarkupTypes[i].getWindowStates()); 
                // Persistent action ADDED marks the entry to be added when the collection pass runs
                // for this property.
                dataObj.setPersistentAction(ADDED);
                childSet.add(dataObj);
                // Only the new items go into the property value, so the markupTypes property holds
                // exactly the replacement array. The entries marked for removal are reachable only
                // through the child set.
                repositoryItemSet.add(dataObj.getMutableRepositoryItem());
            }
            
            // The property is replaced as a whole, not merged. For example, an item holding two
            // types given a one-element array ends up with one fresh entry in the property, and
            // both old entries are marked REMOVED in the child set.
            getMutableRepositoryItem().setPropertyValue(MARKUP_TYPES_PROPERTY, repositoryItemSet);
            // The child set is stored back so the persistence pass sees both the removals and the
            // additions. Nothing reaches the repository until add() or update() runs.
            addChildObject(MARKUP_TYPES_PROPERTY, childSet);
            return;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Gets the value {not necessarily 'null-safe' set of UserCategories.} of the 
     * property {userCategories} in the persistent-item.<br>
     */
    public String[] getUserCategories() throws ConsumerException {
        try {
            String[] retArr = null;
            // Returns null, not an empty array, when the property is unset. The element order
            // follows the set's iteration.
            Set set = (Set) getMutableRepositoryItem().getPropertyValue(
                                                                        USER_CATEGORIES_PROPERTY);
            if (set != null) {
                retArr = new String[set.size()];
                // toArray fills the presized array, so the result has one element per stored
                // category.
                retArr = (String[]) set.toArray(retArr);
            }
            return retArr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {userCategories} with the specified 
     * not-necessarily 'null-safe' set of UserCategories ({String[]})
     * in the persistent-item.<br>
     */
    public void setUserCategories(String[] pUserCategories)
            throws ConsumerException {
        // A null or empty array is a no-op that keeps the stored categories, so they cannot be
        // cleared here. Duplicates collapse: {"a", "b", "a"} is stored as two entries.
        if(pUserCategories != null && pUserCategories.length > 0) {
            Set set = new HashSet();
            for (int i=0; i<pUserCategories.length; i++) set.add(pUserCategories[i]);
            
            getMutableRepositoryItem().setPropertyValue(
                    USER_CATEGORIES_PROPERTY, set);
        }
    }

    /**
     * Gets the value {not necessarily 'null-safe' UserProfileItems.} of the 
     * property {userProfileItems} in the persistent-item.<br>
     */
    public String[] getUserProfileItems() throws ConsumerException {
        try {
            String[] retArr = null;
            // Returns null, not an empty array, when the property is unset. The element order
            // follows the set's iteration.
            Set set = (Set) getMutableRepositoryItem().getPropertyValue(
                                                                        USER_PROFILE_ITEMS_PROPERTY);
            if (set != null) {
                retArr = new String[set.size()];
                retArr = (String[]) set.toArray(retArr);
            }
            return retArr;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        }
    }

    /**
     * Sets the property
     * {userProfileItems} with the specified 
     * not-necessarily 'null-safe' set of UserProfileItems ({String[]})
     * in the persistent-item.<br>
     */
    public void setUserProfileItems(String[] pUserProfileItems)
            throws ConsumerException {
        // A null or empty array is a no-op that keeps the stored items, so they cannot be cleared
        // here. Duplicate names are stored once.
        if(pUserProfileItems != null && pUserProfileItems.length > 0) {
            Set set = new HashSet();
            for (int i=0; i<pUserProfileItems.length; i++) set.add(pUserProfileItems[i]);
            
            getMutableRepositoryItem().setPropertyValue(
                    USER_PROFILE_ITEMS_PROPERTY, set);
        }        
    }

    /**
     * Returns the ItemDescriptorName that identifies this
     * RepositoryPortletDescription -data-object.
     */
    @Override
    public String getItemDescriptorName() {
        // This names the item descriptor for this object's repository items, and it must match
        // ITEM_DESCRIPTOR_NAME.
        return ITEM_DESCRIPTOR_NAME;
    }

    /**
     * Adds the RepositoryPortletDescription data-object
     * into the repository-based back-end.
     */
    @Override
    public void add() throws ConsumerException {
        // This stays true until every step has succeeded. Any exception, including one from
        // logging or clearChildObjects(), makes the finally block end the transaction with
        // rollback.
        boolean rollback = true;
        TransactionDemarcation td = null;

        if (getApplicationLogger().isLoggingDebug())
            getApplicationLogger().logDebug(
                                            "Adding the RepositoryPortletDescription object {RepositoryId="
                                                    + getMutableRepositoryItem().getRepositoryId());
        try {
            // A transaction is begun only when the object is transactional; otherwise td stays
            // null. The finally block guards td.end() with the same check.
            if (isTransactional()) {
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            
            performPersistentActionOnChildObject(ADDED, PORTLET_HANDLE_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, PORTLET_TYPE_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, GROUP_ID_PROPERTY, true);
            
            /* 'null-safe' portlet-property; the xmlLang attribute could be null. */
            performPersistentActionOnChildObject(ADDED, DESCRIPTION_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, DESCRIPTION_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, DESCRIPTION_RESOURCE_NAME, true);
            
            performPersistentActionOnChildObject(ADDED, SHORT_TITLE_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, SHORT_TITLE_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, SHORT_TITLE_RESOURCE_NAME_PROPERTY, true);

            performPersistentActionOnChildObject(ADDED, TITLE_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, TITLE_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, TITLE_RESOURCE_NAME_PROPERTY, true);
            
            performPersistentActionOnChildObject(ADDED, DISPLAY_NAME_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, DISPLAY_NAME_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, DISPLAY_NAME_RESOURCE_NAME_PROPERTY, true);

            performPersistentActionOnChildObject(ADDED, USES_METHOD_GET_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, DEFAULT_MARKUP_SECURE_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, ONLY_SECURE_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, USER_CONTEXT_STORED_IN_SESSION_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, TEMPLATE_STORED_IN_SESSION_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, HAS_USER_SPECIFIC_STATE_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, DOES_URL_TEMPLATE_PROCESSING_PROPERTY, true);
            performPersistentActionOnChildObject(ADDED, LAST_MODIFIED_DATE_PROPERTY, true);
            
            // Collections are processed after the single-valued properties and before the item
            // itself is written. The markup-type entries marked by setMarkupTypes() are therefore
            // handled before addItem() stores this item.
            performPersistentActionOnChildCollection(ADDED, MARKUP_TYPES_PROPERTY, true);
            performPersistentActionOnChildCollection(ADDED, USER_CATEGORIES_PROPERTY, true);
            performPersistentActionOnChildCollection(ADDED, USER_PROFILE_ITEMS_PROPERTY, true);
            
            // The item is added only after every child action has run. A failure in any of them
            // skips the add and, when transactional, rolls back.
            getMutableRepository().addItem(getMutableRepositoryItem());

            if (getApplicationLogger().isLoggingDebug())
                getApplicationLogger().logDebug(
                                                "Completed Adding the RepositoryPortletDescription object RepositoryId="
                                                        + getMutableRepositoryItem().getRepositoryId());

            /* null out the object-references once the action is complete. */
            clearChildObjects();
            // This is set only after clearChildObjects() has run, so the cached child objects are
            // cleared only on success. If a step fails, they stay on this object and the
            // transaction rolls back.
            rollback = false;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        } catch (RepositoryException re) {
            throw new ConsumerException(re);
        } catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        } finally {
            if (isTransactional()) {
                try {
                    // This ends with rollback whenever the try block did not reach its last
                    // statement.
                    td.end(rollback);
                } catch (TransactionDemarcationException tde) {
                    if (getApplicationLogger().isLoggingError())
                        getApplicationLogger().logError(tde);
                    // An exception thrown here replaces any exception already leaving the try
                    // block, so the caller then sees only this one.
                    throw new ConsumerException(tde);
                }
            }
        }
    }

    /**
     * Updates the current RepositoryPortletDescription object
     * in the database.
     */
    @Override
    public void update() throws ConsumerException {
        // This follows the same transaction and rollback pattern as add(). It uses persistent
        // action MODIFIED for every child and updateItem() for the item itself.
        boolean rollback = true;
        TransactionDemarcation td = null;
        if (getApplicationLogger().isLoggingDebug())
            getApplicationLogger().logDebug(
                                            "Updating the RepositoryPortletDescription object {RepositoryId="
                                                    + getMutableRepositoryItem().getRepositoryId());
        try {
            if (isTransactional()) {
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            
            performPersistentActionOnChildObject(MODIFIED, PORTLET_HANDLE_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, PORTLET_TYPE_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, GROUP_ID_PROPERTY, true);

            /* 'null-safe' portlet-property; the xmlLang attribute could be null. */
            performPersistentActionOnChildObject(MODIFIED, DESCRIPTION_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, DESCRIPTION_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, DESCRIPTION_RESOURCE_NAME, true);

            performPersistentActionOnChildObject(MODIFIED, SHORT_TITLE_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, SHORT_TITLE_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, SHORT_TITLE_RESOURCE_NAME_PROPERTY, true);

            performPersistentActionOnChildObject(MODIFIED, TITLE_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, TITLE_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, TITLE_RESOURCE_NAME_PROPERTY, true);

            performPersistentActionOnChildObject(MODIFIED, DISPLAY_NAME_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, DISPLAY_NAME_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, DISPLAY_NAME_RESOURCE_NAME_PROPERTY, true);
            
            performPersistentActionOnChildObject(MODIFIED, USES_METHOD_GET_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, DEFAULT_MARKUP_SECURE_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, ONLY_SECURE_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, USER_CONTEXT_STORED_IN_SESSION_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, TEMPLATE_STORED_IN_SESSION_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, HAS_USER_SPECIFIC_STATE_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, DOES_URL_TEMPLATE_PROCESSING_PROPERTY, true);
            performPersistentActionOnChildObject(MODIFIED, LAST_MODIFIED_DATE_PROPERTY, true);
            
            performPersistentActionOnChildCollection(MODIFIED, MARKUP_TYPES_PROPERTY, true);
            performPersistentActionOnChildCollection(MODIFIED, USER_CATEGORIES_PROPERTY, true);
            performPersistentActionOnChildCollection(MODIFIED, USER_PROFILE_ITEMS_PROPERTY, true);
            
            // This runs only after all child properties and collections have been processed.
            getMutableRepository().updateItem(getMutableRepositoryItem());

            if (getApplicationLogger().isLoggingDebug())
                getApplicationLogger().logDebug(
                                                "Completed Updating the RepositoryPortletDescription object RepositoryId="
                                                        + getMutableRepositoryItem().getRepositoryId());

            /* null out the object-references once the action is complete. */
            clearChildObjects();
            // This is set last, so a failure in clearChildObjects() or the debug log still rolls
            // back.
            rollback = false;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        } catch (RepositoryException re) {
            throw new ConsumerException(re);
        } catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        } finally {
            if (isTransactional()) {
                try {
                    td.end(rollback);
                } catch (TransactionDemarcationException tde) {
                    if (getApplicationLogger().isLoggingError())
                        getApplicationLogger().logError(tde);
                    throw new ConsumerException(tde);
                }
            }
        }        
    }

    /**
     * Removes the RepositoryPortletDescription object from the database.
     */
    @Override
    public void remove() throws ConsumerException {
        // This follows the same transaction pattern as add(), with persistent action REMOVED. Every
        // child is processed before removeItem(), so the item itself is removed last.
        boolean rollback = true;
        TransactionDemarcation td = null;
        if (getApplicationLogger().isLoggingDebug())
            getApplicationLogger().logDebug(
                                            "Removing the RepositoryPortletDescription object {RepositoryId="
                                                    + getMutableRepositoryItem().getRepositoryId());
        try {
            if (isTransactional()) {
                td = new TransactionDemarcation();
                td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
            }
            
            performPersistentActionOnChildObject(REMOVED, PORTLET_HANDLE_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, PORTLET_TYPE_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, GROUP_ID_PROPERTY, true);
            
            /* 'null-safe' portlet-property; the xmlLang attribute could be null. */
            performPersistentActionOnChildObject(REMOVED, DESCRIPTION_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, DESCRIPTION_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, DESCRIPTION_RESOURCE_NAME, true);
            
            performPersistentActionOnChildObject(REMOVED, SHORT_TITLE_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, SHORT_TITLE_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, SHORT_TITLE_RESOURCE_NAME_PROPERTY, true);

            performPersistentActionOnChildObject(REMOVED, TITLE_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, TITLE_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, TITLE_RESOURCE_NAME_PROPERTY, true);
            
            performPersistentActionOnChildObject(REMOVED, DISPLAY_NAME_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, DISPLAY_NAME_XML_LANG_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, DISPLAY_NAME_RESOURCE_NAME_PROPERTY, true);
            
            performPersistentActionOnChildObject(REMOVED, USES_METHOD_GET_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, DEFAULT_MARKUP_SECURE_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, ONLY_SECURE_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, USER_CONTEXT_STORED_IN_SESSION_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, TEMPLATE_STORED_IN_SESSION_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, HAS_USER_SPECIFIC_STATE_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, DOES_URL_TEMPLATE_PROCESSING_PROPERTY, true);
            performPersistentActionOnChildObject(REMOVED, LAST_MODIFIED_DATE_PROPERTY, true);
            
            performPersistentActionOnChildCollection(REMOVED, MARKUP_TYPES_PROPERTY, true);
            performPersistentActionOnChildCollection(REMOVED, USER_CATEGORIES_PROPERTY, true);
            performPersistentActionOnChildCollection(REMOVED, USER_PROFILE_ITEMS_PROPERTY, true);

            // This runs after all child actions, and it is the only step here that removes the
            // item itself.
            removeItem();

            if (getApplicationLogger().isLoggingDebug())
                getApplicationLogger().logDebug(
                                                "Completed Removing the RepositoryPortletDescription object RepositoryId="
                                                        + getMutableRepositoryItem().getRepositoryId());

            /* null out the object-references once the action is complete. */
            clearChildObjects();
            // The child cache is cleared only after a successful removal, and this flag is set
            // after that.
            rollback = false;
        } catch (ClassCastException cce) {
            throw new ConsumerException(cce);
        } catch (RepositoryException re) {
            throw new ConsumerException(re);
        } catch (TransactionDemarcationException tde) {
            throw new ConsumerException(tde);
        } finally {
            if (isTransactional()) {
                try {
                    td.end(rollback);
                } catch (TransactionDemarcationException tde) {
                    if (getApplicationLogger().isLoggingError())
                        getApplicationLogger().logError(tde);
                    throw new ConsumerException(tde);
                }
            }
        }        
    }
}
