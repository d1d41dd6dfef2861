/* Stand-in for the WSRP 1.0 type MarkupType: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class MarkupType implements java.io.Serializable {
    private String mimeType;
    private String[] modes;
    private String[] windowStates;
    private String[] locales;
    private Extension[] extensions;

    public String getMimeType() { return mimeType; }
    public void setMimeType(String pMimeType) { mimeType = pMimeType; }
    public String[] getModes() { return modes; }
    public void setModes(String[] pModes) { modes = pModes; }
    public String[] getWindowStates() { return windowStates; }
    public void setWindowStates(String[] pWindowStates) { windowStates = pWindowStates; }
    public String[] getLocales() { return locales; }
    public void setLocales(String[] pLocales) { locales = pLocales; }
    public Extension[] getExtensions() { return extensions; }
    public void setExtensions(Extension[] pExtensions) { extensions = pExtensions; }
}
