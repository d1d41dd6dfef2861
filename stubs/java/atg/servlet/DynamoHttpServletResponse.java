/*
 * Stand-in for the host platform's response: wraps the servlet response. sendLocalRedirect
 * records a context-relative redirect; the host sends the last one recorded once the form
 * handler is done, so a handler that checks several fields redirects once.
 */
package atg.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class DynamoHttpServletResponse extends HttpServletResponseWrapper {
    private String mRedirectURL;

    public DynamoHttpServletResponse(HttpServletResponse pResponse) { super(pResponse); }

    public void sendLocalRedirect(String pURL, HttpServletRequest pRequest) {
        if (pURL != null)
            mRedirectURL = pURL.startsWith("/") ? pRequest.getContextPath() + pURL : pURL;
    }

    /** The redirect recorded by the last sendLocalRedirect, or null. */
    public String getRedirectURL() { return mRedirectURL; }
}
