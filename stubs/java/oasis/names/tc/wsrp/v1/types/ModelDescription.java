/* Stand-in for the WSRP 1.0 type ModelDescription: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class ModelDescription implements java.io.Serializable {
    private PropertyDescription[] propertyDescriptions;
    private ModelTypes modelTypes;
    private Extension[] extensions;

    public PropertyDescription[] getPropertyDescriptions() { return propertyDescriptions; }
    public void setPropertyDescriptions(PropertyDescription[] pPropertyDescriptions) { propertyDescriptions = pPropertyDescriptions; }
    public ModelTypes getModelTypes() { return modelTypes; }
    public void setModelTypes(ModelTypes pModelTypes) { modelTypes = pModelTypes; }
    public Extension[] getExtensions() { return extensions; }
    public void setExtensions(Extension[] pExtensions) { extensions = pExtensions; }
}
