/*
 * Stand-in for the SOAP binding of the WSRP 1.0 ports: a port is reached over HTTP by POSTing
 * the operation name and its argument, Java-serialized, to the port's endpoint URL. The answer
 * is the serialized result, or the serialized fault, which the client throws; a failure that
 * is not a declared fault reaches the client as a RemoteException.
 */
package oasis.names.tc.wsrp.v1.wsdl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PortTransport {

    /** A client of the port interface that calls the port at the endpoint URL. */
    public static <T> T client(Class<T> pPortType, String pEndpoint) {
        return pPortType.cast(Proxy.newProxyInstance(pPortType.getClassLoader(), new Class<?>[] {pPortType},
            (proxy, method, args) -> call(pEndpoint, method, args)));
    }

    private static Object call(String pEndpoint, Method pMethod, Object[] pArgs) throws Throwable {
        if (pMethod.getDeclaringClass() == Object.class) return pMethod.invoke(pEndpoint, pArgs);
        Object[] answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(pEndpoint).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            try (ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream())) {
                out.writeObject(pMethod.getName());
                out.writeObject(pArgs[0]);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new RemoteException("Port " + pEndpoint + " answered HTTP " + connection.getResponseCode());
            try (ObjectInputStream in = new ObjectInputStream(connection.getInputStream())) {
                answer = (Object[]) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw (e instanceof RemoteException) ? e : new RemoteException("Port " + pEndpoint + " unreachable", e);
        }
        if (Boolean.TRUE.equals(answer[0])) return answer[1];
        throw (Throwable) answer[1];
    }

    /** Serves a port implementation: each POST calls the named operation of the port type. */
    public static class PortServlet extends HttpServlet {
        private final Class<?> mPortType;
        private final Object mPort;

        public PortServlet(Class<?> pPortType, Object pPort) {
            mPortType = pPortType;
            mPort = pPort;
        }

        protected void doPost(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException {
            Object[] answer;
            try (ObjectInputStream in = new ObjectInputStream(pRequest.getInputStream())) {
                String operation = (String) in.readObject();
                Object argument = in.readObject();
                Method method = null;
                for (Method m : mPortType.getMethods()) if (m.getName().equals(operation)) method = m;
                if (method == null) throw new RemoteException("No operation " + operation);
                answer = new Object[] {true, method.invoke(mPort, argument)};
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                answer = new Object[] {false, (cause instanceof RuntimeException || cause instanceof Error) ? new RemoteException(cause.toString()) : cause};
            } catch (Exception e) {
                answer = new Object[] {false, (e instanceof RemoteException) ? e : new RemoteException(e.toString())};
            }
            pResponse.setContentType("application/x-java-serialized-object");
            try (ObjectOutputStream out = new ObjectOutputStream(pResponse.getOutputStream())) {
                out.writeObject(answer);
            }
        }
    }
}
