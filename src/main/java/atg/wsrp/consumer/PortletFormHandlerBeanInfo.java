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
 * BeanInfo for PortletFormHandler. Each descriptor set is built on the first call to its getter
 * and then kept in static fields, so every instance of this class shares the same descriptors.
 */
public class PortletFormHandlerBeanInfo extends GeneratedBeanInfo {

  // LD_VAR BeanInfo Class Version
  public static String beanInfoGeneratorVersion =
    "$Id$";
        
  // LD_VAR Static variable for caching the result of getPortletFormHandlerBeanInfo()
  static PortletFormHandlerBeanInfo mBeanInfo;

  // LD_VAR Static variables for caching the four descriptors
  static BeanDescriptor beanDescriptor;
  static EventSetDescriptor[] eventSetDescriptors;
  static MethodDescriptor[] methodDescriptors;
  static PropertyDescriptor[] propertyDescriptors;

  // Static variable that stores the locale-specific resource bundle for this class
  static ResourceBundle mResourceBundle;

  //---------------------------------------------------------------------------
  /**
   *  Static synchronized method that ensures the proper initialization 
   *  of the mResourceBundle object prior to its use.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    // Synchronized so the bundle is loaded once. ResourceBundle.getBundle throws
    // MissingResourceException if the bundle is absent, and that escapes every generate method.
    if (mResourceBundle == null) {
      mResourceBundle = 
        ResourceBundle.getBundle("atg.wsrp.consumer.ConsumerBeanInfoResources");
    } // end if
    return mResourceBundle;
  } // end _initResourceBundle()

  //---------------------------------------------------------------------------
  /**
   * This private method is called to ensure the availability of an instance 
   * of the corresponding BeanInfo class.
   */
  private PortletFormHandlerBeanInfo getPortletFormHandlerBeanInfo() {
    // Ensure the mResourceBundle is ready for use
    _initResourceBundle();

    // One shared instance receives the descriptors built by every generate method. Because the
    // descriptor fields are static, it makes no difference which instance they are set on.
    if (mBeanInfo == null) {
      mBeanInfo = new PortletFormHandlerBeanInfo();
    } 
    return mBeanInfo;
  } 

  //---------------------------------------------------------------------------
  /**
   * This private method is called to generate a BeanDescriptor 
   * for the class atg.wsrp.consumer.PortletFormHandler
   */
  private void generateBeanDescriptorData() {
    // Must run before any mResourceBundle.getString call below, because this call is what loads
    // the bundle. Reordering would throw a NullPointerException on the first lookup.
    PortletFormHandlerBeanInfo beanInfo = getPortletFormHandlerBeanInfo();

    // Generate a BeanDescriptor for the bean atg.wsrp.consumer.PortletFormHandler
    beanDescriptor = new BeanDescriptor(atg.wsrp.consumer.PortletFormHandler.class);
    beanDescriptor.setExpert(false);
    beanDescriptor.setHidden(false);

    
    // This lookup is outside any try, so a missing key makes getBeanDescriptor throw
    // MissingResourceException.
    beanDescriptor.setShortDescription(
      mResourceBundle.getString(
        "PortletFormHandler.shortDescription"
        )
      );
    
    // Stored as the named attribute "icon", so tools read it with getValue("icon").
    beanDescriptor.setValue
      ( "icon",  
        mResourceBundle.getString(
          "PortletFormHandler.icon"
          )
        );

    // Give the customized BeanDescriptor for the PortletFormHandler 
    // bean back to the BeanInfo.
    beanInfo.setBeanDescriptor(beanDescriptor);

    // LD_VAR Add the event, method, and property descriptors and their attributes 
    // inherited from any superclasses of this bean.
    mergeSuperclassAttributeBeanInfos
      (atg.wsrp.consumer.PortletFormHandler.class, beanInfo);

  } // end generateBeanDescriptorData

  //---------------------------------------------------------------------------
  /**
   * This private method is called to generate an EventSetDescriptor array 
   * for the class atg.wsrp.consumer.PortletFormHandler
   */
  private void generateEventSetDescriptorData() {
    PortletFormHandlerBeanInfo beanInfo = getPortletFormHandlerBeanInfo();
    // Left empty: no event sets are declared here, so the result is whatever the superclass merge
    // supplies.
    ConcurrentHashMap events = new ConcurrentHashMap();

    // LD_VAR Add event set descriptor data and inherited event set data 
    // to the ConcurrentHashMap events
    eventSetDescriptors = 
      mergeSuperclassEventSetBeanInfos
        ( atg.wsrp.consumer.PortletFormHandler.class,
          beanInfo,
          events
          );

  } // end generateEventSetDescriptorData

  //---------------------------------------------------------------------------
  /**
   * This private method is called to generate a MethodDescriptor array 
   * for the class atg.wsrp.consumer.PortletFormHandler.  
   * This includes creating ParameterDescriptor objects describing the 
   * parameters as well.
   */
  private void generateMethodDescriptorData() {
    PortletFormHandlerBeanInfo beanInfo = getPortletFormHandlerBeanInfo();
    // Keyed by method signature. A second descriptor with an equal signature replaces the first.
    ConcurrentHashMap methodList = new ConcurrentHashMap();

    // Start to create MethodDescriptor(s) for 
    // the public methods in the class atg.wsrp.consumer.PortletFormHandler
    try {
      // Describe the method setRepositoryID
      ParameterDescriptor parameter0 = new ParameterDescriptor();
      // Parameter names are descriptive only; the type-name array below is what picks the method.
      parameter0.setName(
        "pRepID"); 
      parameter0.setShortDescription(
          mResourceBundle.getString(
            "PortletFormHandler.setRepositoryID.param0.shortDescription"
             )
          );
      // The type names must match the declared parameter types. Any failure here, including a
      // missing resource key, is caught below and the method is left out of the list.
      MethodDescriptor method = new MethodDescriptor
         (methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, 
            "setRepositoryID",
            new String[] {
              "java.lang.String"
              },
            null
            )
          , new ParameterDescriptor[] {
              parameter0
              
           }
          );
      method.setExpert(false);
      // Hidden methods get no short description, so they need no bundle key.
      method.setHidden(true);

      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      // Failures are logged and skipped, so the other descriptors are still built. The resulting
      // array then lacks this one entry without any exception reaching the caller.
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.setRepositoryID:");
      t.printStackTrace();
    } // end try/catch

    try {
      // Describe the method getRepositoryID
      MethodDescriptor method = 
        new MethodDescriptor(methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, "getRepositoryID", null, null)
           );
      method.setExpert(false);
      method.setHidden(true);

      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.getRepositoryID:");
      t.printStackTrace();
    } // end try/catch

    try {
      // Describe the method getInstanceConfigState
      MethodDescriptor method = 
        new MethodDescriptor(methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, "getInstanceConfigState", null, null)
           );
      method.setExpert(false);
      method.setHidden(true);

      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.getInstanceConfigState:");
      t.printStackTrace();
    } // end try/catch

    try {
      // Describe the method handleRepositoryID
      ParameterDescriptor parameter0 = new ParameterDescriptor();
      parameter0.setName(
        "pRequest");
      ParameterDescriptor parameter1 = new ParameterDescriptor();
      parameter1.setName(
        "pResponse");
      MethodDescriptor method = new MethodDescriptor
         (methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, 
            "handleRepositoryID",
            new String[] {
              "atg.servlet.DynamoHttpServletRequest",
              "atg.servlet.DynamoHttpServletResponse"
              },
            null
            )
          , new ParameterDescriptor[] {
              parameter0,
              parameter1
              
           }
          );
      method.setExpert(false);
      method.setHidden(true);

      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.handleRepositoryID:");
      t.printStackTrace();
    } // end try/catch

    try {
      // Describe the method getPortletDescriptionDataObj
      MethodDescriptor method = 
        new MethodDescriptor(methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, "getPortletDescriptionDataObj", null, null)
           );
      method.setExpert(false);
      // This is the only visible method, and the only one whose short description is looked up. A
      // new visible entry needs its own bundle key, or its descriptor is dropped by the catch.
      method.setHidden(false);

      method.setShortDescription(
        mResourceBundle.getString(
          "PortletFormHandler.getPortletDescriptionDataObj.shortDescription"
        ));
      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.getPortletDescriptionDataObj:");
      t.printStackTrace();
    } // end try/catch

    try {
      // Describe the method isEnsureTransaction
      MethodDescriptor method = 
        new MethodDescriptor(methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, "isEnsureTransaction", null, null)
           );
      method.setExpert(false);
      method.setHidden(true);

      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.isEnsureTransaction:");
      t.printStackTrace();
    } // end try/catch

    try {
      // Describe the method preConfirm
      ParameterDescriptor parameter0 = new ParameterDescriptor();
      parameter0.setName(
        "pRequest");
      ParameterDescriptor parameter1 = new ParameterDescriptor();
      parameter1.setName(
        "pResponse");
      MethodDescriptor method = new MethodDescriptor
         (methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, 
            "preConfirm",
            new String[] {
              "atg.servlet.DynamoHttpServletRequest",
              "atg.servlet.DynamoHttpServletResponse"
              },
            null
            )
          , new ParameterDescriptor[] {
              parameter0,
              parameter1
              
           }
          );
      method.setExpert(false);
      method.setHidden(true);

      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.preConfirm:");
      t.printStackTrace();
    } // end try/catch

    try {
      // Describe the method handleCollectValues
      ParameterDescriptor parameter0 = new ParameterDescriptor();
      parameter0.setName(
        "pRequest");
      ParameterDescriptor parameter1 = new ParameterDescriptor();
      parameter1.setName(
        "pResponse");
      MethodDescriptor method = new MethodDescriptor
         (methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, 
            "handleCollectValues",
            new String[] {
              "atg.servlet.DynamoHttpServletRequest",
              "atg.servlet.DynamoHttpServletResponse"
              },
            null
            )
          , new ParameterDescriptor[] {
              parameter0,
              parameter1
              
           }
          );
      method.setExpert(false);
      method.setHidden(true);

      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.handleCollectValues:");
      t.printStackTrace();
    } // end try/catch

    try {
      // Describe the method handleReset
      ParameterDescriptor parameter0 = new ParameterDescriptor();
      parameter0.setName(
        "pRequest");
      ParameterDescriptor parameter1 = new ParameterDescriptor();
      parameter1.setName(
        "pResponse");
      MethodDescriptor method = new MethodDescriptor
         (methodReferenceFor
           (atg.wsrp.consumer.PortletFormHandler.class, 
            "handleReset",
            new String[] {
              "atg.servlet.DynamoHttpServletRequest",
              "atg.servlet.DynamoHttpServletResponse"
              },
            null
            )
          , new ParameterDescriptor[] {
              parameter0,
              parameter1
              
           }
          );
      method.setExpert(false);
      method.setHidden(true);

      methodList.put(methodSignature
                 (method.getMethod()), method);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding method descriptor atg.wsrp.consumer.PortletFormHandler.handleReset:");
      t.printStackTrace();
    } // end try/catch

    // The following call will obtain and incorporate all the
    // inherited MethodDescriptor instances.
    methodDescriptors =
      mergeSuperclassMethodBeanInfos
        (atg.wsrp.consumer.PortletFormHandler.class, beanInfo, methodList);
    
  } // end generateMethodDescriptorData

  //---------------------------------------------------------------------------
  /**
   * This private method is called to generate a PropertyDescriptor array
   * for the bean atg.wsrp.consumer.PortletFormHandler.
   */
  private void generatePropertyDescriptorData() {
    PortletFormHandlerBeanInfo beanInfo = getPortletFormHandlerBeanInfo();
    // Keyed by property name, so a later descriptor with the same name replaces an earlier one.
    ConcurrentHashMap propList = new ConcurrentHashMap();
    // Start to create PropertyDescriptor(s)for the 
    // Property instances in the class atg.wsrp.consumer.PortletFormHandler
    try {
      String name =
       "portletDescriptionDataObj";

      // LD_VAR Create a new property descriptor and give it the name
      PropertyDescriptor property = new PropertyDescriptor(name
                 , methodReferenceFor
                   (atg.wsrp.consumer.PortletFormHandler.class, "getPortletDescriptionDataObj", null,
                   "atg.wsrp.consumer.persistence.om.RepositoryPortletDescription")
                 , null
                 );
      property.setBound(false);
      property.setConstrained(false);
      // Null leaves the editor to the default lookup for the property type.
      property.setPropertyEditorClass(null);

      property.setExpert(false);
                    property.setHidden(false);
       
    property.setShortDescription(
      mResourceBundle.getString(
        "PortletFormHandler.portletDescriptionDataObj.shortDescription"
      ));

          
          propList.put(property.getName(), property);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding property descriptor atg.wsrp.consumer.PortletFormHandler.portletDescriptionDataObj:");
      t.printStackTrace();
    } // end try/catch

    try {
      String name =
       "instanceConfigState";

      // LD_VAR Create a new property descriptor and give it the name
      PropertyDescriptor property = new PropertyDescriptor(name
                 , methodReferenceFor
                   (atg.wsrp.consumer.PortletFormHandler.class, "getInstanceConfigState", null,
                   "java.lang.String")
                 , null
                 );
      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);

      property.setExpert(false);
                    property.setHidden(true);
      

         
          
          propList.put(property.getName(), property);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding property descriptor atg.wsrp.consumer.PortletFormHandler.instanceConfigState:");
      t.printStackTrace();
    } // end try/catch

    // Boolean properties use the is-prefixed getter, and the return type named here is "boolean".
    try {
      String name =
       "ensureTransaction";

      // LD_VAR Create a new property descriptor and give it the name
      PropertyDescriptor property = new PropertyDescriptor(name
                 , methodReferenceFor
                   (atg.wsrp.consumer.PortletFormHandler.class, "isEnsureTransaction", null,
                   "boolean")
                 , null
                 );
      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);

      property.setExpert(false);
                    property.setHidden(true);
      

         
          
          propList.put(property.getName(), property);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding property descriptor atg.wsrp.consumer.PortletFormHandler.ensureTransaction:");
      t.printStackTrace();
    } // end try/catch

    try {
      String name =
       "repositoryID";

      // LD_VAR Create a new property descriptor and give it the name
      PropertyDescriptor property = new PropertyDescriptor(name
                 , methodReferenceFor
                   (atg.wsrp.consumer.PortletFormHandler.class, "getRepositoryID", null,
                   "java.lang.String")
                 , methodReferenceFor
                   (atg.wsrp.consumer.PortletFormHandler.class, "setRepositoryID",
                   new String[] {
                     "java.lang.String"
                     }, "void")
                 );
      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);

      property.setExpert(false);
                    property.setHidden(true);
      

         
          
          propList.put(property.getName(), property);

    } catch (Throwable t) {
      System.err.println
        ( "Error adding property descriptor atg.wsrp.consumer.PortletFormHandler.repositoryID:");
      t.printStackTrace();
    } // end try/catch

    // The following call will obtain and incorporate all the
    // inherited PropertyDescriptor instances.
    propertyDescriptors =
      mergeSuperclassPropertyBeanInfos
        (atg.wsrp.consumer.PortletFormHandler.class, beanInfo, propList);
    
  } // end generatePropertyDescriptorData
  //---------------------------------------------------------------------------
  /**
   * Retrieves the BeanDescriptor that describes 
   * the bean atg.wsrp.consumer.PortletFormHandler.
   */
  public BeanDescriptor getBeanDescriptor() {
    // Null means "not built yet". Passing null to the matching setter makes the next call rebuild,
    // and a non-null value is returned as is from then on.
    if (beanDescriptor == null) {
      generateBeanDescriptorData();
    } // end if

    return beanDescriptor;
  } // end getBeanDescriptor

  /**
   * The field is static, so this replaces the descriptor seen by every instance. The same holds
   * for the other three setters.
   */
  public void setBeanDescriptor (BeanDescriptor newBeanDescriptor) { 
    beanDescriptor = newBeanDescriptor; 
  } // end setBeanDescriptor

  //---------------------------------------------------------------------------
  /**
   * Retrieves a collection of EventSetDescriptor objects 
   * that describe the events generated by the bean class 
   * atg.wsrp.consumer.PortletFormHandler.
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    if (eventSetDescriptors == null) {
      generateEventSetDescriptorData();
    } // end if

    return eventSetDescriptors;
  } // end getEventSetDescriptors

  public void setEventSetDescriptors (EventSetDescriptor[] newEventSetDescriptors) {
    eventSetDescriptors = newEventSetDescriptors;
  } // end setEventSetDescriptors

  //---------------------------------------------------------------------------
  /**
   * Retrieves a collection of MethodDescriptor objects 
   * that describe the public methods exposed by 
   * the bean class atg.wsrp.consumer.PortletFormHandler.
   */
  public MethodDescriptor[] getMethodDescriptors() {
    if (methodDescriptors == null) {
      generateMethodDescriptorData();
    } // end if

    return methodDescriptors;
  } // end getMethodDescriptors

  public void setMethodDescriptors (MethodDescriptor[] newMethodDescriptors) {
    methodDescriptors = newMethodDescriptors;
  } // end setMethodDescriptors
    
  //---------------------------------------------------------------------------
  /**
   * Retrieves a collection of PropertyDescriptor objects 
   * that describe the public properties exposed by 
   * the bean class atg.wsrp.consumer.PortletFormHandler.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    if (propertyDescriptors == null) {
      generatePropertyDescriptorData();
    } // end if

    return propertyDescriptors;
  } // end getPropertyDescriptors

  public void setPropertyDescriptors (PropertyDescriptor[] newPropertyDescriptors) { 
    propertyDescriptors = newPropertyDescriptors;
  } // end setPropertyDescriptors
  
} // LD_BOTTOM PortletFormHandlerBeanInfo
