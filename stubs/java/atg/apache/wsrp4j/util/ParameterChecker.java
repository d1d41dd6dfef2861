/* Stand-in for the consumer driver's response checker: what the WSRP 1.0 specification requires of a producer's answers. */
package atg.apache.wsrp4j.util;

import oasis.names.tc.wsrp.v1.types.BlockingInteractionResponse;
import oasis.names.tc.wsrp.v1.types.MarkupContext;
import oasis.names.tc.wsrp.v1.types.MarkupResponse;
import oasis.names.tc.wsrp.v1.types.MissingParametersFault;

public class ParameterChecker {

    /** A markup response must carry a markup context with a MIME type and markup. */
    public void check(MarkupResponse pResponse) throws MissingParametersFault {
        if (pResponse == null) throw new MissingParametersFault("MarkupResponse is missing");
        MarkupContext context = pResponse.getMarkupContext();
        if (context == null) throw new MissingParametersFault("MarkupResponse has no MarkupContext");
        if (context.getMimeType() == null) throw new MissingParametersFault("MarkupContext has no mimeType");
        if (context.getMarkupString() == null) throw new MissingParametersFault("MarkupContext has no markup");
    }

    /** A blocking interaction response must carry exactly one of an update response and a redirect URL. */
    public void check(BlockingInteractionResponse pResponse) throws MissingParametersFault {
        if (pResponse == null) throw new MissingParametersFault("BlockingInteractionResponse is missing");
        if ((pResponse.getUpdateResponse() == null) == (pResponse.getRedirectURL() == null))
            throw new MissingParametersFault("BlockingInteractionResponse needs either an UpdateResponse or a redirectURL");
    }
}
