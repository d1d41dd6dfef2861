/*
 * Stand-in for the host platform's component registry. A component is made on first
 * resolveName from "<path>.properties" on the config path (the classpath, where the build puts
 * src/main/config and stubs/config): "$class" names its class, "$scope=session" keeps one per
 * HTTP session, every other key sets the bean property of that name. Values are converted to
 * the property's type: strings, booleans, ints, string arrays and lists (comma separated), maps
 * ("k1=v1,k2=v2"), and otherwise the value is the path of another component. A GenericService
 * gets its absolute name and doStartService() once its properties are set.
 */
package atg.nucleus;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Nucleus extends GenericService {
    private static Nucleus sGlobalNucleus;
    private static final ThreadLocal<Map<String, Object>> sSessionScope = new ThreadLocal<>();

    private final Map<String, Object> mGlobals = new HashMap<>();

    public static synchronized Nucleus getGlobalNucleus() {
        if (sGlobalNucleus == null) {
            sGlobalNucleus = new Nucleus();
            sGlobalNucleus.setAbsoluteName("/");
        }
        return sGlobalNucleus;
    }

    /** Binds the session-scoped components of the current request's HTTP session to this thread. */
    public static void setSessionScope(Map<String, Object> pSessionComponents) {
        sSessionScope.set(pSessionComponents);
    }

    /** Returns the component at the absolute path, creating it from its configuration if needed. */
    public synchronized Object resolveName(String pPath) {
        if (pPath == null) return null;
        Object component = mGlobals.get(pPath);
        Map<String, Object> session = sSessionScope.get();
        if (component == null && session != null) component = session.get(pPath);
        if (component != null) return component;

        Properties config = readConfig(pPath);
        if (config == null) return null;
        try {
            component = Class.forName(config.getProperty("$class").trim()).getDeclaredConstructor().newInstance();
            if ("session".equals(config.getProperty("$scope", "global").trim())) {
                if (session != null) session.put(pPath, component);
            } else {
                mGlobals.put(pPath, component);
            }
            configure(component, config);
            if (component instanceof GenericService) {
                ((GenericService) component).setAbsoluteName(pPath);
                ((GenericService) component).doStartService();
            }
            return component;
        } catch (Exception e) {
            mGlobals.remove(pPath);
            if (session != null) session.remove(pPath);
            logError("Unable to create component " + pPath, e);
            return null;
        }
    }

    private Properties readConfig(String pPath) {
        String resource = pPath.substring(pPath.startsWith("/") ? 1 : 0) + ".properties";
        try (InputStream in = Nucleus.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) return null;
            Properties config = new Properties();
            config.load(in);
            return config.getProperty("$class") == null ? null : config;
        } catch (java.io.IOException e) {
            logError("Unable to read " + resource, e);
            return null;
        }
    }

    private void configure(Object pComponent, Properties pConfig) throws Exception {
        Map<String, PropertyDescriptor> descriptors = new HashMap<>();
        for (PropertyDescriptor pd : Introspector.getBeanInfo(pComponent.getClass()).getPropertyDescriptors())
            descriptors.put(pd.getName(), pd);
        for (String name : pConfig.stringPropertyNames()) {
            if (name.startsWith("$")) continue;
            PropertyDescriptor pd = descriptors.get(name);
            Method setter = (pd == null) ? null : pd.getWriteMethod();
            if (setter == null) throw new ServiceException("No writable property " + name + " in " + pComponent.getClass());
            setter.invoke(pComponent, convert(pConfig.getProperty(name).trim(), setter.getParameterTypes()[0]));
        }
    }

    /** Converts a configured value to the type of the property it sets. */
    public Object convert(String pValue, Class<?> pType) {
        if (pType == String.class) return pValue;
        if (pType == boolean.class || pType == Boolean.class) return Boolean.valueOf(pValue);
        if (pType == int.class || pType == Integer.class) return Integer.valueOf(pValue);
        List<String> items = new ArrayList<>();
        for (String item : pValue.split(",")) if (item.trim().length() > 0) items.add(item.trim());
        if (pType == String[].class) return items.toArray(new String[0]);
        if (pType.isAssignableFrom(List.class)) return items;
        if (pType.isAssignableFrom(LinkedHashMap.class)) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String item : items) {
                int eq = item.indexOf('=');
                map.put(eq < 0 ? item : item.substring(0, eq).trim(), eq < 0 ? "" : item.substring(eq + 1).trim());
            }
            return map;
        }
        return resolveName(pValue);
    }
}
