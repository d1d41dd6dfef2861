/* Stand-in for the consumer driver's user: an id and the WSRP user context sent for it. */
package atg.apache.wsrp4j.consumer;

import oasis.names.tc.wsrp.v1.types.UserContext;

public interface User {
    String getUserID();
    UserContext getUserContext();
    void setUserContext(UserContext pUserContext);
}
