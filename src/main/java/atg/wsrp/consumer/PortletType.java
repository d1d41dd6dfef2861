package atg.wsrp.consumer;

public class PortletType {

  public static String CLASS_VERSION =
    "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/PortletType.java#2 $$Change: 651448 $";

  // Constants for the different portlet types
  public static final String PRODUCER_OFFERED = "Producer Offered";                                          
  /**
   * The stored text differs from the constant name. getIntegerValue matches this exact,
   * case-sensitive string.
   */
  public static final String CONSUMER_CONFIGURED = "Cloned";           

   /*
   * Use this method to get the corresponding Integer 
   * type value. 
   */
  public static Integer getIntegerValue(String portletType) {
    Integer typeValue = null;
    // A null argument throws NullPointerException. Any unmatched string returns null.
    if (portletType.equals(PRODUCER_OFFERED)) {
      // The 0 and 1 codes must stay in step with the cases in getValue.
      typeValue = new Integer(0);
    } else if (portletType.equals(CONSUMER_CONFIGURED )) {
      typeValue = new Integer(1);
    } 
    return typeValue;
  }

  /*
   * This method is reverse of getIntegerValue method
   */
  public static String getValue(Integer portletType) {
    String value = null;
    // Switching on an Integer unboxes it, so null throws NullPointerException. Codes other than 0
    // and 1 return null.
    switch (portletType)  {
      case 0: value = PRODUCER_OFFERED;
                  break;
      case 1: value = CONSUMER_CONFIGURED;
                  break;
      default:
                  break;
    }
    return value;
  }
}
