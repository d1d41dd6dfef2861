/*
 * Stand-in for the consumer driver's portlet driver: builds getMarkup and
 * performBlockingInteraction for one remote portlet from the portlet, its window session, the
 * request and the current producer of the consumer environment, and calls the producer's markup
 * port. getMarkup serves the markup that the action phase cached instead of calling the
 * producer, and rewrites the markup's wsrp_rewrite URLs into portal URLs.
 */
package atg.apache.wsrp4j.consumer.driver;

import atg.apache.wsrp4j.consumer.ConsumerEnvironment;
import atg.apache.wsrp4j.consumer.InteractionRequest;
import atg.apache.wsrp4j.consumer.MarkupRequest;
import atg.apache.wsrp4j.consumer.PortletDriver;
import atg.apache.wsrp4j.consumer.PortletWindowSession;
import atg.apache.wsrp4j.consumer.Producer;
import atg.apache.wsrp4j.consumer.WSRPPortlet;
import atg.apache.wsrp4j.exception.WSRPException;
import atg.apache.wsrp4j.exception.WSRPXHelper;
import atg.wsrp.consumer.PortletType;
import atg.wsrp.consumer.Utilities;
import atg.wsrp.consumer.persistence.ATGPortletDescription;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.BlockingInteractionResponse;
import oasis.names.tc.wsrp.v1.types.GetMarkup;
import oasis.names.tc.wsrp.v1.types.InteractionParams;
import oasis.names.tc.wsrp.v1.types.MarkupContext;
import oasis.names.tc.wsrp.v1.types.MarkupParams;
import oasis.names.tc.wsrp.v1.types.MarkupResponse;
import oasis.names.tc.wsrp.v1.types.PerformBlockingInteraction;
import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.RuntimeContext;
import oasis.names.tc.wsrp.v1.types.SessionContext;
import oasis.names.tc.wsrp.v1.types.StateChange;

public class PortletDriverImpl implements PortletDriver {
    private final WSRPPortlet mPortlet;
    private final ConsumerEnvironment mEnvironment;

    public PortletDriverImpl(WSRPPortlet pPortlet, ConsumerEnvironment pEnvironment) {
        mPortlet = pPortlet;
        mEnvironment = pEnvironment;
    }

    private Producer producer() throws WSRPException {
        if (mEnvironment.getProducer() == null) WSRPXHelper.throwX(6001);
        return mEnvironment.getProducer();
    }

    private RuntimeContext runtimeContext(MarkupRequest pRequest) {
        RuntimeContext context = new RuntimeContext();
        // User authentication is fixed at wsrp:none in this stub, while the WSRP4J driver takes it
        // from the consumer environment's user authentication setting.
        context.setUserAuthentication("wsrp:none");
        PortletWindowSession window = pRequest.getWindowSession();
        if (window != null) {
            context.setPortletInstanceKey(window.getWindowID());
            context.setNamespacePrefix("wsrp_" + window.getWindowID());
            SessionContext session = window.getPortletSession().getSessionContext();
            if (session != null) context.setSessionID(session.getSessionID());
        }
        return context;
    }

    private MarkupParams markupParams(MarkupRequest pRequest) {
        MarkupParams params = new MarkupParams();
        params.setMode(pRequest.getMode());
        params.setWindowState(pRequest.getWindowState());
        params.setNavigationalState(pRequest.getNavigationalState());
        params.setMimeTypes(mEnvironment.getMimeTypes());
        params.setLocales(mEnvironment.getSupportedLocales());
        params.setValidNewModes(mEnvironment.getSupportedModes());
        params.setValidNewWindowStates(mEnvironment.getSupportedWindowStates());
        return params;
    }

    private void rewrite(MarkupContext pMarkup) {
        if (pMarkup != null && pMarkup.getMarkupString() != null && !Boolean.FALSE.equals(pMarkup.getRequiresUrlRewriting()))
            pMarkup.setMarkupString(mEnvironment.getURLRewriter().rewriteURLs(pMarkup.getMarkupString()));
    }

    public MarkupResponse getMarkup(MarkupRequest pRequest, String pUserID) throws WSRPException {
        MarkupResponse response = null;
        PortletWindowSession window = pRequest.getWindowSession();
        if (window != null && window.getCachedMarkup() != null) {
            response = new MarkupResponse();
            response.setMarkupContext(window.getCachedMarkup());
        } else {
            Producer producer = producer();
            GetMarkup request = new GetMarkup();
            request.setRegistrationContext(producer.getRegistrationContext());
            request.setPortletContext(mPortlet.getPortletContext());
            request.setRuntimeContext(runtimeContext(pRequest));
            request.setUserContext(pRequest.getUserContext());
            request.setMarkupParams(markupParams(pRequest));
            try {
                response = producer.getMarkupInterface().getMarkup(request);
            } catch (RemoteException e) {
                WSRPXHelper.throwX(6000, e);
            }
        }
        if (response != null) rewrite(response.getMarkupContext());
        return response;
    }

    /**
     * Sends the action. A consumer-configured clone may be changed in place; a producer-offered
     * portlet is cloned before a change when the user has the cloning privilege, else it is read only.
     */
    public BlockingInteractionResponse performBlockingInteraction(InteractionRequest pRequest, String pUserID)
        throws WSRPException {
        Producer producer = producer();
        PortletDescription description = producer.getPortletDescription(mPortlet.getPortletKey().getPortletHandle());
        boolean cloned = description instanceof ATGPortletDescription
            && PortletType.CONSUMER_CONFIGURED.equals(((ATGPortletDescription) description).getPortletType());
        InteractionParams interaction = new InteractionParams();
        interaction.setPortletStateChange(cloned ? StateChange.readWrite
            : Utilities.hasCloningPrivilege() ? StateChange.cloneBeforeWrite : StateChange.readOnly);
        interaction.setInteractionState(pRequest.getInteractionState());
        interaction.setFormParameters(pRequest.getFormParameters());

        PerformBlockingInteraction request = new PerformBlockingInteraction();
        request.setRegistrationContext(producer.getRegistrationContext());
        request.setPortletContext(mPortlet.getPortletContext());
        request.setRuntimeContext(runtimeContext(pRequest));
        request.setUserContext(pRequest.getUserContext());
        request.setMarkupParams(markupParams(pRequest));
        request.setInteractionParams(interaction);
        try {
            return producer.getMarkupInterface().performBlockingInteraction(request);
        } catch (RemoteException e) {
            WSRPXHelper.throwX(6000, e);
            return null;
        }
    }
}
