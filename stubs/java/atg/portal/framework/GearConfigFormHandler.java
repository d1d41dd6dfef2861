/*
 * Stand-in for the portal's gear configuration form handler: the success message processor,
 * and the form's locale (set from the user's request by handleSetLocale).
 */
package atg.portal.framework;

import atg.droplet.GenericFormHandler;
import atg.portal.admin.I18nMessageProcessor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;

public class GearConfigFormHandler extends GenericFormHandler {
    private final I18nMessageProcessor mSuccessMessageProcessor = new I18nMessageProcessor();
    private Locale mLocale;

    public I18nMessageProcessor getSuccessMessageProcessor() { return mSuccessMessageProcessor; }

    public Locale getLocale() { return mLocale; }
    public void setLocale(Locale pLocale) { mLocale = pLocale; }
    public Locale getDefaultLocale() { return Locale.getDefault(); }

    /** The locale of the user who sent the request. */
    public Locale getUserLocale(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
        return (pRequest.getLocale() != null) ? pRequest.getLocale() : getDefaultLocale();
    }

    public boolean handleSetLocale(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException {
        mLocale = getUserLocale(pRequest, pResponse);
        return true;
    }
}
