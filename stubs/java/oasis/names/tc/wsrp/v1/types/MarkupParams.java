/* Stand-in for the WSRP 1.0 type MarkupParams: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's secureClientCommunication, clientData, markupCharacterSets and
 * extensions properties.
 */
public class MarkupParams implements java.io.Serializable {
    private String[] locales;
    private String[] mimeTypes;
    private String mode;
    private String windowState;
    private String navigationalState;
    private String[] validNewModes;
    private String[] validNewWindowStates;

    public String[] getLocales() { return locales; }
    public void setLocales(String[] pLocales) { locales = pLocales; }
    public String[] getMimeTypes() { return mimeTypes; }
    public void setMimeTypes(String[] pMimeTypes) { mimeTypes = pMimeTypes; }
    public String getMode() { return mode; }
    public void setMode(String pMode) { mode = pMode; }
    public String getWindowState() { return windowState; }
    public void setWindowState(String pWindowState) { windowState = pWindowState; }
    public String getNavigationalState() { return navigationalState; }
    public void setNavigationalState(String pNavigationalState) { navigationalState = pNavigationalState; }
    public String[] getValidNewModes() { return validNewModes; }
    public void setValidNewModes(String[] pValidNewModes) { validNewModes = pValidNewModes; }
    public String[] getValidNewWindowStates() { return validNewWindowStates; }
    public void setValidNewWindowStates(String[] pValidNewWindowStates) { validNewWindowStates = pValidNewWindowStates; }
}
