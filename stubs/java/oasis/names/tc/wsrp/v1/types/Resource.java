/* Stand-in for the WSRP 1.0 type Resource: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class Resource implements java.io.Serializable {
    private String resourceName;
    private ResourceValue[] values;

    public String getResourceName() { return resourceName; }
    public void setResourceName(String pResourceName) { resourceName = pResourceName; }
    public ResourceValue[] getValues() { return values; }
    public void setValues(ResourceValue[] pValues) { values = pValues; }
}
