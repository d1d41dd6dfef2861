/* Stand-in for the WSRP 1.0 type ServiceDescription: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class ServiceDescription implements java.io.Serializable {
    private boolean requiresRegistration;
    private PortletDescription[] offeredPortlets;
    private ItemDescription[] userCategoryDescriptions;
    private ItemDescription[] customUserProfileItemDescriptions;
    private ItemDescription[] customWindowStateDescriptions;
    private ItemDescription[] customModeDescriptions;
    private CookieProtocol requiresInitCookie;
    private ModelDescription registrationPropertyDescription;
    private String[] locales;
    private ResourceList resourceList;

    public boolean isRequiresRegistration() { return requiresRegistration; }
    public void setRequiresRegistration(boolean pRequiresRegistration) { requiresRegistration = pRequiresRegistration; }
    public PortletDescription[] getOfferedPortlets() { return offeredPortlets; }
    public void setOfferedPortlets(PortletDescription[] pOfferedPortlets) { offeredPortlets = pOfferedPortlets; }
    public ItemDescription[] getUserCategoryDescriptions() { return userCategoryDescriptions; }
    public void setUserCategoryDescriptions(ItemDescription[] pUserCategoryDescriptions) { userCategoryDescriptions = pUserCategoryDescriptions; }
    public ItemDescription[] getCustomUserProfileItemDescriptions() { return customUserProfileItemDescriptions; }
    public void setCustomUserProfileItemDescriptions(ItemDescription[] pCustomUserProfileItemDescriptions) { customUserProfileItemDescriptions = pCustomUserProfileItemDescriptions; }
    public ItemDescription[] getCustomWindowStateDescriptions() { return customWindowStateDescriptions; }
    public void setCustomWindowStateDescriptions(ItemDescription[] pCustomWindowStateDescriptions) { customWindowStateDescriptions = pCustomWindowStateDescriptions; }
    public ItemDescription[] getCustomModeDescriptions() { return customModeDescriptions; }
    public void setCustomModeDescriptions(ItemDescription[] pCustomModeDescriptions) { customModeDescriptions = pCustomModeDescriptions; }
    public CookieProtocol getRequiresInitCookie() { return requiresInitCookie; }
    public void setRequiresInitCookie(CookieProtocol pRequiresInitCookie) { requiresInitCookie = pRequiresInitCookie; }
    public ModelDescription getRegistrationPropertyDescription() { return registrationPropertyDescription; }
    public void setRegistrationPropertyDescription(ModelDescription pRegistrationPropertyDescription) { registrationPropertyDescription = pRegistrationPropertyDescription; }
    public String[] getLocales() { return locales; }
    public void setLocales(String[] pLocales) { locales = pLocales; }
    public ResourceList getResourceList() { return resourceList; }
    public void setResourceList(ResourceList pResourceList) { resourceList = pResourceList; }
}
