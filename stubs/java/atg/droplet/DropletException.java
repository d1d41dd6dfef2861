/* Stand-in for the host platform's form exception: a message and an optional cause. */
package atg.droplet;

import javax.servlet.ServletException;

public class DropletException extends ServletException {
    public DropletException(String pMessage) { super(pMessage); }

    public DropletException(String pMessage, Throwable pCause, String pErrorCode) {
        super(pMessage, pCause);
    }
}
