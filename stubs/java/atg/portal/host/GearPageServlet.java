/*
 * Part of the portal host stand-in: the portal page of one gear (paf_gear_id). GET renders the
 * gear's portlet in the mode and window state of paf_mode and paf_state (edit_defaults
 * included); POST, or a portal action URL (paf_action=true), calls processAction and then
 * renders with the render parameters, mode and window state that the action set, or follows
 * its redirect. The portlet is the Nucleus component that the gear definition names.
 */
package atg.portal.host;

import atg.nucleus.Nucleus;
import atg.portal.framework.Gear;
import atg.portal.framework.RequestUtilities;
import atg.portal.framework.Utilities;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GearPageServlet extends HttpServlet {
    static final String GEAR = "paf_gear_id";
    static final String MODE = "paf_mode";
    static final String STATE = "paf_state";
    static final String ACTION = "paf_action";

    private final Set<GenericPortlet> mStarted = new HashSet<>();

    private synchronized GenericPortlet portlet(Gear pGear, PortletContext pContext) throws PortletException {
        String path = pGear.getGearDefinition().getPortletComponent();
        GenericPortlet portlet = (GenericPortlet) Nucleus.getGlobalNucleus().resolveName(path);
        if (portlet != null && mStarted.add(portlet)) {
            portlet.init(new PortletConfig() {
                public String getPortletName() { return path; }
                public PortletContext getPortletContext() { return pContext; }
                public ResourceBundle getResourceBundle(Locale pLocale) { return ResourceBundle.getBundle("atg.wsrp.consumer.Resources", pLocale); }
                // Init parameters are always absent and the resource bundle is fixed in this stub,
                // whereas a JSR-168 container supplies the init parameters and resource bundle
                // declared for the portlet in its deployment descriptor.
                public String getInitParameter(String pName) { return null; }
                public Enumeration getInitParameterNames() { return Collections.emptyEnumeration(); }
            });
        }
        return portlet;
    }

    protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException {
        SignInServlet.bind(pRequest);
        try {
            Gear gear = Utilities.getPortalRepositoryTools().getGear(pRequest.getParameter(GEAR));
            if (gear == null) {
                pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, "No gear " + pRequest.getParameter(GEAR));
                return;
            }
            pRequest.setAttribute(RequestUtilities.GEAR_ATTRIBUTE, gear);
            HostPortletContext context = new HostPortletContext(getServletContext());
            GenericPortlet portlet = portlet(gear, context);
            PortletMode mode = new PortletMode(value(pRequest, MODE, "view"));
            WindowState state = new WindowState(value(pRequest, STATE, "normal"));
            Map<String, String[]> parameters = new LinkedHashMap<>(pRequest.getParameterMap());
            parameters.keySet().removeAll(Arrays.asList(GEAR, MODE, STATE, ACTION));

            if ("POST".equals(pRequest.getMethod()) || "true".equals(pRequest.getParameter(ACTION))) {
                HostPortletResponse action = new HostPortletResponse(pRequest, pResponse, gear.getId(), mode, state);
                portlet.processAction(new HostPortletRequest(pRequest, gear, mode, state, parameters, context), action);
                if (action.getRedirect() != null) {
                    pResponse.sendRedirect(action.getRedirect());
                    return;
                }
                mode = action.getNewMode();
                state = action.getNewState();
                parameters = action.getRenderParameters();
            }
            pResponse.setContentType("text/html");
            portlet.render(new HostPortletRequest(pRequest, gear, mode, state, parameters, context),
                           new HostPortletResponse(pRequest, pResponse, gear.getId(), mode, state));
        } catch (PortletException e) {
            throw new ServletException(e);
        } finally {
            SignInServlet.unbind();
        }
    }

    private static String value(HttpServletRequest pRequest, String pName, String pDefault) {
        String value = pRequest.getParameter(pName);
        return (value == null || value.isEmpty()) ? pDefault : value;
    }
}
