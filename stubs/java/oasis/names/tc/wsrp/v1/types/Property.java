/* Stand-in for the WSRP 1.0 type Property: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class Property implements java.io.Serializable {
    private String name;
    private String stringValue;

    public String getName() { return name; }
    public void setName(String pName) { name = pName; }
    public String getStringValue() { return stringValue; }
    public void setStringValue(String pStringValue) { stringValue = pStringValue; }
}
