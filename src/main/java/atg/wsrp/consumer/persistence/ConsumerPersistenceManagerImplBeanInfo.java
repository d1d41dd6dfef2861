/*
 * Describes ConsumerPersistenceManagerImpl to JavaBeans introspection through a bean descriptor
 * and sets of method, property and event-set descriptors, with display texts read from a resource
 * bundle. Each public getter builds its set lazily on first call by running the matching generate
 * method. That method collects the locally declared entries in a map and hands the map to an
 * inherited mergeSuperclass helper. The result is cached in a static field shared by every
 * instance. The generate methods must load the bundle, through the shared-instance accessor,
 * before reading any text from it. If building one method or property descriptor fails, the error
 * is printed and only that entry is left out.
 */
package atg.wsrp.consumer.persistence;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The methodReferenceFor, methodSignature and mergeSuperclass helpers used below are inherited
 * from GeneratedBeanInfo.
 */
public class ConsumerPersistenceManagerImplBeanInfo
    extends GeneratedBeanInfo
{
    public static String beanInfoGeneratorVersion =
        "$Id$";

    //-------------------------------------
    //
    // member variables
    //
    //-------------------------------------

    static ConsumerPersistenceManagerImplBeanInfo mBeanInfo;

    /**
     * Static, so one built copy serves every instance; each stays null until its getter first runs
     * the matching generate method, and setting one back to null makes the next get rebuild it.
     */
    static BeanDescriptor beanDescriptor;
    static EventSetDescriptor[] eventSetDescriptors;
    static MethodDescriptor[] methodDescriptors;
    static PropertyDescriptor[] propertyDescriptors;

    /**
     * Loaded once by _initResourceBundle and then read directly by the generate methods, so it
     * must be non-null before any getString call there.
     */
    static ResourceBundle mResourceBundle;

    //-------------------------------------
    //
    // Local methods
    //
    //-------------------------------------

    /**
     * This method fetches the resource bundle.
     **/
    private synchronized static ResourceBundle _initResourceBundle() {
        // Because the method is static and synchronized, concurrent first callers are serialized
        // and only the first one loads the bundle; getBundle throws MissingResourceException if
        // the bundle cannot be found, and that surfaces from whichever getter first needed
        // descriptor data.
        if (mResourceBundle == null) {
            mResourceBundle = ResourceBundle.getBundle
                ("atg.wsrp.consumer.ConsumerBeanInfoResources");
        }
        return mResourceBundle;
    }

    /**
     * This method returns the shared instance of this class, creating it if needed.
     **/
    private ConsumerPersistenceManagerImplBeanInfo getConsumerPersistenceManagerImplBeanInfo()
    {
        // Loading the bundle here is what lets every generate method read mResourceBundle right
        // after calling this accessor.
        _initResourceBundle();

        // The shared instance is not necessarily the object whose getter triggered generation;
        // since the descriptor fields are static, whatever is registered on it is also what every
        // other instance returns.
        if (mBeanInfo == null) {
            mBeanInfo = new ConsumerPersistenceManagerImplBeanInfo();
        }
        return mBeanInfo;
    }

    private void generateBeanDescriptorData()
    {
        // Must come first because it loads mResourceBundle; without it the getString calls below
        // would hit a null field on a first use.
        ConsumerPersistenceManagerImplBeanInfo beanInfo = getConsumerPersistenceManagerImplBeanInfo ();

        beanDescriptor = new BeanDescriptor(ConsumerPersistenceManagerImpl.class);
        beanDescriptor.setExpert(false);
        beanDescriptor.setHidden(false);
        // getString throws MissingResourceException for an absent key, and unlike the method and
        // property blocks nothing here catches it, so the exception propagates out of
        // getBeanDescriptor.
        beanDescriptor.setShortDescription(mResourceBundle.getString("ConsumerPersistenceManagerImpl.shortDescription"));
        // Stored as a named attribute "icon" on the descriptor, which callers can read back with
        // getValue("icon").
        beanDescriptor.setValue("icon", mResourceBundle.getString("ConsumerPersistenceManagerImpl.icon"));
        beanInfo.setBeanDescriptor(beanDescriptor);
        // Runs after setBeanDescriptor, so the shared instance already holds this class's
        // descriptor when it is passed to the superclass attribute merge.
        mergeSuperclassAttributeBeanInfos (ConsumerPersistenceManagerImpl.class, beanInfo);
    }

    private void generateEventSetDescriptorData()
    {
        ConsumerPersistenceManagerImplBeanInfo beanInfo = getConsumerPersistenceManagerImplBeanInfo ();
        // Left empty because no event sets are declared for this class, so the merge is given no
        // local entries.
        ConcurrentHashMap events = new ConcurrentHashMap();

        eventSetDescriptors = mergeSuperclassEventSetBeanInfos (ConsumerPersistenceManagerImpl.class, beanInfo,
            events);

    }

    private void generateMethodDescriptorData()
    {
        ConsumerPersistenceManagerImplBeanInfo beanInfo = getConsumerPersistenceManagerImplBeanInfo ();
        // Keyed by the signature string of each resolved Method, so a second descriptor with the
        // same signature would replace the first instead of adding a duplicate.
        ConcurrentHashMap methodList = new ConcurrentHashMap();

        //---------------------------------
        // method: setConsumerRepository()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pRepository");
            parameter0.setShortDescription(
                mResourceBundle.getString ("ConsumerPersistenceManagerImpl.setConsumerRepository.param0.shortDescription"));

            // Parameter types are given as fully qualified name strings, here a single
            // MutableRepository; if resolving the method or reading a resource key throws, the
            // catch below drops only this entry.
            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "setConsumerRepository",
                        new String[] { "atg.repository.MutableRepository" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                 });
            method.setExpert(false);
            // setConsumerRepository is the only method descriptor left visible and the only one
            // given a short description and parameter description; every later method block marks
            // its descriptor hidden and reads no resource key.
            method.setHidden(false);
            method.setShortDescription
                (mResourceBundle.getString( "ConsumerPersistenceManagerImpl.setConsumerRepository.shortDescription"));

            // Only reached when every step above succeeded, so a half-built descriptor never
            // enters the map.
            methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            // Catching Throwable means any failure, a missing resource key included, skips just
            // this method: the message goes to standard error and generation continues with the
            // next block.
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.setConsumerRepository:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: getConsumerRepository()
        //---------------------------------
        try {
            // null is passed for the parameter types of this no-argument getter, and no
            // ParameterDescriptor array is supplied.
            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "getConsumerRepository",
                        null, null));
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.getConsumerRepository:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: getExistingDataObjects()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pDataObjectType");

            // "int" is written as the bare primitive type name, unlike the object parameters,
            // which use fully qualified class names.
            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "getExistingDataObjects",
                        new String[] { "int" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                 });
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.getExistingDataObjects:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: getExistingDataObject()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pDataObjectType");

            ParameterDescriptor parameter1 = new ParameterDescriptor();
            parameter1.setName("pDataObjectId");

            // The type-name array order must match the method's declared parameters and the
            // ParameterDescriptor array below: "int" then "java.lang.String" pairs with
            // pDataObjectType then pDataObjectId.
            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "getExistingDataObject",
                        new String[] { "int", "java.lang.String" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                     parameter1,
                 });
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.getExistingDataObject:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: createDataObjects()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pDataObjectType");

            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "createDataObjects",
                        new String[] { "int" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                 });
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.createDataObjects:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: addRegistrationData()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pRegistrationData");

            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "addRegistrationData",
                        new String[] { "oasis.names.tc.wsrp.v1.types.RegistrationData" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                 });
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.addRegistrationData:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: getRegistrationData()
        //---------------------------------
        try {
            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "getRegistrationData",
                        null, null));
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.getRegistrationData:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: updateRegistrationData()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pRegistrationData");

            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "updateRegistrationData",
                        new String[] { "oasis.names.tc.wsrp.v1.types.RegistrationData" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                 });
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.updateRegistrationData:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: getProducer()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pProducerID");

            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "getProducer",
                        new String[] { "java.lang.String" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                 });
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.getProducer:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: getPortletDescription()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pPortletDescriptionID");

            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "getPortletDescription",
                        new String[] { "java.lang.String" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                 });
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.getPortletDescription:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: clonePortlet()
        //---------------------------------
        try {
            ParameterDescriptor parameter0 = new ParameterDescriptor();
            parameter0.setName("pPortletDescription");

            ParameterDescriptor parameter1 = new ParameterDescriptor();
            parameter1.setName("pNewPortletHandle");

            ParameterDescriptor parameter2 = new ParameterDescriptor();
            parameter2.setName("pProducerID");

            // The three type names line up with parameter0 to parameter2: PortletDescription for
            // pPortletDescription, then two Strings for pNewPortletHandle and pProducerID in that
            // order.
            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "clonePortlet",
                        new String[] { "oasis.names.tc.wsrp.v1.types.PortletDescription",
                                       "java.lang.String", "java.lang.String" }, null),
                 new ParameterDescriptor[] {
                     parameter0,
                     parameter1,
                     parameter2,
                 });
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.clonePortlet:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: doStartService()
        //---------------------------------
        try {
            // The service start and stop hooks are listed like the other methods but kept hidden.
            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "doStartService",
                        null, null));
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.doStartService:");
            bbe.printStackTrace();
        }

        //---------------------------------
        // method: doStopService()
        //---------------------------------
        try {
            MethodDescriptor method = new MethodDescriptor
                (methodReferenceFor (ConsumerPersistenceManagerImpl.class, "doStopService",
                        null, null));
            method.setExpert(false);
            method.setHidden(true);

             methodList.put(methodSignature (method.getMethod ()), method);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding method descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.doStopService:");
            bbe.printStackTrace();
        }


        // Only descriptors that built successfully reach the merge, and its result is cached in
        // the static field that getMethodDescriptors returns.
        methodDescriptors = mergeSuperclassMethodBeanInfos (ConsumerPersistenceManagerImpl.class, beanInfo,
            methodList);
    }

    private void generatePropertyDescriptorData()
    {
        ConsumerPersistenceManagerImplBeanInfo beanInfo = getConsumerPersistenceManagerImplBeanInfo ();
        // Keyed by property name, so each property appears at most once in the local set.
        ConcurrentHashMap propList = new ConcurrentHashMap();

        // Reused across both blocks, so each try assigns it before use and never reads the
        // previous property's value.
        PropertyDescriptor property;

        //------------------------------------
        // property: registrationData
        //------------------------------------
        try {
            // A null write method makes registrationData a read-only property; the extra type-name
            // argument gives the expected return type of getRegistrationData.
            property = new PropertyDescriptor
                ("registrationData",
                 methodReferenceFor (ConsumerPersistenceManagerImpl.class, "getRegistrationData", null,
                     "oasis.names.tc.wsrp.v1.types.RegistrationData"),
                 null);
            property.setBound(false);
            property.setConstrained(false);
            property.setPropertyEditorClass(null);
            property.setExpert(false);
            // Hidden, like the getRegistrationData method descriptor, and given no short
            // description, so building it reads nothing from the bundle.
            property.setHidden(true);

            propList.put(property.getName(), property);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding property descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.registrationData:");
            bbe.printStackTrace();
        }

        //------------------------------------
        // property: consumerRepository
        //------------------------------------
        try {
            // Unlike registrationData, this property gets both a getter and a setter, resolved
            // with MutableRepository as the setter's single parameter type and "void" as its
            // return type.
            property = new PropertyDescriptor
                ("consumerRepository",
                 methodReferenceFor (ConsumerPersistenceManagerImpl.class, "getConsumerRepository", null,
                     "atg.repository.MutableRepository"),
                 methodReferenceFor (ConsumerPersistenceManagerImpl.class, "setConsumerRepository",
                     new String[] {"atg.repository.MutableRepository"}, "void"));
            property.setBound(false);
            property.setConstrained(false);
            property.setPropertyEditorClass(null);
            property.setExpert(false);
            // The only visible property, matching the visible setConsumerRepository method
            // descriptor.
            property.setHidden(false);
            // A missing key here throws inside the try, so the whole consumerRepository property
            // would be dropped, not just its description.
            property.setShortDescription
                (mResourceBundle.getString( "ConsumerPersistenceManagerImpl.consumerRepository.shortDescription"));

            propList.put(property.getName(), property);
        }
        catch (Throwable bbe) {
            System.err.println
                ("Error adding property descriptor atg.wsrp.consumer.persistence.ConsumerPersistenceManagerImpl.consumerRepository:");
            bbe.printStackTrace();
        }


        // The merged result replaces the cache that getPropertyDescriptors returns.
        propertyDescriptors = mergeSuperclassPropertyBeanInfos (ConsumerPersistenceManagerImpl.class, beanInfo,
            propList);
    }

    //-------------------------------------
    //
    // public methods
    //
    //-------------------------------------

    // BeanDescriptor methods for ConsumerPersistenceManagerImpl

    public BeanDescriptor getBeanDescriptor()
    { 
        // Generation runs only while the cached field is null, so after the first call every
        // instance returns the same descriptor object.
        if (beanDescriptor == null) {
            generateBeanDescriptorData ();
        }
        return beanDescriptor; 
    }

    /**
     * Writes the static field, so the new descriptor applies to every instance;
     * generateBeanDescriptorData also calls this on the shared instance.
     */
    public void setBeanDescriptor(BeanDescriptor newBeanDescriptor)
    {
        beanDescriptor = newBeanDescriptor;
    }

    // EventSetDescriptor methods for ConsumerPersistenceManagerImpl

    public EventSetDescriptor[] getEventSetDescriptors()
    {
        // Built once, from an empty local map, and then served from the static cache.
        if (eventSetDescriptors == null) {
            generateEventSetDescriptorData ();
        }
        return eventSetDescriptors;
    }

    public void setEventSetDescriptors(EventSetDescriptor[] newEventSetDescriptors)
    {
        // Passing null clears the cache, so the next getEventSetDescriptors call runs the merge
        // again.
        eventSetDescriptors = newEventSetDescriptors;
    }

    // MethodDescriptor methods for ConsumerPersistenceManagerImpl

    public MethodDescriptor[] getMethodDescriptors()
    {
        // The first call resolves every method by reflection, and later calls reuse the cached
        // array until it is reset.
        if (methodDescriptors == null) {
            generateMethodDescriptorData ();
        }
        return methodDescriptors;
    }

    public void setMethodDescriptors(MethodDescriptor[] newMethodDescriptors)
    {
        // A null argument makes the next getMethodDescriptors call rebuild the whole method set,
        // printing any per-method errors again.
        methodDescriptors = newMethodDescriptors;
    }

    // PropertyDescriptor methods for ConsumerPersistenceManagerImpl

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The first call builds both property descriptors and merges them with the superclass set.
        if (propertyDescriptors == null) {
            generatePropertyDescriptorData ();
        }
        return propertyDescriptors;
    }

    public void setPropertyDescriptors(PropertyDescriptor[] newPropertyDescriptors)
    {
        // Replaces the shared array for every instance; a null argument forces regeneration on the
        // next get.
        propertyDescriptors = newPropertyDescriptors;
    }

}
