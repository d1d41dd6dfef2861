/* Stand-in for the WSRP 1.0 type LocalizedString: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class LocalizedString implements java.io.Serializable {
    private String value;
    private String lang;
    private String resourceName;

    public String getValue() { return value; }
    public void setValue(String pValue) { value = pValue; }
    public String getLang() { return lang; }
    public void setLang(String pLang) { lang = pLang; }
    public String getResourceName() { return resourceName; }
    public void setResourceName(String pResourceName) { resourceName = pResourceName; }
}
