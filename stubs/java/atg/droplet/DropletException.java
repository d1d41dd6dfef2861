/* Stand-in for the host platform's form exception: a message, an optional cause and error code. */
package atg.droplet;

import javax.servlet.ServletException;

public class DropletException extends ServletException {
    private String mErrorCode;

    public DropletException(String pMessage) { super(pMessage); }

    public DropletException(String pMessage, Throwable pCause, String pErrorCode) {
        super(pMessage, pCause);
        mErrorCode = pErrorCode;
    }

    public String getErrorCode() { return mErrorCode; }
}
