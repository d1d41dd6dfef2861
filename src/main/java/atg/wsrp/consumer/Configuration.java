package atg.wsrp.consumer;

import atg.nucleus.GenericService;

import java.util.Map;

/**
 * This class represents the properties of the WSRP Consumer Module, such as
 * the location of the consumer repository.
 *
 */

public class Configuration extends GenericService {
	/**
	 * Public static version stamp; it is read by nothing in this class and can be reassigned.
	 */
	public static String CLASS_VERSION =
			"$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/Configuration.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Member Variables
	//-------------------------------------

	private String	mConsumerRepositoryLocation;
	private String	mAllowedRolesForCloning;
	/**
	 * This class's own fields. They are exposed as the loggingDebug and loggingError properties
	 * through the get/set methods below.
	 */
	private boolean mLoggingDebug;
	private boolean mLoggingError;
	/**
	 * Raw Map kept by reference: the getter returns the very object passed to setUserProfileMap,
	 * so changes made by callers are seen by everyone. Null until set.
	 */
	private Map		mUserProfileMap;
	private boolean mCheckForATGProducer;
	/**
	 * The bean property name "ifGetMarkupOptimized" comes from this getter/setter pair, and
	 * ConfigurationBeanInfo looks both up by string, so renaming either method drops the property.
	 */
	private boolean mIfGetMarkupOptimized;

	//-----------------------------------
	// Property: ConsumerRepositoryLocation
	//-----------------------------------

	/**
	 * Returns the location of the Repository where we configure
	 * the properties of Producer in the Consumer
	 */
  public String getConsumerRepositoryLocation() 
    {
    return mConsumerRepositoryLocation;
    }

	
	/**
	 * Sets the location of the Repository where we configure
	 * the properties of Producer in the Consumer
	 */
  public void setConsumerRepositoryLocation(String pLocation) 
    {
    mConsumerRepositoryLocation = pLocation;
    }
  
	//-----------------------------------
	// Property: AllowedRolesForCloning
	//-----------------------------------
  
	/**
	 * Returns the allowed Roles for cloning the consumer Repository
	 */
	public String getAllowedRolesForCloning(){
	    return mAllowedRolesForCloning;
	  }

	
	/**
	 * Sets the allowed Roles for cloning the consumer Repository 
	 */
	public void setAllowedRolesForCloning(String pRoles) {
		mAllowedRolesForCloning = pRoles;
	    }


  public Map getUserProfileMap() {
    return mUserProfileMap;
   }

  public void setUserProfileMap(Map pMap) {
    mUserProfileMap = pMap;
   }

	//-----------------------------------
	// Property: CheckForATGProducer
	//-----------------------------------
	/**
	 * Returns whether to check if the producer is an ATG producer
	 */
	public boolean getCheckForATGProducer() {
		return mCheckForATGProducer;
	  }

	
	/**
	 * Sets the CheckForATGProducer
	 */
	public void setCheckForATGProducer(boolean pCheckForATGProducer) {
		mCheckForATGProducer = pCheckForATGProducer;
	    }
 
  //-----------------------------------
  // Property: Get Markup Optimized
  //-----------------------------------

  /**
   * Returns if markup is optimized.
   */
public boolean getIfGetMarkupOptimized() {
   return mIfGetMarkupOptimized;
  }

 
/**
  * Set the markup optimized property used by the consumer.
 */
public void setIfGetMarkupOptimized(boolean pGetMarkupOptimized) {
  mIfGetMarkupOptimized = pGetMarkupOptimized;
   }

	/**
	 * @return the loggingDebug
	 */
	public boolean getLoggingDebug() {
		return mLoggingDebug;
	}

	/**
	 * @param pLoggingDebug the loggingDebug to set
	 */
	public void setLoggingDebug(boolean pLoggingDebug) {
		this.mLoggingDebug = pLoggingDebug;
	}

	/**
	 * @return the loggingError
	 */
	public boolean getLoggingError() {
		return mLoggingError;
	}

	/**
	 * @param pLoggingError the loggingError to set
	 */
	public void setLoggingError(boolean pLoggingError) {
		this.mLoggingError = pLoggingError;
	}
    }
