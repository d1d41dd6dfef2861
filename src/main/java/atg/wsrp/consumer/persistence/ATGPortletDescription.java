package atg.wsrp.consumer.persistence;

import oasis.names.tc.wsrp.v1.types.PortletDescription;

/**
 * Class : ATGPortletDescription
 */
public class ATGPortletDescription extends PortletDescription
{

   public static String CLASS_VERSION =
      "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/ATGPortletDescription.java#2 $$Change: 651448 $";

 // ------------- Instance Variables ---------------

    private String mPortletType;
    
    /**
     * ATGPortletDescription Constructor
     */
    public ATGPortletDescription()    {
       super();
    }
    
    
    /**
     * @param pType type of the portlet
     */
    public void setPortletType(String pType)
    {
       // The persistence manager sets this from the stored portlet description, or to "Cloned"
       // when it stores a cloned portlet.
       this.mPortletType = pType;
    }


    /**
     * @return type of the portlet
     */
    public String getPortletType()
    {
       return this.mPortletType;
    }
}
