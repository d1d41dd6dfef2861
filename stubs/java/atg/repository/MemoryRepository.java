/*
 * Stand-in for the host platform's repositories: one in-memory mutable repository class that
 * serves the consumer repository, the portal repository and the profile repository. It is not a
 * RepositoryImpl, so the consumer's non-transactional paths run. createItem gives a transient
 * item, addItem stores it, getItemForUpdate finds a stored one or null.
 *
 * Items can be loaded at start from the classpath resource named by initialData, one line per
 * property: "<itemDescriptor>.<id>.<property>=<value>". A value "@desc:id" refers to another
 * item, "[@desc:id1,@desc:id2]" to a set of items, and "{k1=v1,k2=v2}" is a map.
 */
package atg.repository;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MemoryRepository extends GenericService implements MutableRepository {
    private final Map<String, Map<String, MemoryItem>> mItems = new LinkedHashMap<>();
    private long mNextId = 1;
    private String mInitialData;

    public String getInitialData() { return mInitialData; }
    public void setInitialData(String pResource) { mInitialData = pResource; }

    private Map<String, MemoryItem> stored(String pDescriptorName) {
        return mItems.computeIfAbsent(pDescriptorName, k -> new LinkedHashMap<>());
    }

    /**
     * Ids here are the descriptor name plus a shared counter, and ids already stored are skipped.
     * For example, if "user1" is stored and the counter is 1, the new item gets "user2" and the
     * counter moves to 3. The platform takes ids from its id generator instead.
     */
    public synchronized MutableRepositoryItem createItem(String pDescriptorName) {
        while (stored(pDescriptorName).containsKey(pDescriptorName + mNextId)) mNextId++;
        return createItem(pDescriptorName + (mNextId++), pDescriptorName);
    }

    public MutableRepositoryItem createItem(String pId, String pDescriptorName) {
        return new MemoryItem(this, pId, pDescriptorName);
    }

    public synchronized RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException {
        MemoryItem item = (MemoryItem) pItem;
        if (stored(item.getDescriptorName()).containsKey(item.getRepositoryId()))
            throw new RepositoryException("Item " + item.getRepositoryId() + " already exists");
        stored(item.getDescriptorName()).put(item.getRepositoryId(), item);
        item.setTransient(false);
        return item;
    }

    public synchronized RepositoryItem getItem(String pId, String pDescriptorName) {
        return stored(pDescriptorName).get(pId);
    }

    public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) {
        return (MutableRepositoryItem) getItem(pId, pDescriptorName);
    }

    public synchronized void updateItem(MutableRepositoryItem pItem) throws RepositoryException {
        MemoryItem item = (MemoryItem) pItem;
        // This only checks that this exact object is the stored one. Changes have already taken
        // effect when setPropertyValue ran on it, whereas on the platform updateItem is the step
        // that writes them.
        if (stored(item.getDescriptorName()).get(item.getRepositoryId()) != item)
            throw new RepositoryException("Item " + item.getRepositoryId() + " is not stored");
    }

    public synchronized void removeItem(String pId, String pDescriptorName) throws RepositoryException {
        MemoryItem item = stored(pDescriptorName).remove(pId);
        if (item == null) throw new RepositoryException("No item " + pId + " of type " + pDescriptorName);
        item.setTransient(true);
    }

    public RepositoryView getView(String pDescriptorName) {
        return new MemoryView(pDescriptorName);
    }

    public RepositoryItemDescriptor getItemDescriptor(String pDescriptorName) {
        return new MemoryView(pDescriptorName);
    }

    /** Every stored item, of every item descriptor. */
    synchronized List<MemoryItem> allItems() {
        List<MemoryItem> all = new ArrayList<>();
        for (Map<String, MemoryItem> items : mItems.values()) all.addAll(items.values());
        return all;
    }

    /** Drops the item from every property of a stored item that refers to it. */
    public synchronized void removeReferencesTo(RepositoryItem pItem) {
        for (MemoryItem item : allItems()) {
            for (Map.Entry<String, Object> property : item.properties().entrySet()) {
                if (property.getValue() == pItem) property.setValue(null);
                else if (property.getValue() instanceof Collection) ((Collection<?>) property.getValue()).remove(pItem);
            }
        }
    }

    public void doStartService() throws ServiceException {
        if (mInitialData == null) return;
        Properties data = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(mInitialData)) {
            if (in == null) throw new ServiceException("No initial data " + mInitialData);
            data.load(in);
        } catch (java.io.IOException e) {
            throw new ServiceException(e);
        }
        List<String[]> lines = new ArrayList<>();
        for (String key : data.stringPropertyNames()) {
            String[] parts = key.split("\\.", 3);
            if (getItem(parts[1], parts[0]) == null) stored(parts[0]).put(parts[1], new MemoryItem(this, parts[1], parts[0]));
            lines.add(new String[] {parts[0], parts[1], parts[2], data.getProperty(key).trim()});
        }
        for (String[] line : lines) ((MemoryItem) getItem(line[1], line[0])).setPropertyValue(line[2], parseValue(line[3]));
        for (MemoryItem item : allItems()) item.setTransient(false);
    }

    private Object parseValue(String pValue) {
        if (pValue.startsWith("{") && pValue.endsWith("}")) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String entry : pValue.substring(1, pValue.length() - 1).split(",")) {
                if (entry.trim().isEmpty()) continue;
                String[] kv = entry.split("=", 2);
                map.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
            }
            return map;
        }
        if (pValue.startsWith("[") && pValue.endsWith("]")) {
            Set<RepositoryItem> refs = new HashSet<>();
            for (String ref : pValue.substring(1, pValue.length() - 1).split(","))
                if (!ref.trim().isEmpty()) refs.add((RepositoryItem) parseValue(ref.trim()));
            return refs;
        }
        if (!pValue.startsWith("@")) return pValue;
        String[] descAndId = pValue.substring(1).split(":", 2);
        return getItem(descAndId[1], descAndId[0]);
    }

    /** The item descriptor, view and query builder of one item type. */
    class MemoryView implements RepositoryItemDescriptor, RepositoryView, QueryBuilder {
        private final String mDescriptorName;

        MemoryView(String pDescriptorName) { mDescriptorName = pDescriptorName; }

        public String getItemDescriptorName() { return mDescriptorName; }
        public RepositoryView getRepositoryView() { return this; }
        public QueryBuilder getQueryBuilder() { return this; }
        public Query createUnconstrainedQuery() { return new Query(null, null); }
        public QueryExpression createPropertyQueryExpression(String pName) { return new QueryExpression(pName, null); }
        public QueryExpression createConstantQueryExpression(Object pValue) { return new QueryExpression(null, pValue); }

        public Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperation)
            throws RepositoryException {
            // Only EQUALS is accepted in this stub, and any other operation throws
            // RepositoryException. The platform's query builder also handles the other comparison
            // operations, such as less than and greater than.
            if (pOperation != EQUALS) throw new RepositoryException("Unsupported comparison " + pOperation);
            return new Query(pLeft, pRight);
        }

        public RepositoryItem[] executeQuery(Query pQuery) {
            List<RepositoryItem> found = new ArrayList<>();
            synchronized (MemoryRepository.this) {
                for (MemoryItem item : stored(mDescriptorName).values()) if (pQuery.matches(item)) found.add(item);
            }
            return found.isEmpty() ? null : found.toArray(new RepositoryItem[0]);
        }
    }
}
