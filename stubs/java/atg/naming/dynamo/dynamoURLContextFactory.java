/*
 * Stand-in for the host platform's JNDI binding of Nucleus: the "dynamo" URL scheme, so that
 * dynamo:/path looks up the Nucleus component at /path. jndi.properties on the config path names
 * the package prefix atg.naming.
 */
package atg.naming.dynamo;

import atg.nucleus.Nucleus;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;

public class dynamoURLContextFactory implements ObjectFactory {
    public Object getObjectInstance(Object pObject, Name pName, Context pNameCtx, Hashtable<?, ?> pEnvironment)
        throws NamingException {
        NucleusContext context = new NucleusContext();
        return (pObject instanceof String) ? context.lookup((String) pObject) : context;
    }

    /** A context whose names are dynamo: URLs of Nucleus components. */
    static class NucleusContext extends InitialContext {
        NucleusContext() throws NamingException { super(true); }

        public Object lookup(String pName) throws NamingException {
            String path = pName.startsWith("dynamo:") ? pName.substring("dynamo:".length()) : pName;
            Object component = Nucleus.getGlobalNucleus().resolveName(path);
            if (component == null) throw new NameNotFoundException(pName);
            return component;
        }
    }
}
