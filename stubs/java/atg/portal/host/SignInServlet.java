/*
 * Part of the portal host stand-in: signs a user in with a name, roles and profile values, or
 * out (signout=true). The profile is a "user" item of the profile repository, with its home
 * address as a "contactInfo" child item; the user gets the persona of each role that exists.
 * Also binds each request's session components and user to the serving thread.
 */
package atg.portal.host;

import atg.nucleus.Nucleus;
import atg.portal.framework.RoleUtilities;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.security.ThreadSecurityManager;
import atg.security.User;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SignInServlet extends HttpServlet {
    static final String USER = "atg.security.User";
    private static final String COMPONENTS = "atg.nucleus.sessionComponents";
    private static final String[] PROFILE = {"firstName", "lastName", "middleName", "email", "gender"};
    private static final String[] HOME_ADDRESS = {"prefix", "suffix", "jobTitle", "address1", "address2", "city", "state",
        "postalCode", "country", "companyName", "phoneNumber", "faxNumber"};

    /** Binds the session's components and signed-in user to the current thread. */
    static void bind(HttpServletRequest pRequest) {
        HttpSession session = pRequest.getSession(true);
        synchronized (session) {
            if (session.getAttribute(COMPONENTS) == null) session.setAttribute(COMPONENTS, new ConcurrentHashMap<String, Object>());
        }
        Nucleus.setSessionScope((Map<String, Object>) session.getAttribute(COMPONENTS));
        ThreadSecurityManager.setThreadUser((User) session.getAttribute(USER));
    }

    static void unbind() {
        Nucleus.setSessionScope(null);
        ThreadSecurityManager.setThreadUser(null);
    }

    protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException {
        HttpSession session = pRequest.getSession(true);
        pResponse.setContentType("text/plain");
        if ("true".equals(pRequest.getParameter("signout"))) {
            session.removeAttribute(USER);
            pResponse.getWriter().println("signed out");
            return;
        }
        String name = pRequest.getParameter("user");
        if (name == null || name.trim().isEmpty()) {
            pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "user is required");
            return;
        }
        MutableRepository profiles = (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileAdapterRepository");
        try {
            MutableRepositoryItem profile = profiles.getItemForUpdate(name, "user");
            if (profile == null) profile = (MutableRepositoryItem) profiles.addItem(profiles.createItem(name, "user"));
            MutableRepositoryItem address = profiles.getItemForUpdate(name + "-home", "contactInfo");
            if (address == null) address = (MutableRepositoryItem) profiles.addItem(profiles.createItem(name + "-home", "contactInfo"));
            for (String property : PROFILE) profile.setPropertyValue(property, pRequest.getParameter(property));
            for (String property : HOME_ADDRESS) address.setPropertyValue(property, pRequest.getParameter(property));
            String birth = pRequest.getParameter("dateOfBirth");
            profile.setPropertyValue("dateOfBirth", (birth == null) ? null : java.sql.Date.valueOf(birth));
            profile.setPropertyValue("homeAddress", address);
            profiles.updateItem(address);
            profiles.updateItem(profile);
        } catch (RepositoryException | IllegalArgumentException e) {
            pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
            return;
        }
        User user = new User(name);
        String roles = pRequest.getParameter("roles");
        for (String role : (roles == null) ? new String[0] : roles.split("[ ,]+")) {
            if (RoleUtilities.getRolePersona(role) != null) user.addPersona(RoleUtilities.getRolePersona(role));
        }
        session.setAttribute(USER, user);
        pResponse.getWriter().println("signed in " + name);
    }
}
