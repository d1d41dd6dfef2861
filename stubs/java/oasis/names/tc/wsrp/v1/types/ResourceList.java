/* Stand-in for the WSRP 1.0 type ResourceList: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class ResourceList implements java.io.Serializable {
    private Resource[] resources;
    private Extension[] extensions;

    public Resource[] getResources() { return resources; }
    public void setResources(Resource[] pResources) { resources = pResources; }
    public Extension[] getExtensions() { return extensions; }
    public void setExtensions(Extension[] pExtensions) { extensions = pExtensions; }
}
