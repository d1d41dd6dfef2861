/*
 * Stand-in for the portal platform's start: loads Nucleus from the config path, starts the
 * global components named by /Initial, and serves the consumer's webapp (src/main/webapp, JSPs
 * compiled by Jetty's apache-jsp) with the gear page, form and sign-in servlets of this host.
 * Settings (system properties): portal.port (default 8080), portal.webapp (default src/main/webapp).
 */
package atg.portal.host;

import atg.nucleus.Nucleus;

import java.util.Collections;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

public class PortalHost {

    /** Starts the host on the given port (0 picks a free one) and returns the running server. */
    public static Server start(int pPort, String pWebappDir) throws Exception {
        if (Nucleus.getGlobalNucleus().resolveName("/Initial") == null)
            throw new IllegalStateException("Nucleus could not start /Initial");

        JspFactory.setDefaultFactory(new JspFactoryImpl());
        WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        context.setResourceBase(pWebappDir);
        context.setParentLoaderPriority(true);
        context.setAttribute("org.apache.tomcat.InstanceManager", new SimpleInstanceManager());
        context.setAttribute("org.eclipse.jetty.containerInitializers",
            Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        context.addBean(new org.eclipse.jetty.annotations.ServletContainerInitializersStarter(context), true);
        context.addServlet(new ServletHolder(new GearPageServlet()), "/portal/gear");
        context.addServlet(new ServletHolder(new FormServlet()), "/form");
        context.addServlet(new ServletHolder(new SignInServlet()), "/signin");

        Server server = new Server(pPort);
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] pArgs) throws Exception {
        int port = Integer.parseInt(System.getProperty("portal.port", "8080"));
        Server server = start(port, System.getProperty("portal.webapp", "src/main/webapp"));
        System.out.println("Portal host listening on port " + port);
        server.join();
    }
}
