/*
 * Stand-in for the host platform's form handler base: form exceptions, success and failure URLs
 * (the Url and URL spellings are one property), checkFormRedirect, and the transaction rollback flag.
 */
package atg.droplet;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.ArrayList;
import java.util.List;

public class GenericFormHandler extends GenericService {
    private final List<DropletException> mFormExceptions = new ArrayList<>();
    private String mSuccessURL;
    private String mFailureURL;
    private boolean mRollbackTransaction;

    public void addFormException(DropletException pException) { mFormExceptions.add(pException); }
    public List<DropletException> getFormExceptions() { return mFormExceptions; }
    public boolean getFormError() { return !mFormExceptions.isEmpty(); }
    public void resetFormExceptions() { mFormExceptions.clear(); }

    public String getSuccessURL() { return mSuccessURL; }
    public void setSuccessURL(String pURL) { mSuccessURL = pURL; }
    public void setSuccessUrl(String pURL) { mSuccessURL = pURL; }
    public String getFailureURL() { return mFailureURL; }
    public void setFailureURL(String pURL) { mFailureURL = pURL; }
    public void setFailureUrl(String pURL) { mFailureURL = pURL; }

    public void setRollbackTransaction(boolean pRollback) { mRollbackTransaction = pRollback; }

    /**
     * Redirects to the failure URL when a form exception was added, else to the success URL.
     * Returns false when it redirected, true when the page should be shown as it is.
     */
    public boolean checkFormRedirect(String pSuccessURL, String pFailureURL,
                                     DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
        String url = getFormError() ? pFailureURL : pSuccessURL;
        if (url == null) return true;
        pResponse.sendLocalRedirect(url, pRequest);
        return false;
    }
}
