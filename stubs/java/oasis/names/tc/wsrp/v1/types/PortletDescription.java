/* Stand-in for the WSRP 1.0 type PortletDescription: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's keywords property.
 */
public class PortletDescription implements java.io.Serializable {
    private String portletHandle;
    private MarkupType[] markupTypes;
    private String groupID;
    private LocalizedString description;
    private LocalizedString shortTitle;
    private LocalizedString title;
    private LocalizedString displayName;
    private String[] userCategories;
    private String[] userProfileItems;
    private Boolean usesMethodGet;
    private Boolean defaultMarkupSecure;
    private Boolean onlySecure;
    private Boolean userContextStoredInSession;
    private Boolean templatesStoredInSession;
    private Boolean hasUserSpecificState;
    private Boolean doesUrlTemplateProcessing;
    private Extension[] extensions;

    public String getPortletHandle() { return portletHandle; }
    public void setPortletHandle(String pPortletHandle) { portletHandle = pPortletHandle; }
    public MarkupType[] getMarkupTypes() { return markupTypes; }
    public void setMarkupTypes(MarkupType[] pMarkupTypes) { markupTypes = pMarkupTypes; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String pGroupID) { groupID = pGroupID; }
    public LocalizedString getDescription() { return description; }
    public void setDescription(LocalizedString pDescription) { description = pDescription; }
    public LocalizedString getShortTitle() { return shortTitle; }
    public void setShortTitle(LocalizedString pShortTitle) { shortTitle = pShortTitle; }
    public LocalizedString getTitle() { return title; }
    public void setTitle(LocalizedString pTitle) { title = pTitle; }
    public LocalizedString getDisplayName() { return displayName; }
    public void setDisplayName(LocalizedString pDisplayName) { displayName = pDisplayName; }
    public String[] getUserCategories() { return userCategories; }
    public void setUserCategories(String[] pUserCategories) { userCategories = pUserCategories; }
    public String[] getUserProfileItems() { return userProfileItems; }
    public void setUserProfileItems(String[] pUserProfileItems) { userProfileItems = pUserProfileItems; }
    public Boolean getUsesMethodGet() { return usesMethodGet; }
    public void setUsesMethodGet(Boolean pUsesMethodGet) { usesMethodGet = pUsesMethodGet; }
    public Boolean getDefaultMarkupSecure() { return defaultMarkupSecure; }
    public void setDefaultMarkupSecure(Boolean pDefaultMarkupSecure) { defaultMarkupSecure = pDefaultMarkupSecure; }
    public Boolean getOnlySecure() { return onlySecure; }
    public void setOnlySecure(Boolean pOnlySecure) { onlySecure = pOnlySecure; }
    public Boolean getUserContextStoredInSession() { return userContextStoredInSession; }
    public void setUserContextStoredInSession(Boolean pUserContextStoredInSession) { userContextStoredInSession = pUserContextStoredInSession; }
    public Boolean getTemplatesStoredInSession() { return templatesStoredInSession; }
    public void setTemplatesStoredInSession(Boolean pTemplatesStoredInSession) { templatesStoredInSession = pTemplatesStoredInSession; }
    public Boolean getHasUserSpecificState() { return hasUserSpecificState; }
    public void setHasUserSpecificState(Boolean pHasUserSpecificState) { hasUserSpecificState = pHasUserSpecificState; }
    public Boolean getDoesUrlTemplateProcessing() { return doesUrlTemplateProcessing; }
    public void setDoesUrlTemplateProcessing(Boolean pDoesUrlTemplateProcessing) { doesUrlTemplateProcessing = pDoesUrlTemplateProcessing; }
    public Extension[] getExtensions() { return extensions; }
    public void setExtensions(Extension[] pExtensions) { extensions = pExtensions; }
}
