/* Stand-in for the consumer driver's user. */
package atg.apache.wsrp4j.consumer.driver;

import atg.apache.wsrp4j.consumer.User;

import oasis.names.tc.wsrp.v1.types.UserContext;

public class UserImpl implements User {
    private final String mUserID;
    private UserContext mUserContext;

    public UserImpl(String pUserID) { mUserID = pUserID; }

    public String getUserID() { return mUserID; }
    public UserContext getUserContext() { return mUserContext; }
    public void setUserContext(UserContext pUserContext) { mUserContext = pUserContext; }
}
