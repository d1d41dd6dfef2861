/* Stand-in for the WSRP 1.0 type Extension: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

public class Extension implements java.io.Serializable {
}
