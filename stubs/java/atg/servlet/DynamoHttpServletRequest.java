/* Stand-in for the host platform's request: wraps the servlet request that the host received. */
package atg.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class DynamoHttpServletRequest extends HttpServletRequestWrapper {
    public DynamoHttpServletRequest(HttpServletRequest pRequest) { super(pRequest); }
}
