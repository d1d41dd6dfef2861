/*
 * Turns an integer type code into a new instance of the matching repository data object class, so
 * callers can choose the object type at run time through the PersistentDataObject interface.
 */
package atg.wsrp.consumer.persistence;

import atg.wsrp.consumer.persistence.om.RepositoryItemDescription;
import atg.wsrp.consumer.persistence.om.RepositoryMarkupType;
import atg.wsrp.consumer.persistence.om.RepositoryModelDescription;
import atg.wsrp.consumer.persistence.om.RepositoryPortletDescription;
import atg.wsrp.consumer.persistence.om.RepositoryProducer;
import atg.wsrp.consumer.persistence.om.RepositoryPropertyDescription;
import atg.wsrp.consumer.persistence.om.RepositoryRegistrationInformation;
import atg.wsrp.consumer.persistence.om.RepositoryResource;
import atg.wsrp.consumer.persistence.om.RepositoryResourceList;
import atg.wsrp.consumer.persistence.om.RepositoryServiceDescription;

public class PersistentDataObjectFactory 
{
	public static String CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/PersistentDataObjectFactory.java#2 $$Change: 651448 $";

	/**
	 * Type codes accepted by getDataObject; the ten values run consecutively from 80 to 89 and
	 * each selects exactly one case of its switch.
	 */
	public static final int REGISTRATION_DATA = 80;
	public static final int PRODUCER = 81;
	public static final int PRODUCER_SERVICE_DESCRIPTION = 82;
	public static final int AVAILABLE_PORTLET_DESCRIPTION = 83;
	public static final int ITEM_DESCRIPTION = 84;
	public static final int MODEL_DESCRIPTION = 85;
	public static final int RESOURCE_LIST = 86;
	public static final int PROPERTY_DESCRIPTION = 87;
	public static final int MARKUP_TYPE = 88;
	public static final int RESOURCE = 89;
		
	/**
	 * Instantiates and returns the correct DataObject based on the type passed.
	 * 
	 * @param pType - int
	 * @return PersistentDataObject
	 */
	public static PersistentDataObject getDataObject(int pType)
	{
		// Starts as null and is only replaced when a case matches; the switch has no default
		// branch.
		PersistentDataObject retObj = null;
		
		// Nothing is cached: two calls with PRODUCER return two distinct RepositoryProducer
		// objects.
		switch(pType)
		{
			case REGISTRATION_DATA:
				retObj = new RepositoryRegistrationInformation();
				break;
			case PRODUCER:
				retObj = new RepositoryProducer();
				break;
			case PRODUCER_SERVICE_DESCRIPTION:
				retObj = new RepositoryServiceDescription();
				break;
			case AVAILABLE_PORTLET_DESCRIPTION:
				retObj = new RepositoryPortletDescription();
				break;
			case ITEM_DESCRIPTION:
				retObj = new RepositoryItemDescription();
				break;
			case MODEL_DESCRIPTION:
				retObj = new RepositoryModelDescription();
				break;
			case RESOURCE_LIST:
				retObj = new RepositoryResourceList();
				break;
			case PROPERTY_DESCRIPTION:
				retObj = new RepositoryPropertyDescription();
				break;
			case MARKUP_TYPE:
				retObj = new RepositoryMarkupType();
				break;
			case RESOURCE:
				retObj = new RepositoryResource();
				break;
		}
		
		// A null result means the code was not one of the constants above, for example 79 or 90,
		// so callers must check for null before use.
		return retObj;
	}
}
