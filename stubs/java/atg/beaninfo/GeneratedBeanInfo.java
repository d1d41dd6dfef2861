/*
 * Stand-in for the host platform's generated BeanInfo base: finds methods by name and parameter
 * type names, keys method descriptors by signature, and merges a class's own descriptors with
 * those that introspection gives for its superclass (the class's own win).
 */
package atg.beaninfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;

public class GeneratedBeanInfo extends SimpleBeanInfo {

    /** The public method of the class with that name and those parameter type names; the return type must match when given. */
    protected Method methodReferenceFor(Class pClass, String pName, String[] pParameterTypes, String pReturnType)
        throws NoSuchMethodException {
        for (Method method : pClass.getMethods()) {
            if (!method.getName().equals(pName)) continue;
            String[] types = Arrays.stream(method.getParameterTypes()).map(Class::getTypeName).toArray(String[]::new);
            if (Arrays.equals(types, (pParameterTypes == null) ? new String[0] : pParameterTypes)
                && (pReturnType == null || pReturnType.equals(method.getReturnType().getTypeName())))
                return method;
        }
        throw new NoSuchMethodException(pClass.getName() + "." + pName + Arrays.toString(pParameterTypes));
    }

    /** The method's name and parameter type names, e.g. "setName(java.lang.String)". */
    protected String methodSignature(Method pMethod) {
        return pMethod.getName() + "(" + String.join(",",
            Arrays.stream(pMethod.getParameterTypes()).map(Class::getTypeName).toArray(String[]::new)) + ")";
    }

    private static BeanInfo superclassInfo(Class pClass) throws IntrospectionException {
        return Introspector.getBeanInfo(pClass.getSuperclass());
    }

    /** Adds the attributes of the superclass's bean descriptor that this bean's descriptor does not set. */
    protected void mergeSuperclassAttributeBeanInfos(Class pClass, BeanInfo pBeanInfo) {
        try {
            BeanDescriptor own = pBeanInfo.getBeanDescriptor();
            BeanDescriptor inherited = superclassInfo(pClass).getBeanDescriptor();
            for (Enumeration<String> names = inherited.attributeNames(); names.hasMoreElements();) {
                String name = names.nextElement();
                if (own.getValue(name) == null) own.setValue(name, inherited.getValue(name));
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    protected EventSetDescriptor[] mergeSuperclassEventSetBeanInfos(Class pClass, BeanInfo pBeanInfo, Map pOwn) {
        try {
            for (EventSetDescriptor d : superclassInfo(pClass).getEventSetDescriptors()) pOwn.putIfAbsent(d.getName(), d);
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
        return (EventSetDescriptor[]) pOwn.values().toArray(new EventSetDescriptor[0]);
    }

    protected MethodDescriptor[] mergeSuperclassMethodBeanInfos(Class pClass, BeanInfo pBeanInfo, Map pOwn) {
        try {
            for (MethodDescriptor d : superclassInfo(pClass).getMethodDescriptors()) pOwn.putIfAbsent(methodSignature(d.getMethod()), d);
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
        return (MethodDescriptor[]) pOwn.values().toArray(new MethodDescriptor[0]);
    }

    protected PropertyDescriptor[] mergeSuperclassPropertyBeanInfos(Class pClass, BeanInfo pBeanInfo, Map pOwn) {
        try {
            for (PropertyDescriptor d : superclassInfo(pClass).getPropertyDescriptors()) pOwn.putIfAbsent(d.getName(), d);
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
        return (PropertyDescriptor[]) pOwn.values().toArray(new PropertyDescriptor[0]);
    }
}
