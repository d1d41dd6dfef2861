/* Stand-in for the WSRP 1.0 type CookieProtocol: whether and how the consumer must call initCookie. */
package oasis.names.tc.wsrp.v1.types;

public enum CookieProtocol { none, perUser, perGroup }
