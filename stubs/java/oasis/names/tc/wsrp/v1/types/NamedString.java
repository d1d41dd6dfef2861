/* Stand-in for the WSRP 1.0 type NamedString: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class NamedString implements java.io.Serializable {
    private String name;
    private String value;

    public String getName() { return name; }
    public void setName(String pName) { name = pName; }
    public String getValue() { return value; }
    public void setValue(String pValue) { value = pValue; }
}
