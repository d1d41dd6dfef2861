/* Stand-in for the WSRP 1.0 type StateChange: how the producer may change the portlet's persistent state. */
package oasis.names.tc.wsrp.v1.types;

public enum StateChange { readWrite, cloneBeforeWrite, readOnly }
