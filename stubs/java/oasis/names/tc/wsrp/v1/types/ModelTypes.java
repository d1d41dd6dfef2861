/* Stand-in for the WSRP 1.0 type ModelTypes: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class ModelTypes implements java.io.Serializable {
}
