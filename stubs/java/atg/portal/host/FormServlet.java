/*
 * Part of the portal host stand-in: submits a form to a form handler, as a page's form does.
 * "component" names the (session-scoped) handler; every parameter with the name of one of its
 * string, boolean or int properties sets it; "handler" names the submit handler X, called as
 * handleX(request, response). Unless the handler redirected, the page shows the handler's form
 * exceptions, its queued messages in the user's locale, and the property named by "show".
 */
package atg.portal.host;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.nucleus.Nucleus;
import atg.portal.framework.GearConfigFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormServlet extends HttpServlet {

    protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException {
        SignInServlet.bind(pRequest);
        try {
            Object component = Nucleus.getGlobalNucleus().resolveName(pRequest.getParameter("component"));
            if (!(component instanceof GenericFormHandler)) {
                pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, "No form handler " + pRequest.getParameter("component"));
                return;
            }
            DynamoHttpServletRequest request = new DynamoHttpServletRequest(pRequest);
            DynamoHttpServletResponse response = new DynamoHttpServletResponse(pResponse);
            String handler = pRequest.getParameter("handler");
            if (handler != null) {
                setProperties(component, pRequest);
                Method handle = component.getClass().getMethod("handle" + Character.toUpperCase(handler.charAt(0)) + handler.substring(1),
                    DynamoHttpServletRequest.class, DynamoHttpServletResponse.class);
                handle.invoke(component, request, response);
                if (response.getRedirectURL() != null) {
                    pResponse.sendRedirect(response.getRedirectURL());
                    return;
                }
            }
            show((GenericFormHandler) component, pRequest, pResponse);
        } catch (NoSuchMethodException e) {
            pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, "No submit handler " + pRequest.getParameter("handler"));
        } catch (Exception e) {
            throw new ServletException((e instanceof InvocationTargetException) ? e.getCause() : e);
        } finally {
            SignInServlet.unbind();
        }
    }

    private static void setProperties(Object pComponent, HttpServletRequest pRequest) throws Exception {
        for (PropertyDescriptor pd : Introspector.getBeanInfo(pComponent.getClass()).getPropertyDescriptors()) {
            String value = pRequest.getParameter(pd.getName());
            if (value == null || pd.getWriteMethod() == null) continue;
            Class<?> type = pd.getWriteMethod().getParameterTypes()[0];
            // Only String, boolean and int properties take a request value in this stub. A
            // parameter for a property of any other type is ignored, whereas a page form converts
            // submitted values for properties of other types too.
            if (type == String.class || type == boolean.class || type == int.class)
                pd.getWriteMethod().invoke(pComponent, Nucleus.getGlobalNucleus().convert(value, type));
        }
    }

    private static void show(GenericFormHandler pHandler, HttpServletRequest pRequest, HttpServletResponse pResponse) throws Exception {
        pResponse.setContentType("text/html;charset=UTF-8");
        PrintWriter out = pResponse.getWriter();
        out.println("<html><body><ul class=\"formExceptions\">");
        for (DropletException e : pHandler.getFormExceptions()) out.println("<li>" + e.getMessage() + "</li>");
        out.println("</ul><ul class=\"messages\">");
        if (pHandler instanceof GearConfigFormHandler)
            for (String message : ((GearConfigFormHandler) pHandler).getSuccessMessageProcessor().getMessages(pRequest.getLocale()))
                out.println("<li>" + message + "</li>");
        out.println("</ul>");
        String show = pRequest.getParameter("show");
        if (show != null) {
            Object value = pHandler.getClass().getMethod("get" + Character.toUpperCase(show.charAt(0)) + show.substring(1)).invoke(pHandler);
            out.println("<ul class=\"" + show + "\">");
            for (Object element : (value instanceof Object[]) ? (Object[]) value : new Object[] {value})
                out.println("<li>" + describe(element) + "</li>");
            out.println("</ul>");
        }
        out.println("</body></html>");
    }

    /** A stored data object as "repositoryId: name" (producer name or portlet handle); anything else as its text. */
    private static String describe(Object pElement) throws Exception {
        if (pElement == null) return "null";
        for (String getter : new String[] {"getProducerName", "getPortletHandle"}) {
            try {
                Method name = pElement.getClass().getMethod(getter);
                return pElement.getClass().getMethod("getRepositoryId").invoke(pElement) + ": " + name.invoke(pElement);
            } catch (NoSuchMethodException e) {
                // not this kind of data object
            }
        }
        return String.valueOf(pElement);
    }
}
