/*
 * Stand-in for a portal gear: a "gear" item of the portal repository with its gear definition,
 * instance parameters (a missing one falls back on the definition's default) and user
 * parameter values (a missing one falls back on the instance value).
 */
package atg.portal.framework;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.SecurityException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Gear {
    private final MutableRepositoryItem mItem;

    public Gear(MutableRepositoryItem pItem) { mItem = pItem; }

    public String getId() { return mItem.getRepositoryId(); }
    RepositoryItem getCommunityItem() { return (RepositoryItem) mItem.getPropertyValue("community"); }

    /** The id of the community that holds the gear, or null. */
    public String getParentCommunityId() {
        return (getCommunityItem() == null) ? null : getCommunityItem().getRepositoryId();
    }

    public GearDefinition getGearDefinition() {
        return new GearDefinition((RepositoryItem) mItem.getPropertyValue("gearDefinition"));
    }

    public String getGearInstanceParameter(String pName) {
        Map<?, ?> values = (Map<?, ?>) mItem.getPropertyValue("instanceParameters");
        if (values != null && values.containsKey(pName)) return (String) values.get(pName);
        return getGearDefinition().getInstanceParameterDefault(pName);
    }

    public void setGearInstanceParameter(String pName, String pValue) throws SecurityException {
        Map<Object, Object> values = new HashMap<>();
        if (mItem.getPropertyValue("instanceParameters") != null)
            values.putAll((Map<?, ?>) mItem.getPropertyValue("instanceParameters"));
        values.put(pName, pValue);
        mItem.setPropertyValue("instanceParameters", values);
        try {
            ((MutableRepository) mItem.getRepository()).updateItem(mItem);
        } catch (RepositoryException e) {
            throw new SecurityException("Unable to store parameter " + pName + " of gear " + getId() + ": " + e.getMessage());
        }
    }

    /** The user's values of the parameter: the user value, else the instance value; empty when neither is set. */
    public List getGearUserParameterValues(String pName) {
        Map<?, ?> values = (Map<?, ?>) mItem.getPropertyValue("userParameters");
        String value = (values != null && values.containsKey(pName)) ? (String) values.get(pName) : getGearInstanceParameter(pName);
        return (value == null) ? Collections.emptyList() : Collections.singletonList(value);
    }
}
