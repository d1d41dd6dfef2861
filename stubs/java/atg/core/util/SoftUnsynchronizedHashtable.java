/* Stand-in for the host platform's cache table: values are held through soft references. */
package atg.core.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftUnsynchronizedHashtable {
    private final HashMap<Object, SoftReference<Object>> mTable = new HashMap<>();

    public Object get(Object pKey) {
        SoftReference<Object> ref = mTable.get(pKey);
        return (ref == null) ? null : ref.get();
    }

    public Object put(Object pKey, Object pValue) {
        SoftReference<Object> old = mTable.put(pKey, new SoftReference<>(pValue));
        return (old == null) ? null : old.get();
    }
}
