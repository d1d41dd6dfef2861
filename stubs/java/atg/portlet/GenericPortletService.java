/*
 * Stand-in for the host platform's portlet base: a GenericPortlet configured as a Nucleus
 * component. init calls startService; render runs preHandleRender, handleRender and
 * postHandleRender; processAction runs the three action steps. Logging goes through the
 * platform's logging component methods.
 */
package atg.portlet;

import atg.nucleus.GenericService;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

public abstract class GenericPortletService extends GenericPortlet {
    private final GenericService mLog = new GenericService();

    public void init(PortletConfig pConfig) throws PortletException {
        super.init(pConfig);
        mLog.setAbsoluteName(pConfig.getPortletName());
        startService(pConfig);
    }

    public void startService(PortletConfig pConfig) throws PortletException {}

    public void render(RenderRequest pRequest, RenderResponse pResponse) throws PortletException, IOException {
        preHandleRender(pRequest, pResponse);
        handleRender(pRequest, pResponse);
        postHandleRender(pRequest, pResponse);
    }

    public void processAction(ActionRequest pRequest, ActionResponse pResponse) throws PortletException, IOException {
        preHandleProcessAction(pRequest, pResponse);
        handleProcessAction(pRequest, pResponse);
        postHandleProcessAction(pRequest, pResponse);
    }

    protected abstract void preHandleRender(RenderRequest pRequest, RenderResponse pResponse) throws PortletException, IOException;
    public abstract void handleRender(RenderRequest pRequest, RenderResponse pResponse) throws PortletException, IOException;
    protected abstract void postHandleRender(RenderRequest pRequest, RenderResponse pResponse) throws PortletException, IOException;
    protected abstract void preHandleProcessAction(ActionRequest pRequest, ActionResponse pResponse) throws PortletException, IOException;
    public abstract void handleProcessAction(ActionRequest pRequest, ActionResponse pResponse) throws PortletException, IOException;
    protected abstract void postHandleProcessAction(ActionRequest pRequest, ActionResponse pResponse) throws PortletException, IOException;

    public boolean isLoggingDebug() { return mLog.isLoggingDebug(); }
    public boolean isLoggingError() { return mLog.isLoggingError(); }
    public void logDebug(String pMessage) { mLog.logDebug(pMessage); }
    public void logError(String pMessage, Throwable pThrowable) { mLog.logError(pMessage, pThrowable); }
}
