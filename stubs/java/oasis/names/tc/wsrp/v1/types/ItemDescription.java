/* Stand-in for the WSRP 1.0 type ItemDescription: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's extensions property.
 */
public class ItemDescription implements java.io.Serializable {
    private String itemName;
    private LocalizedString description;

    public String getItemName() { return itemName; }
    public void setItemName(String pItemName) { itemName = pItemName; }
    public LocalizedString getDescription() { return description; }
    public void setDescription(LocalizedString pDescription) { description = pDescription; }
}
