/*
 * Describes the Configuration component to JavaBeans introspection by building the bean,
 * event-set, method and property descriptors for its seven string, map and boolean settings. Each
 * public getter checks a static descriptor field and, on first use, calls the matching generate
 * method. That method obtains the shared instance through getConfigurationBeanInfo, fills a
 * ConcurrentHashMap with descriptors labelled from a resource bundle, and caches the result of the
 * inherited superclass merge in the static field. All descriptor state is static, so every
 * instance reads and replaces the same four values.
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

public class ConfigurationBeanInfo extends GeneratedBeanInfo 
{
												                                                       
  public static String beanInfoGeneratorVersion = "$Id$";

/**
 * Shared instance handed to the superclass merge calls; it is created on first use by
 * getConfigurationBeanInfo and reused afterwards.
 */
static ConfigurationBeanInfo mBeanInfo;
/**
 * Cached descriptors shared by every instance. A null value means not yet built, and the matching
 * getter then builds it, so assigning null through a setter forces a rebuild on the next read.
 */
static BeanDescriptor beanDescriptor;
static java.beans.EventSetDescriptor[] eventSetDescriptors;
static java.beans.MethodDescriptor[] methodDescriptors;
static java.beans.PropertyDescriptor[] propertyDescriptors;

//---------------------------------------

static ResourceBundle mResourceBundle;

//---------------------------------------

private static synchronized ResourceBundle _initResourceBundle() {

  // The bundle is loaded once. Synchronizing this method stops concurrent first callers from each
  // loading it. If the bundle cannot be found, ResourceBundle.getBundle throws
  // MissingResourceException and the field stays null, so a later call tries again.
  if(mResourceBundle == null) {
    mResourceBundle = ResourceBundle.
      getBundle("atg.wsrp.consumer.ConsumerBeanInfoResources");
  } 
  return mResourceBundle;
}
//---------------------------------------

private ConfigurationBeanInfo getConfigurationBeanInfo() {

  // Must run before any generate method reads mResourceBundle directly, and every generate method
  // calls this helper first. A missing-bundle exception thrown here reaches the getter's caller,
  // because this call sits outside the try blocks.
  _initResourceBundle();

  // Creates the shared instance on the first call, and later calls return the same object.
  if (mBeanInfo == null) {
    mBeanInfo = new ConfigurationBeanInfo();
  }
  return mBeanInfo;
}

private void generateBeanDescriptorData()
{ 
  ConfigurationBeanInfo beanInfoObj = getConfigurationBeanInfo();

  // The short description and the icon below are both read from bundle keys prefixed with
  // "Configuration.". The icon is stored as a named attribute value, "icon", because
  // BeanDescriptor has no dedicated setter for it.
  beanDescriptor = new BeanDescriptor(atg.wsrp.consumer.Configuration.class);
  
  beanDescriptor.setExpert(false);
  beanDescriptor.setHidden(false);
  beanDescriptor.setShortDescription(mResourceBundle.getString("Configuration.shortDescription"));
  beanDescriptor.setValue("icon", mResourceBundle.getString("Configuration.icon"));

  // setBeanDescriptor writes the same static field, so this reassigns the value just built before
  // the shared instance goes to the merge.
  beanInfoObj.setBeanDescriptor(beanDescriptor);
  // Inherited helper, called with the Configuration class and the shared instance once the local
  // bean descriptor is in place.
  mergeSuperclassAttributeBeanInfos(atg.wsrp.consumer.Configuration.class, beanInfoObj);
}

private void generateEventSetDescriptorData()
{ 
  ConfigurationBeanInfo beanInfoObj = getConfigurationBeanInfo();
  
  // Left empty because no event descriptors are added here, so the cached array holds only what
  // the inherited merge returns.
  ConcurrentHashMap eventsList = new ConcurrentHashMap();  

  eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.wsrp.consumer.Configuration.class, beanInfoObj, eventsList);
}

private void generateMethodDescriptorData()
{ 

  ConfigurationBeanInfo beanInfoObj = getConfigurationBeanInfo();
  
  ConcurrentHashMap methodList = new ConcurrentHashMap();

  // Each accessor gets its own try block catching Throwable. A failed reflection lookup or a
  // missing bundle key prints a message and stack trace to standard error and drops only that one
  // descriptor, while the rest are still built and merged.
  try {
    MethodDescriptor md;
    // Null parameter types select the no-argument getter. The return-type argument is also null
    // for method descriptors, whereas the property descriptors below pass it.
    md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getConsumerRepositoryLocation", null, null));
    md.setExpert(false);
    // Getters are marked hidden and get no short description, while each setter is visible and
    // labelled from the bundle. This pattern holds for all seven properties.
    md.setHidden(true);
    // Keyed by the method's signature string, so a second descriptor with the same signature would
    // replace the first in the map.
    methodList.put(methodSignature(md.getMethod()), md);
  }
  catch (Throwable t) {
    System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.getConsumerRepositoryLocation:");
    t.printStackTrace();
  }

  try {
    // The parameter descriptor only carries a name, copied from the Configuration setter's
    // parameter. It is passed alongside the method reference to the MethodDescriptor constructor.
    ParameterDescriptor pd0 = new ParameterDescriptor();
    pd0.setName("pLocation");
    MethodDescriptor md;
    // Parameter types are given as type names, here java.lang.String, and must match the setter's
    // declared type for the lookup to find it. The boolean setters below use the primitive name
    // "boolean".
    md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setConsumerRepositoryLocation", new String[] {"java.lang.String"}, null), new ParameterDescriptor[]{ pd0 });
    md.setExpert(false);
    md.setHidden(false);
    // The key takes the form Configuration.<method name>.shortDescription. If the key is absent,
    // getString throws and the catch below discards this setter's descriptor before it reaches the
    // map.
    md.setShortDescription(mResourceBundle.getString("Configuration.setConsumerRepositoryLocation.shortDescription"));
    methodList.put(methodSignature(md.getMethod()), md);
  }
  catch (Throwable t) {
    System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.setConsumerRepositoryLocation:");
    t.printStackTrace();
  }

  try {
    MethodDescriptor md;
    md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getAllowedRolesForCloning", null, null));
    md.setExpert(false);
    md.setHidden(true);
    methodList.put(methodSignature(md.getMethod()), md);
  }
  catch (Throwable t) {
    System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.getAllowedRolesForCloning:");
    t.printStackTrace();
  }

  try {
    ParameterDescriptor pd0 = new ParameterDescriptor();
    pd0.setName("pRoles");
    MethodDescriptor md;
    md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setAllowedRolesForCloning", new String[] {"java.lang.String"}, null), new ParameterDescriptor[]{ pd0 });
    md.setExpert(false);
    md.setHidden(false);
    md.setShortDescription(mResourceBundle.getString("Configuration.setAllowedRolesForCloning.shortDescription"));
    methodList.put(methodSignature(md.getMethod()), md);
  }
  catch (Throwable t) {
    System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.setAllowedRolesForCloning:");
    t.printStackTrace();
  }

  try {
    MethodDescriptor md;
    md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getUserProfileMap", null, null));
    md.setExpert(false);
    md.setHidden(true);
    methodList.put(methodSignature(md.getMethod()), md);
  }
  catch (Throwable t) {
    System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.getUserProfileMap:");
    t.printStackTrace();
  }

  try {
    ParameterDescriptor pd0 = new ParameterDescriptor();
    pd0.setName("pMap");
    MethodDescriptor md;
    md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setUserProfileMap", new String[] {"java.util.Map"}, null), new ParameterDescriptor[]{ pd0 });
    md.setExpert(false);
    md.setHidden(false);
    md.setShortDescription(mResourceBundle.getString("Configuration.setUserProfileMap.shortDescription"));
    methodList.put(methodSignature(md.getMethod()), md);
  }
  catch (Throwable t) {
    System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.setUserProfileMap:");
    t.printStackTrace();
  }

  try{
    MethodDescriptor md;
    md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getCheckForATGProducer", null, null));
    md.setExpert(false);
    md.setHidden(true);
    methodList.put(methodSignature(md.getMethod()), md);
  }
  catch(Throwable t){
    System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.getCheckForATGProducer:");
    t.printStackTrace();
    }

try {
  ParameterDescriptor pd0 = new ParameterDescriptor();
  pd0.setName("pCheckForATGProducer");
  MethodDescriptor md;
  md=new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class,"setCheckForATGProducer",new String[]{"boolean"},null), new ParameterDescriptor[]{pd0});
  md.setExpert(false);
  md.setHidden(false);
  md.setShortDescription(mResourceBundle.getString("Configuration.setCheckForATGProducer.shortDescription"));
  methodList.put(methodSignature(md.getMethod()), md);
}
catch(Throwable t){
  System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.setCheckForATGProducer:");
  t.printStackTrace();
}

  try{
    MethodDescriptor md;
    md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getIfGetMarkupOptimized", null, null));
    md.setExpert(false);
    md.setHidden(true);
    methodList.put(methodSignature(md.getMethod()), md);
  }
  catch(Throwable t){
    System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.getIfGetMarkupOptimized:");
    t.printStackTrace();
    }


try {
  ParameterDescriptor pd0 = new ParameterDescriptor();
  pd0.setName("pGetMarkupOptimized");
  MethodDescriptor md;
  md=new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class,"setIfGetMarkupOptimized",new String[]{"boolean"},null), new ParameterDescriptor[]{pd0});
  md.setExpert(false);
  md.setHidden(false);
  md.setShortDescription(mResourceBundle.getString("Configuration.setIfGetMarkupOptimized.shortDescription"));
  methodList.put(methodSignature(md.getMethod()), md);
}
catch(Throwable t){
  System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.setIfGetMarkupOptimized:");
  t.printStackTrace();
}

try {
  MethodDescriptor md;
  md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getLoggingDebug", null, null));
  md.setExpert(false);
  md.setHidden(true);
  methodList.put(methodSignature(md.getMethod()), md);
}
catch (Throwable t) {
  System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.getLoggingDebug:");
  t.printStackTrace();
}

try {
  ParameterDescriptor pd0 = new ParameterDescriptor();
  pd0.setName("pLoggingDebug");
  MethodDescriptor md;
  md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setLoggingDebug", new String[] {"boolean"}, null), new ParameterDescriptor[]{ pd0 });
  md.setExpert(false);
  md.setHidden(false);
  md.setShortDescription(mResourceBundle.getString("Configuration.setLoggingDebug.shortDescription"));
  methodList.put(methodSignature(md.getMethod()), md);
}
catch (Throwable t) {
  System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.setLoggingDebug:");
  t.printStackTrace();
}

try {
  MethodDescriptor md;
  md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getLoggingError", null, null));
  md.setExpert(false);
  md.setHidden(true);
  methodList.put(methodSignature(md.getMethod()), md);
}
catch (Throwable t) {
  System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.getLoggingError:");
  t.printStackTrace();
}

try {
  ParameterDescriptor pd0 = new ParameterDescriptor();
  pd0.setName("pLoggingError");
  MethodDescriptor md;
  md = new MethodDescriptor(methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setLoggingError", new String[] {"boolean"}, null), new ParameterDescriptor[]{ pd0 });
  md.setExpert(false);
  md.setHidden(false);
  md.setShortDescription(mResourceBundle.getString("Configuration.setLoggingError.shortDescription"));
  methodList.put(methodSignature(md.getMethod()), md);
}
catch (Throwable t) {
  System.err.println("Error adding method descriptor atg.wsrp.consumer.Configuration.setLoggingError:");
  t.printStackTrace();
}

// Runs after all fourteen attempts, however many succeeded. The merged array, not the local map,
// becomes the value cached and returned by getMethodDescriptors.
methodDescriptors = mergeSuperclassMethodBeanInfos (atg.wsrp.consumer.Configuration.class, beanInfoObj, methodList);
}

private void generatePropertyDescriptorData()
{ 

  ConfigurationBeanInfo beanInfoObj = getConfigurationBeanInfo();
  // Keyed by property name rather than method signature. Entries go in a different order from the
  // accessors in Configuration, which makes no difference to a hash map.
  ConcurrentHashMap propList = new ConcurrentHashMap();

  try {
    // The property name is the getter name without "get" and with its first letter lowercased, so
    // getIfGetMarkupOptimized gives ifGetMarkupOptimized. The read reference names the expected
    // return type, and the write reference expects void.
    PropertyDescriptor pd = new PropertyDescriptor("ifGetMarkupOptimized",
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getIfGetMarkupOptimized", null, "boolean"),
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setIfGetMarkupOptimized", new String[] {"boolean"}, "void"));
    // Every property here is plain: changes fire no property-change events, cannot be vetoed, and
    // no custom editor class is set, so the default editor lookup applies.
    pd.setBound(false);
    pd.setConstrained(false);
    pd.setPropertyEditorClass(null);
    pd.setExpert(false);
    pd.setHidden(false);
    pd.setShortDescription(mResourceBundle.getString("Configuration.ifGetMarkupOptimized.shortDescription"));
    // Unlike their getter method descriptors, the properties are all visible and each has its own
    // short description, so all seven settings appear as editable properties.
    propList.put(pd.getName(), pd);
  }
  catch (Throwable t) {
    System.err.println("Error adding property descriptor atg.wsrp.consumer.Configuration.ifGetMarkupOptimized:");
    t.printStackTrace();
  }

  try {
    PropertyDescriptor pd = new PropertyDescriptor("checkForATGProducer",
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getCheckForATGProducer", null, "boolean"),
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setCheckForATGProducer", new String[] {"boolean"}, "void"));
    pd.setBound(false);
    pd.setConstrained(false);
    pd.setPropertyEditorClass(null);
    pd.setExpert(false);
    pd.setHidden(false);
    pd.setShortDescription(mResourceBundle.getString("Configuration.checkForATGProducer.shortDescription"));
    propList.put(pd.getName(), pd);
  }
  catch (Throwable t) {
    System.err.println("Error adding property descriptor atg.wsrp.consumer.Configuration.checkForATGProducer:");
    t.printStackTrace();
  }

  try {
    PropertyDescriptor pd = new PropertyDescriptor("consumerRepositoryLocation",
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getConsumerRepositoryLocation", null, "java.lang.String"),
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setConsumerRepositoryLocation", new String[] {"java.lang.String"}, "void"));
    pd.setBound(false);
    pd.setConstrained(false);
    pd.setPropertyEditorClass(null);
    pd.setExpert(false);
    pd.setHidden(false);
    pd.setShortDescription(mResourceBundle.getString("Configuration.consumerRepositoryLocation.shortDescription"));
    propList.put(pd.getName(), pd);
  }
  catch (Throwable t) {
    System.err.println("Error adding property descriptor atg.wsrp.consumer.Configuration.consumerRepositoryLocation:");
    t.printStackTrace();
  }

  try {
    PropertyDescriptor pd = new PropertyDescriptor("userProfileMap",
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getUserProfileMap", null, "java.util.Map"),
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setUserProfileMap", new String[] {"java.util.Map"}, "void"));
    pd.setBound(false);
    pd.setConstrained(false);
    pd.setPropertyEditorClass(null);
    pd.setExpert(false);
    pd.setHidden(false);
    pd.setShortDescription(mResourceBundle.getString("Configuration.userProfileMap.shortDescription"));
    propList.put(pd.getName(), pd);
  }
  catch (Throwable t) {
    System.err.println("Error adding property descriptor atg.wsrp.consumer.Configuration.userProfileMap:");
    t.printStackTrace();
  }

  try {
    PropertyDescriptor pd = new PropertyDescriptor("allowedRolesForCloning",
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getAllowedRolesForCloning", null, "java.lang.String"),
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setAllowedRolesForCloning", new String[] {"java.lang.String"}, "void"));
    pd.setBound(false);
    pd.setConstrained(false);
    pd.setPropertyEditorClass(null);
    pd.setExpert(false);
    pd.setHidden(false);
    pd.setShortDescription(mResourceBundle.getString("Configuration.allowedRolesForCloning.shortDescription"));
    propList.put(pd.getName(), pd);
  }
  catch (Throwable t) {
    System.err.println("Error adding property descriptor atg.wsrp.consumer.Configuration.allowedRolesForCloning:");
    t.printStackTrace();
  }

  try {
    PropertyDescriptor pd = new PropertyDescriptor("loggingDebug",
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getLoggingDebug", null, "boolean"),
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setLoggingDebug", new String[] {"boolean"}, "void"));
    pd.setBound(false);
    pd.setConstrained(false);
    pd.setPropertyEditorClass(null);
    pd.setExpert(false);
    pd.setHidden(false);
    pd.setShortDescription(mResourceBundle.getString("Configuration.loggingDebug.shortDescription"));
    propList.put(pd.getName(), pd);
  }
  catch (Throwable t) {
    System.err.println("Error adding property descriptor atg.wsrp.consumer.Configuration.loggingDebug:");
    t.printStackTrace();
  }

  try {
    PropertyDescriptor pd = new PropertyDescriptor("loggingError",
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "getLoggingError", null, "boolean"),
       methodReferenceFor(atg.wsrp.consumer.Configuration.class, "setLoggingError", new String[] {"boolean"}, "void"));
    pd.setBound(false);
    pd.setConstrained(false);
    pd.setPropertyEditorClass(null);
    pd.setExpert(false);
    pd.setHidden(false);
    pd.setShortDescription(mResourceBundle.getString("Configuration.loggingError.shortDescription"));
    propList.put(pd.getName(), pd);
  }
  catch (Throwable t) {
    System.err.println("Error adding property descriptor atg.wsrp.consumer.Configuration.loggingError:");
    t.printStackTrace();
  }
  // The merged array is cached even when some descriptors were skipped. A property dropped because
  // of a missing bundle key therefore stays absent until the field is reset to null.
  propertyDescriptors = mergeSuperclassPropertyBeanInfos (atg.wsrp.consumer.Configuration.class,
    beanInfoObj, propList);
}


/**
 * The first call builds the descriptor, and later calls return the cached static value. The other
 * three getters follow the same pattern.
 */
public BeanDescriptor getBeanDescriptor()
{ if (beanDescriptor == null) generateBeanDescriptorData();
  return beanDescriptor;
}

/**
 * Replaces the shared static value for every instance. generateBeanDescriptorData also calls this
 * on the shared instance.
 */
public void setBeanDescriptor(BeanDescriptor newBeanDescriptor)
{ 
  beanDescriptor = newBeanDescriptor;
}

public EventSetDescriptor[] getEventSetDescriptors()
{ if (eventSetDescriptors == null) generateEventSetDescriptorData();
  return eventSetDescriptors;
}

/**
 * Setting a non-null array here means generateEventSetDescriptorData never runs, because the
 * getter builds only when the field is null.
 */
public void setEventSetDescriptors(EventSetDescriptor[] newEventSetDescriptors)
{ 
  eventSetDescriptors = newEventSetDescriptors;
}

public MethodDescriptor[] getMethodDescriptors()
{ if (methodDescriptors == null) generateMethodDescriptorData();
  return methodDescriptors;
}

public void setMethodDescriptors(MethodDescriptor[] newMethodDescriptors)
{ 
  methodDescriptors = newMethodDescriptors;
}

public PropertyDescriptor[] getPropertyDescriptors()
{ if (propertyDescriptors == null) generatePropertyDescriptorData();
  return propertyDescriptors;
}

/**
 * Passing null makes the next getPropertyDescriptors call rebuild the array from reflection and
 * the bundle.
 */
public void setPropertyDescriptors(PropertyDescriptor[] newPropertyDescriptors)
{ 
  propertyDescriptors = newPropertyDescriptors;
}

}
