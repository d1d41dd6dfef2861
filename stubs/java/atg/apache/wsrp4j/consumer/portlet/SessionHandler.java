/*
 * Stand-in for the consumer driver's session handler: keeps the user, group, portlet and window
 * sessions of the WSRP protocol in the portlet session of the current request, making each one
 * on its first use.
 */
package atg.apache.wsrp4j.consumer.portlet;

import atg.apache.wsrp4j.consumer.GroupSession;
import atg.apache.wsrp4j.consumer.PortletSession;
import atg.apache.wsrp4j.consumer.PortletWindowSession;
import atg.apache.wsrp4j.consumer.UserSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oasis.names.tc.wsrp.v1.types.MarkupContext;
import oasis.names.tc.wsrp.v1.types.SessionContext;

/**
 * Only the user session is stored as a portlet session attribute, in application scope and keyed
 * by producer and user IDs. Each group, portlet and window session lives in a map of its parent
 * and is made on first lookup. setPortletSession must be called before getUserSession.
 */
public class SessionHandler {
    private javax.portlet.PortletSession mPortletSession;

    public void setPortletSession(javax.portlet.PortletSession pSession) { mPortletSession = pSession; }

    /** The user's session at the producer, kept in the current portlet session. */
    public UserSession getUserSession(String pProducerID, String pUserID) {
        String key = "atg.apache.wsrp4j.userSession." + pProducerID + "." + pUserID;
        UserSession session = (UserSession) mPortletSession.getAttribute(key, javax.portlet.PortletSession.APPLICATION_SCOPE);
        if (session == null) {
            session = new UserSessionImpl();
            mPortletSession.setAttribute(key, session, javax.portlet.PortletSession.APPLICATION_SCOPE);
        }
        return session;
    }

    static class UserSessionImpl implements UserSession {
        private final Map<String, GroupSession> mGroups = new ConcurrentHashMap<>();

        public GroupSession getGroupSession(String pGroupID) {
            return mGroups.computeIfAbsent(pGroupID, id -> new GroupSessionImpl());
        }
    }

    static class GroupSessionImpl implements GroupSession {
        private final Map<String, PortletSession> mPortlets = new ConcurrentHashMap<>();

        public PortletSession getPortletSession(String pPortletHandle) {
            return mPortlets.computeIfAbsent(pPortletHandle, handle -> new PortletSessionImpl());
        }
    }

    static class PortletSessionImpl implements PortletSession {
        private final Map<String, PortletWindowSession> mWindows = new ConcurrentHashMap<>();
        private SessionContext mSessionContext;

        public SessionContext getSessionContext() { return mSessionContext; }
        public void setSessionContext(SessionContext pContext) { mSessionContext = pContext; }

        public PortletWindowSession getPortletWindowSession(String pWindowID) {
            return mWindows.computeIfAbsent(pWindowID, id -> new WindowSessionImpl(id, this));
        }
    }

    static class WindowSessionImpl implements PortletWindowSession {
        private final String mWindowID;
        private final PortletSession mPortletSession;
        private MarkupContext mCachedMarkup;

        WindowSessionImpl(String pWindowID, PortletSession pPortletSession) {
            mWindowID = pWindowID;
            mPortletSession = pPortletSession;
        }

        public String getWindowID() { return mWindowID; }
        public PortletSession getPortletSession() { return mPortletSession; }
        public MarkupContext getCachedMarkup() { return mCachedMarkup; }
        public void updateMarkupCache(MarkupContext pMarkup) { mCachedMarkup = pMarkup; }
    }
}
