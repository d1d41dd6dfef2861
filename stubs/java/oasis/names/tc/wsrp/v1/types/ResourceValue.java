/* Stand-in for the WSRP 1.0 type ResourceValue: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class ResourceValue implements java.io.Serializable {
    private String lang;
    private String value;

    public String getLang() { return lang; }
    public void setLang(String pLang) { lang = pLang; }
    public String getValue() { return value; }
    public void setValue(String pValue) { value = pValue; }
}
