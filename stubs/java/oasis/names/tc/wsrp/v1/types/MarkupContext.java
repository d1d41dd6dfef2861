/* Stand-in for the WSRP 1.0 type MarkupContext: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's useCachedMarkup, markupBinary, cacheControl and extensions properties.
 */
public class MarkupContext implements java.io.Serializable {
    private String mimeType;
    private String markupString;
    private String locale;
    private Boolean requiresUrlRewriting;
    private String preferredTitle;

    public String getMimeType() { return mimeType; }
    public void setMimeType(String pMimeType) { mimeType = pMimeType; }
    public String getMarkupString() { return markupString; }
    public void setMarkupString(String pMarkupString) { markupString = pMarkupString; }
    public String getLocale() { return locale; }
    public void setLocale(String pLocale) { locale = pLocale; }
    public Boolean getRequiresUrlRewriting() { return requiresUrlRewriting; }
    public void setRequiresUrlRewriting(Boolean pRequiresUrlRewriting) { requiresUrlRewriting = pRequiresUrlRewriting; }
    public String getPreferredTitle() { return preferredTitle; }
    public void setPreferredTitle(String pPreferredTitle) { preferredTitle = pPreferredTitle; }
}
