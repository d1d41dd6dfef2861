/*
 * Stand-in for the consumer driver's request: what getMarkup and performBlockingInteraction send
 * for the portlet request. The navigational state is the proxy's render parameter; the
 * interaction state and the form values (every parameter that is no WSRP URL parameter) come
 * from the action request; the user context is the signed-in user's, none for an anonymous one.
 */
package atg.apache.wsrp4j.consumer.portlet.impl;

import atg.apache.wsrp4j.consumer.InteractionRequest;
import atg.apache.wsrp4j.consumer.MarkupRequest;
import atg.apache.wsrp4j.consumer.PortletWindowSession;
import atg.wsrp.consumer.ProxyPortlet;
import atg.wsrp.consumer.UserProfileUtils;
import atg.wsrp.consumer.Utilities;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.portlet.PortletRequest;

import oasis.names.tc.wsrp.v1.types.NamedString;
import oasis.names.tc.wsrp.v1.types.UserContext;

public class WSRPRequestImpl implements MarkupRequest, InteractionRequest {
    private final PortletWindowSession mWindowSession;
    private final PortletRequest mRequest;
    private final String mMode;
    private final String mWindowState;

    public WSRPRequestImpl(PortletWindowSession pWindowSession, PortletRequest pRequest, String pMode, String pWindowState) {
        mWindowSession = pWindowSession;
        mRequest = pRequest;
        mMode = pMode;
        mWindowState = pWindowState;
    }

    public PortletWindowSession getWindowSession() { return mWindowSession; }
    public String getMode() { return mMode; }
    public String getWindowState() { return mWindowState; }
    public String getNavigationalState() { return mRequest.getParameter(ProxyPortlet.NAVIGATIONAL_STATE); }
    public String getInteractionState() { return mRequest.getParameter("wsrp-interactionState"); }

    public UserContext getUserContext() {
        return (mRequest.getUserPrincipal() == null) ? null : UserProfileUtils.getUserContext(mRequest);
    }

    public NamedString[] getFormParameters() {
        List<NamedString> values = new ArrayList<>();
        for (Enumeration<?> names = mRequest.getParameterNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            if (Utilities.isWsrpURLParam(name) || name.equals(ProxyPortlet.NAVIGATIONAL_STATE)) continue;
            for (String value : mRequest.getParameterValues(name)) {
                NamedString pair = new NamedString();
                pair.setName(name);
                pair.setValue(value);
                values.add(pair);
            }
        }
        return values.toArray(new NamedString[0]);
    }
}
