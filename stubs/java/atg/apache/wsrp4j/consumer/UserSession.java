/* Stand-in for the consumer driver's user session: the group sessions of one user at one producer. */
package atg.apache.wsrp4j.consumer;

public interface UserSession {
    GroupSession getGroupSession(String pGroupID);
}
