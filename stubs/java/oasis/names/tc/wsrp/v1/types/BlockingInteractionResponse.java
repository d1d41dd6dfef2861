/* Stand-in for the WSRP 1.0 type BlockingInteractionResponse: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's extensions property.
 */
public class BlockingInteractionResponse implements java.io.Serializable {
    private UpdateResponse updateResponse;
    private String redirectURL;

    public UpdateResponse getUpdateResponse() { return updateResponse; }
    public void setUpdateResponse(UpdateResponse pUpdateResponse) { updateResponse = pUpdateResponse; }
    public String getRedirectURL() { return redirectURL; }
    public void setRedirectURL(String pRedirectURL) { redirectURL = pRedirectURL; }
}
