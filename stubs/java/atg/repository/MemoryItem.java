/* Stand-in for the host platform's repository item: an id, an item descriptor and property values, held in memory. */
package atg.repository;

import java.util.HashMap;
import java.util.Map;

public class MemoryItem implements MutableRepositoryItem {
    private final MemoryRepository mRepository;
    private final String mId;
    private final String mDescriptorName;
    private final Map<String, Object> mProperties = new HashMap<>();
    private boolean mTransient = true;

    MemoryItem(MemoryRepository pRepository, String pId, String pDescriptorName) {
        mRepository = pRepository;
        mId = pId;
        mDescriptorName = pDescriptorName;
    }

    public String getRepositoryId() { return mId; }
    String getDescriptorName() { return mDescriptorName; }
    Map<String, Object> properties() { return mProperties; }
    public Repository getRepository() { return mRepository; }
    public RepositoryItemDescriptor getItemDescriptor() { return mRepository.getItemDescriptor(mDescriptorName); }
    public boolean isTransient() { return mTransient; }
    void setTransient(boolean pTransient) { mTransient = pTransient; }

    /**
     * Any property name is accepted, and a name never set gives null. The platform, by contrast,
     * rejects a name that the item's descriptor does not define.
     */
    public Object getPropertyValue(String pName) { return mProperties.get(pName); }
    public void setPropertyValue(String pName, Object pValue) { mProperties.put(pName, pValue); }

    public String toString() { return mDescriptorName + ":" + mId; }
}
