/*
 * Supplies JavaBeans introspection data for ProducerFormHandler. It covers the bean itself, its
 * event sets, its methods and its properties. Each public getter builds its group lazily the first
 * time the matching static field is null, and then returns that cached array to every instance.
 * Every builder first calls the singleton accessor, which loads the resource bundle that all
 * descriptions come from. Failures on a single method or property entry are printed and skipped,
 * so the rest of the group is still built.
 */
package atg.wsrp.consumer;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses the generated bean-info base class. From it come methodReferenceFor, methodSignature
 * and the four mergeSuperclass helpers called below. This class only chooses which members of
 * ProducerFormHandler to describe and how each one is flagged.
 */
public class ProducerFormHandlerBeanInfo extends GeneratedBeanInfo {
    /**
     * Public, static and not final, so other code can replace it. Nothing in this class reads it.
     * The trailing marker, like every other one in this file, flags the literal as text that needs
     * no translation.
     */
    public static String beanInfoGeneratorVersion = "$Id$"; //$NON-NLS-1$

    /**
     * The shared instance passed to every merge helper and used as the target of
     * setBeanDescriptor. It is created on first use by getProducerFormHandlerBeanInfo and never
     * reset. It can be a different object from the instance whose getter triggered a build.
     */
    static ProducerFormHandlerBeanInfo mBeanInfo;
    /**
     * These caches are static, so one build serves every instance. Each stays null until its
     * getter builds it or its setter assigns it. Null is the only value that makes a getter build
     * again.
     */
    static BeanDescriptor beanDescriptor;
    static EventSetDescriptor[] eventSetDescriptors;
    static MethodDescriptor[] methodDescriptors;
    static PropertyDescriptor[] propertyDescriptors;
    /**
     * Set once by _initResourceBundle and read directly by the builders through getString. It must
     * be non-null before a builder reaches its first lookup, or that lookup throws
     * NullPointerException.
     */
    static ResourceBundle mResourceBundle;

    /**
     * Static and synchronized, so concurrent first calls load the bundle only once under the class
     * lock, and later calls just return the cached reference. ResourceBundle.getBundle throws
     * MissingResourceException when no bundle with that base name can be found. That exception is
     * not caught here, so it reaches whichever builder asked.
     */
    private static synchronized ResourceBundle _initResourceBundle()
    {
        // The null check runs inside the lock, so two threads arriving together cannot both assign
        // the field.
        if (mResourceBundle == null)
            mResourceBundle = ResourceBundle.getBundle ("atg.wsrp.consumer.ConsumerBeanInfoResources");
        // Callers in this class ignore the returned bundle and read the static field instead, so
        // the assignment above is what matters.
        return mResourceBundle;
    }
    /**
     * Returns the shared singleton, creating it on first call, and loads the resource bundle as a
     * side effect. Builders call it first as much for that side effect as for the instance.
     * Without it, mResourceBundle could still be null at their first description lookup. Unlike
     * the bundle loader, this method takes no lock.
     */
    private ProducerFormHandlerBeanInfo getProducerFormHandlerBeanInfo() 
    {
        // The bundle is loaded before the singleton is checked, so even a call that finds the
        // singleton already created still ensures the bundle exists.
        _initResourceBundle();
        // This class declares no constructor, so creating the singleton runs only the base class
        // constructor. After the first call, the same object is returned every time.
        if (mBeanInfo == null) 
            mBeanInfo = new ProducerFormHandlerBeanInfo ();
        return mBeanInfo;
    }
    /**
     * Builds the descriptor for the bean class itself. It is marked not expert and not hidden,
     * gets a short description and an icon entry from the bundle, and is then passed with the
     * class to the superclass attribute merge helper. None of these steps is guarded. A missing
     * bundle key therefore makes getBeanDescriptor throw MissingResourceException to its caller.
     */
    private void generateBeanDescriptorData () 
    {
        // Called first so that mResourceBundle is loaded before the lookups below.
        ProducerFormHandlerBeanInfo beanInfo = getProducerFormHandlerBeanInfo();
        // =====================================================================
        // Bean Descriptor/Bean Information
        ProducerFormHandlerBeanInfo.beanDescriptor = new BeanDescriptor(atg.wsrp.consumer.ProducerFormHandler.class);
        // The static field was assigned on the line above, before the bundle lookups that follow.
        // If a lookup throws, the field is already non-null. The next getBeanDescriptor call then
        // returns this descriptor as it stood instead of building again.
        ProducerFormHandlerBeanInfo.beanDescriptor.setExpert (false);
        ProducerFormHandlerBeanInfo.beanDescriptor.setHidden (false);
        // This key and the icon key below are read with getString, which throws
        // MissingResourceException when the key is absent. No fallback text is provided.
        ProducerFormHandlerBeanInfo.beanDescriptor.setShortDescription (mResourceBundle.getString("ProducerFormHandler.shortDescription"));
        // Stored as a named attribute under "icon" through setValue rather than as a typed
        // property. Readers must fetch it with getValue using that same key.
        ProducerFormHandlerBeanInfo.beanDescriptor.setValue ("icon", mResourceBundle.getString ("ProducerFormHandler.icon"));  //$NON-NLS-1$ //$NON-NLS-2$
        // setBeanDescriptor writes the same static field assigned above, so the stored object
        // stays the one just built.
        beanInfo.setBeanDescriptor (ProducerFormHandlerBeanInfo.beanDescriptor);
        // Runs last, after the descriptor is stored. Its return value is not kept, so any effect
        // it has must come through the singleton it is given.
        mergeSuperclassAttributeBeanInfos (atg.wsrp.consumer.ProducerFormHandler.class, beanInfo);
    }
    /**
     * Builds the event set descriptors. ProducerFormHandler registers no events of its own here:
     * the map handed to the merge helper starts empty and nothing is added to it. The stored array
     * is therefore exactly what the helper returns for the class and its superclasses.
     */
    private void generateEventSetDescriptorData () 
    {
        // Fetched for the singleton only. This builder makes no bundle lookups, although the call
        // still loads the bundle.
        ProducerFormHandlerBeanInfo beanInfo = getProducerFormHandlerBeanInfo();
        // =====================================================================
        // Event Set Descriptors
        // Create table for event sets
        ConcurrentHashMap events = new ConcurrentHashMap();
        // Check parent classes for events also
        ProducerFormHandlerBeanInfo.eventSetDescriptors = mergeSuperclassEventSetBeanInfos (atg.wsrp.consumer.ProducerFormHandler.class, beanInfo, events);
    }
    /**
     * Builds one MethodDescriptor per exposed method of ProducerFormHandler, collects them in a
     * keyed map, then merges in superclass methods and caches the result. Each entry has its own
     * try block catching Throwable. A missing method, a wrong type name or a missing bundle key
     * therefore drops only that entry, prints its name and stack trace to standard error, and lets
     * the next block run.
     */
    private void generateMethodDescriptorData () 
    {
        // Loads the bundle before the first getString below; the setter entries depend on it.
        ProducerFormHandlerBeanInfo beanInfo = getProducerFormHandlerBeanInfo();
        // =====================================================================
        // Method Descriptors
        // Create list for method sets
        ConcurrentHashMap methodList = new ConcurrentHashMap();
        
        // ConcurrentHashMap rejects null keys and values, so a null key would throw inside this
        // try and drop the entry like any other failure. A repeated key would replace the earlier
        // descriptor instead of adding a second one.
        try {
            // Method setProducerName
            ParameterDescriptor param0 = new ParameterDescriptor ();
                // Parameter names are labels for tools only. The method is found through the type
                // name array passed to methodReferenceFor. Renaming the parameter in
                // ProducerFormHandler leaves this entry working, but changing its type does not.
                param0.setName("pName"); //$NON-NLS-1$
                // Setter parameters get a bundle description. The request and response parameters
                // of the handle methods further down get only a name.
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setProducerName.param0.shortDescription")); //$NON-NLS-1$
            // The array must list one descriptor per parameter, in declared order; here the single
            // String parameter gives an array of length one.
            ParameterDescriptor[] params = { param0 };
            // The lookup passes the class, the method name and the parameter type names. The
            // fourth argument is null in this builder, while the property builder passes the
            // expected return type name for the same getters and "void" for setters.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setProducerName", new String[] { "java.lang.String" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            // Setters stay visible and described, as do the getters of the four read-only
            // properties. Every other getter and every handle method is marked hidden and gets no
            // description.
            method.setExpert (false);
            method.setHidden (false);
            // The description lookup comes after the descriptor is built but before the put. A
            // missing key therefore keeps this setter out of the map entirely rather than adding
            // it without a description.
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setProducerName.shortDescription")); //$NON-NLS-1$
            // The key comes from the resolved reflective Method, not from the literal name above.
            // The put happens only after every setting on the descriptor has succeeded.
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            // Failures are only printed to standard error and never rethrown. Callers of
            // getMethodDescriptors get a shorter array and no exception.
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setProducerName:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Getter entries pass null where setters pass a type array. They also use the
        // MethodDescriptor constructor without parameter descriptors, so nothing describes their
        // arguments.
        try {
            // Method getProducerName
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getProducerName", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            // Hidden because the producerName property refers to this same getter. No description
            // is looked up, so this entry cannot fail on a missing bundle key.
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getProducerName:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Handle methods take the Dynamo request and response, named by fully qualified class
        // name. If either name does not match the declared parameter type, the descriptor cannot
        // be built and the catch below drops the entry.
        try {
            // Method handleProducerName
            ParameterDescriptor param0 = new ParameterDescriptor ();
                // The two names follow the declared parameter order, request first and response
                // second. The same pair is repeated for every handle method below.
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            // No descriptions are attached to these two parameters, so this entry performs no
            // bundle lookups.
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleProducerName", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            // Marked hidden, which the java.beans flag documents as meant for tools rather than
            // for people. The entry still goes into the map and the final array.
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleProducerName:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Paired with getProducerDescription two blocks down. The producerDescription property
        // later names the same two methods, with String and void as their expected return types.
        try {
            // Method setProducerDescription
            ParameterDescriptor param0 = new ParameterDescriptor ();
                // The label differs from the "pName" used above; labels are free text and need not
                // match across setters.
                param0.setName("pDescription"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setProducerDescription.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Setter overloads are told apart only by this type array. Here it selects the
            // overload that takes exactly one String.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setProducerDescription", new String[] { "java.lang.String" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setProducerDescription.shortDescription")); //$NON-NLS-1$
            // The key differs from every other entry, so this put adds a new descriptor rather
            // than replacing one.
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setProducerDescription:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden like the other getters of read-write properties; the producerDescription property
        // exposes it to tools instead.
        try {
            // Method getProducerDescription
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getProducerDescription", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getProducerDescription:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // "pUrl" labels the parameter of every URL setter in this builder. Sharing a label is
        // harmless because each ParameterDescriptor array is separate.
        try {
            // Method setProducerURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pUrl"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setProducerURL.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // A setter declared with any type other than String would not match this lookup and
            // would be skipped with a printed trace.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setProducerURL", new String[] { "java.lang.String" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            // The description key follows the same pattern as the others: the class name, the
            // method name, then "shortDescription". A parameter description adds "param0" before
            // the last part.
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setProducerURL.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setProducerURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // No description key is read for this getter, so only a missing method can make this entry
        // fail.
        try {
            // Method getProducerURL
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getProducerURL", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getProducerURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Each of the five URL properties (producer, service description, markup, registration and
        // portlet management) also has a handle method taking the request and response pair,
        // registered hidden like this one.
        try {
            // Method handleProducerURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            // The lookup names the request type first and the response type second. Reversing them
            // would describe a different signature, which would not match.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleProducerURL", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleProducerURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // The service description URL gets the same setter, getter and handle trio as the producer
        // URL above. Only the names and bundle keys change.
        try {
            // Method setServiceDescriptionURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pUrl"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setServiceDescriptionURL.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // The single String type name again picks the one-argument overload.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setServiceDescriptionURL", new String[] { "java.lang.String" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setServiceDescriptionURL.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setServiceDescriptionURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter; the serviceDescriptionURL property in the property builder names this
        // method together with its setter.
        try {
            // Method getServiceDescriptionURL
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getServiceDescriptionURL", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getServiceDescriptionURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Kept apart from handleServiceDescription further down: the two names differ, so each
        // produces its own map entry.
        try {
            // Method handleServiceDescriptionURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleServiceDescriptionURL", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleServiceDescriptionURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Markup URL setter, visible with a bundle description; the parameter keeps the shared
        // "pUrl" label.
        try {
            // Method setMarkupURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pUrl"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setMarkupURL.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // If this lookup throws, the markupURL property in the property builder would hit the
            // same lookup for this setter. That builder has its own try block per entry.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setMarkupURL", new String[] { "java.lang.String" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setMarkupURL.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setMarkupURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter for the markupURL property; no bundle lookup is made.
        try {
            // Method getMarkupURL
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getMarkupURL", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getMarkupURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden handle method for the markup URL, using the same request and response parameter
        // names.
        try {
            // Method handleMarkupURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleMarkupURL", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleMarkupURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Registration URL setter; a missing param0 or method description key drops this entry
        // before its put.
        try {
            // Method setRegistrationURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pUrl"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setRegistrationURL.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Same single String lookup pattern as the other URL setters.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setRegistrationURL", new String[] { "java.lang.String" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setRegistrationURL.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setRegistrationURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter paired with setRegistrationURL in the registrationURL property.
        try {
            // Method getRegistrationURL
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getRegistrationURL", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getRegistrationURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden handler for the registration URL, registered with the same two Dynamo types.
        try {
            // Method handleRegistrationURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleRegistrationURL", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleRegistrationURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Portlet management URL setter, the last of the five URL setters; like them, it is
        // visible and described.
        try {
            // Method setPortletManagementURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pUrl"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setPortletManagementURL.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // The method name is matched exactly, including case: setPortletManagementURL with an
            // upper-case URL suffix.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setPortletManagementURL", new String[] { "java.lang.String" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setPortletManagementURL.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setPortletManagementURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter used as the read method of the portletManagementURL property.
        try {
            // Method getPortletManagementURL
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getPortletManagementURL", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getPortletManagementURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden handler for the portlet management URL.
        try {
            // Method handlePortletManagementURL
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handlePortletManagementURL", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handlePortletManagementURL:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Left visible with a description because registrationRequired has no setter, so this
        // getter is the only member tools can use to reach it.
        try {
            // Method getRegistrationRequired
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getRegistrationRequired", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (false);
            // Unlike the hidden getters, this one reads a bundle key, so a missing key drops this
            // entry.
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.getRegistrationRequired.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getRegistrationRequired:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // A handle method with no matching setter. It still takes the same request and response
        // pair and is registered hidden.
        try {
            // Method handleServiceDescription
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleServiceDescription", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleServiceDescription:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Another visible, described getter: registrationPropertyDescription is read-only, and
        // this method is its only accessor.
        try {
            // Method getRegistrationPropertyDescription
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getRegistrationPropertyDescription", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.getRegistrationPropertyDescription.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getRegistrationPropertyDescription:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Boolean setters name their parameter by the primitive type name "boolean". The wrapper
        // class name would describe a different signature and fail to match a primitive parameter.
        try {
            // Method setView
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pViewStatus"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setView.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // The lookup uses "boolean", so ProducerFormHandler must declare setView with a
            // primitive boolean parameter for this entry to exist.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setView", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setView.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setView:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter; the view property pairs it with setView and expects a boolean return
        // type.
        try {
            // Method getView
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getView", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getView:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Same boolean setter pattern for edit; the label "pEditStatus" is only shown to tools.
        try {
            // Method setEdit
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pEditStatus"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setEdit.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup, as for setView.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setEdit", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setEdit.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setEdit:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter for the edit property.
        try {
            // Method getEdit
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getEdit", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getEdit:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Help flag setter, visible and described like the other boolean setters.
        try {
            // Method setHelp
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pHelpStatus"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setHelp.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup; the label above does not take part in matching.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setHelp", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setHelp.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setHelp:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter for the help property.
        try {
            // Method getHelp
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getHelp", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getHelp:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Preview flag setter; its description keys follow the shared pattern with "setPreview" in
        // the middle.
        try {
            // Method setPreview
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pPreviewStatus"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setPreview.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup for setPreview.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setPreview", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setPreview.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setPreview:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter for the preview property.
        try {
            // Method getPreview
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getPreview", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getPreview:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Normal flag setter, built the same way as the view, edit, help and preview setters.
        try {
            // Method setNormal
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pNormalStatus"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setNormal.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup for setNormal.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setNormal", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setNormal.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setNormal:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter for the normal property.
        try {
            // Method getNormal
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getNormal", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getNormal:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Minimized flag setter; a missing description key drops it while leaving the minimized
        // property to its own block.
        try {
            // Method setMinimized
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pMinimizedStatus"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setMinimized.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup for setMinimized.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setMinimized", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setMinimized.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setMinimized:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter for the minimized property.
        try {
            // Method getMinimized
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getMinimized", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getMinimized:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Maximized flag setter, visible and described.
        try {
            // Method setMaximized
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pMaximizedStatus"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setMaximized.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup for setMaximized.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setMaximized", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setMaximized.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setMaximized:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter for the maximized property.
        try {
            // Method getMaximized
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getMaximized", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getMaximized:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Solo flag setter, the last of the boolean flag setters with this pattern.
        try {
            // Method setSolo
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pSoloStatus"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setSolo.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup for setSolo.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setSolo", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setSolo.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setSolo:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter for the solo property.
        try {
            // Method getSolo
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getSolo", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getSolo:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Visible and described, because registrationContext is read-only and this getter is its
        // only accessor.
        try {
            // Method getRegistrationContext
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getRegistrationContext", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.getRegistrationContext.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getRegistrationContext:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden handler with no matching setter in this class, registered with the usual request
        // and response pair.
        try {
            // Method handleRegistrationContext
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleRegistrationContext", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleRegistrationContext:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Here the getter block comes before its setter. Block order does not matter, because each
        // entry goes into a map under its own key.
        try {
            // Method getModifyRegistration
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getModifyRegistration", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getModifyRegistration:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Boolean setter for the modifyRegistration flag, visible and described with label
        // "pModifyReg".
        try {
            // Method setModifyRegistration
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pModifyReg"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setModifyRegistration.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup for setModifyRegistration.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setModifyRegistration", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setModifyRegistration.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setModifyRegistration:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden handler for the modify-registration action.
        try {
            // Method handleModifyRegistration
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleModifyRegistration", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleModifyRegistration:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Visible, described getter for the read-only serviceDescription property.
        try {
            // Method getServiceDescription
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getServiceDescription", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.getServiceDescription.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getServiceDescription:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // No property refers to handleCollectValues, handleDeleteProducer or handleReset. These
        // method entries are the only descriptors built for them.
        try {
            // Method handleCollectValues
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleCollectValues", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleCollectValues:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden getter, paired with the setter that follows in the invokeDeregisterOnDelete
        // property.
        try {
            // Method getInvokeDeregisterOnDelete
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "getInvokeDeregisterOnDelete", null, null));  //$NON-NLS-1$
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.getInvokeDeregisterOnDelete:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Boolean setter for whether deletion also deregisters, visible and described.
        try {
            // Method setInvokeDeregisterOnDelete
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pInvokeDeregister"); //$NON-NLS-1$
                param0.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setInvokeDeregisterOnDelete.param0.shortDescription")); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0 };
            // Primitive boolean lookup for setInvokeDeregisterOnDelete.
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setInvokeDeregisterOnDelete", new String[] { "boolean" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    params);
            method.setExpert (false);
            method.setHidden (false);
            method.setShortDescription (mResourceBundle.getString("ProducerFormHandler.setInvokeDeregisterOnDelete.shortDescription")); //$NON-NLS-1$
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.setInvokeDeregisterOnDelete:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // Hidden handler for producer deletion, registered with the request and response pair.
        try {
            // Method handleDeleteProducer
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleDeleteProducer", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleDeleteProducer:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // The final hidden handler. The map is complete after this block, whatever entries failed
        // along the way.
        try {
            // Method handleReset
            ParameterDescriptor param0 = new ParameterDescriptor ();
                param0.setName("pRequest"); //$NON-NLS-1$
            ParameterDescriptor param1 = new ParameterDescriptor ();
                param1.setName("pResponse"); //$NON-NLS-1$
            ParameterDescriptor[] params = { param0, param1 };
            MethodDescriptor method = new MethodDescriptor (methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "handleReset", new String[] { "atg.servlet.DynamoHttpServletRequest", "atg.servlet.DynamoHttpServletResponse" }, null),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    params);
            method.setExpert (false);
            method.setHidden (true);
            methodList.put (methodSignature(method.getMethod()), method);
        } catch (Throwable t) {
            System.err.println ("Error adding method descriptor atg.wsrp.consumer.ProducerFormHandler.handleReset:");  //$NON-NLS-1$
            t.printStackTrace();
        }

        // The static field is assigned only after every entry has been tried, so it never holds a
        // half-filled map's result. The merge helper gets the class, the singleton and the entries
        // built above.
        ProducerFormHandlerBeanInfo.methodDescriptors = mergeSuperclassMethodBeanInfos (atg.wsrp.consumer.ProducerFormHandler.class, beanInfo, methodList);
    }
    /**
     * Builds one PropertyDescriptor per exposed property, keyed by property name, then merges
     * superclass properties and caches the result. Four properties (registrationContext,
     * registrationRequired, serviceDescription, registrationPropertyDescription) get a null write
     * method and are read-only. The rest pair a getter with a setter whose return type is named
     * "void". Each block catches Throwable, so one bad property is printed and left out.
     */
    private void generatePropertyDescriptorData () 
    {
        // Ensures the bundle is loaded before the description lookups below.
        ProducerFormHandlerBeanInfo beanInfo = getProducerFormHandlerBeanInfo();
        // =====================================================================
        // Property Descriptors
        // Create list for property sets
        ConcurrentHashMap propList = new ConcurrentHashMap();
        
        // Read-only property: the java.beans constructor accepts a null write method and yields a
        // descriptor with only a read method. The getter lookup here names RegistrationContext as
        // the expected return type.
        try {
            // Property registrationContext
            PropertyDescriptor property = new PropertyDescriptor ("registrationContext",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getRegistrationContext", null,  //$NON-NLS-1$
                "oasis.names.tc.wsrp.v1.types.RegistrationContext"),  //$NON-NLS-1$
                null); 
            // Bound and constrained are false, so tools should not expect change events or vetoes
            // for this property.
            property.setBound (false);
            property.setConstrained (false);
            // A null editor class leaves the choice of editor to the standard lookup by property
            // type.
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.registrationContext.shortDescription")); //$NON-NLS-1$
            // Keyed by the descriptor's own name. A second block using the same name would replace
            // this descriptor rather than add another.
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            // Printed and dropped like a failed method entry; getPropertyDescriptors still returns
            // without an exception.
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.registrationContext:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // The java.beans constructor checks that the getter's return type matches the setter's
        // parameter type. A mismatch throws IntrospectionException, which the catch below turns
        // into a printed trace and a missing property.
        try {
            // Property producerURL
            PropertyDescriptor property = new PropertyDescriptor ("producerURL",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getProducerURL", null,  //$NON-NLS-1$
                "java.lang.String"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setProducerURL", new String[] { "java.lang.String" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            // Same flags as every property here: unbound, unconstrained, no custom editor, not
            // expert, visible.
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.producerURL.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.producerURL:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // A read-write boolean property. The getter is expected to return "boolean" and the setter
        // to take it and return "void".
        try {
            // Property maximized
            PropertyDescriptor property = new PropertyDescriptor ("maximized",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getMaximized", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setMaximized", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.maximized.shortDescription")); //$NON-NLS-1$
            // The key is the string "maximized" given to the constructor. Properties keep the
            // names chosen here, independent of the map order.
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.maximized:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write String property built from the producer description getter and setter.
        try {
            // Property producerDescription
            PropertyDescriptor property = new PropertyDescriptor ("producerDescription",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getProducerDescription", null,  //$NON-NLS-1$
                "java.lang.String"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setProducerDescription", new String[] { "java.lang.String" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.producerDescription.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.producerDescription:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-only boolean property: only the getter is resolved, and the write method is null.
        try {
            // Property registrationRequired
            PropertyDescriptor property = new PropertyDescriptor ("registrationRequired",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getRegistrationRequired", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                null); 
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.registrationRequired.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.registrationRequired:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean flag; both of its methods also appear in the method builder, with
        // only the setter visible there.
        try {
            // Property invokeDeregisterOnDelete
            PropertyDescriptor property = new PropertyDescriptor ("invokeDeregisterOnDelete",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getInvokeDeregisterOnDelete", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setInvokeDeregisterOnDelete", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.invokeDeregisterOnDelete.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.invokeDeregisterOnDelete:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write String property for the portlet management URL.
        try {
            // Property portletManagementURL
            PropertyDescriptor property = new PropertyDescriptor ("portletManagementURL",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getPortletManagementURL", null,  //$NON-NLS-1$
                "java.lang.String"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setPortletManagementURL", new String[] { "java.lang.String" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.portletManagementURL.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.portletManagementURL:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-only property whose getter is expected to return the ServiceDescription type named
        // in the lookup.
        try {
            // Property serviceDescription
            PropertyDescriptor property = new PropertyDescriptor ("serviceDescription",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getServiceDescription", null,  //$NON-NLS-1$
                "oasis.names.tc.wsrp.v1.types.ServiceDescription"),  //$NON-NLS-1$
                null); 
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.serviceDescription.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.serviceDescription:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write String property for the registration URL.
        try {
            // Property registrationURL
            PropertyDescriptor property = new PropertyDescriptor ("registrationURL",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getRegistrationURL", null,  //$NON-NLS-1$
                "java.lang.String"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setRegistrationURL", new String[] { "java.lang.String" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.registrationURL.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.registrationURL:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean property for the view flag.
        try {
            // Property view
            PropertyDescriptor property = new PropertyDescriptor ("view",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getView", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setView", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.view.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.view:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean property for the preview flag.
        try {
            // Property preview
            PropertyDescriptor property = new PropertyDescriptor ("preview",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getPreview", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setPreview", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.preview.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.preview:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean property for the edit flag.
        try {
            // Property edit
            PropertyDescriptor property = new PropertyDescriptor ("edit",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getEdit", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setEdit", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.edit.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.edit:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean property for the modify-registration flag.
        try {
            // Property modifyRegistration
            PropertyDescriptor property = new PropertyDescriptor ("modifyRegistration",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getModifyRegistration", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setModifyRegistration", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.modifyRegistration.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.modifyRegistration:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-only property whose getter is expected to return ModelDescription; the write method
        // is null.
        try {
            // Property registrationPropertyDescription
            PropertyDescriptor property = new PropertyDescriptor ("registrationPropertyDescription",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getRegistrationPropertyDescription", null,  //$NON-NLS-1$
                "oasis.names.tc.wsrp.v1.types.ModelDescription"),  //$NON-NLS-1$
                null); 
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.registrationPropertyDescription.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.registrationPropertyDescription:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean property for the help flag.
        try {
            // Property help
            PropertyDescriptor property = new PropertyDescriptor ("help",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getHelp", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setHelp", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.help.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.help:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean property for the minimized flag.
        try {
            // Property minimized
            PropertyDescriptor property = new PropertyDescriptor ("minimized",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getMinimized", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setMinimized", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.minimized.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.minimized:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write String property for the markup URL.
        try {
            // Property markupURL
            PropertyDescriptor property = new PropertyDescriptor ("markupURL",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getMarkupURL", null,  //$NON-NLS-1$
                "java.lang.String"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setMarkupURL", new String[] { "java.lang.String" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.markupURL.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.markupURL:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write String property for the service description URL.
        try {
            // Property serviceDescriptionURL
            PropertyDescriptor property = new PropertyDescriptor ("serviceDescriptionURL",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getServiceDescriptionURL", null,  //$NON-NLS-1$
                "java.lang.String"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setServiceDescriptionURL", new String[] { "java.lang.String" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.serviceDescriptionURL.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.serviceDescriptionURL:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean property for the solo flag.
        try {
            // Property solo
            PropertyDescriptor property = new PropertyDescriptor ("solo",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getSolo", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setSolo", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.solo.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.solo:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Read-write boolean property for the normal flag.
        try {
            // Property normal
            PropertyDescriptor property = new PropertyDescriptor ("normal",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getNormal", null,  //$NON-NLS-1$
                "boolean"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setNormal", new String[] { "boolean" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.normal.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.normal:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // The last property block, a read-write String property for the producer name.
        try {
            // Property producerName
            PropertyDescriptor property = new PropertyDescriptor ("producerName",  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class,
                "getProducerName", null,  //$NON-NLS-1$
                "java.lang.String"),  //$NON-NLS-1$
                methodReferenceFor (atg.wsrp.consumer.ProducerFormHandler.class, "setProducerName", new String[] { "java.lang.String" }, "void") );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            property.setBound (false);
            property.setConstrained (false);
            property.setPropertyEditorClass (null);
            property.setExpert (false);
            property.setHidden (false);
            property.setShortDescription (mResourceBundle.getString("ProducerFormHandler.producerName.shortDescription")); //$NON-NLS-1$
            propList.put(property.getName(), property);
        } catch (Throwable t) {
            System.err.println ("Error adding property descriptor atg.wsrp.consumer.ProducerFormHandler.producerName:"); //$NON-NLS-1$
            t.printStackTrace(); 
        }

        // Assigned once, after all blocks have run, so a concurrent reader sees either null or the
        // full merged array.
        ProducerFormHandlerBeanInfo.propertyDescriptors = mergeSuperclassPropertyBeanInfos (atg.wsrp.consumer.ProducerFormHandler.class, beanInfo, propList);
    }
    
    // Methods which return the BeanInfo Descriptor objects created above.
    // ===================================================================
    // Bean Descriptor/Bean Information
    public BeanDescriptor getBeanDescriptor () 
    {
        // First call: the field is null, the builder runs and stores the descriptor, and the
        // stored object is returned. Later calls skip the builder and return the same object. No
        // lock is taken, so two first calls can both build.
        if (ProducerFormHandlerBeanInfo.beanDescriptor == null) 
            generateBeanDescriptorData ();
        return ProducerFormHandlerBeanInfo.beanDescriptor;
    }
    /**
     * Writes the shared static field, so the change affects every instance. Passing null makes the
     * next getBeanDescriptor build the descriptor again.
     */
    public void setBeanDescriptor (BeanDescriptor newBeanDescriptor) 
    {
        ProducerFormHandlerBeanInfo.beanDescriptor = newBeanDescriptor;
    }
    
    // ===================================================================
    // Event Set Descriptors
    public EventSetDescriptor[] getEventSetDescriptors () 
    {
        // Same lazy pattern: the builder runs only while the field is null, and the same array is
        // returned on later calls.
        if (ProducerFormHandlerBeanInfo.eventSetDescriptors == null) 
            generateEventSetDescriptorData ();
        return ProducerFormHandlerBeanInfo.eventSetDescriptors;
    }
    /**
     * Replaces the shared event set array for all instances; null triggers a rebuild on the next
     * get.
     */
    public void setEventSetDescriptors(EventSetDescriptor[] newEventSetDescriptors) 
    {
        ProducerFormHandlerBeanInfo.eventSetDescriptors = newEventSetDescriptors;
    }
    // ===================================================================
    // Method Descriptors
    public MethodDescriptor[] getMethodDescriptors () 
    {
        // The first call builds every method entry and merges in the superclasses. Later calls
        // return that same cached array, so changes to it affect every caller.
        if (ProducerFormHandlerBeanInfo.methodDescriptors == null) 
            generateMethodDescriptorData ();
        return ProducerFormHandlerBeanInfo.methodDescriptors;
    }
    /**
     * Replaces the shared method array for all instances; null triggers a rebuild on the next get.
     */
    public void setMethodDescriptors (MethodDescriptor[] newMethodDescriptors) 
    {
        ProducerFormHandlerBeanInfo.methodDescriptors = newMethodDescriptors;
    }
    
    // ===================================================================
    // Property Descriptors
    public PropertyDescriptor[] getPropertyDescriptors ()
    {
        // The first call runs the property builder. Later calls return the cached array without
        // looking anything up.
        if (ProducerFormHandlerBeanInfo.propertyDescriptors == null) 
            generatePropertyDescriptorData ();
        return ProducerFormHandlerBeanInfo.propertyDescriptors;
    }
    /**
     * Replaces the shared property array for all instances; null triggers a rebuild on the next
     * get.
     */
    public void setPropertyDescriptors(PropertyDescriptor[] newPropertyDescriptors) 
    {
        ProducerFormHandlerBeanInfo.propertyDescriptors = newPropertyDescriptors;
    }
}
