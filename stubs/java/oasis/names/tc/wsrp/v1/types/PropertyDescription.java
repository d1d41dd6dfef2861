/* Stand-in for the WSRP 1.0 type PropertyDescription: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class PropertyDescription implements java.io.Serializable {
    private String name;
    private javax.xml.namespace.QName type;
    private LocalizedString label;
    private LocalizedString hint;

    public String getName() { return name; }
    public void setName(String pName) { name = pName; }
    public javax.xml.namespace.QName getType() { return type; }
    public void setType(javax.xml.namespace.QName pType) { type = pType; }
    public LocalizedString getLabel() { return label; }
    public void setLabel(LocalizedString pLabel) { label = pLabel; }
    public LocalizedString getHint() { return hint; }
    public void setHint(LocalizedString pHint) { hint = pHint; }
}
