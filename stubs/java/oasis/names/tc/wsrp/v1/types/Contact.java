/* Stand-in for the WSRP 1.0 type Contact: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's extensions property.
 */
public class Contact implements java.io.Serializable {
    private Postal postal;
    private Telecom telecom;
    private Online online;

    public Postal getPostal() { return postal; }
    public void setPostal(Postal pPostal) { postal = pPostal; }
    public Telecom getTelecom() { return telecom; }
    public void setTelecom(Telecom pTelecom) { telecom = pTelecom; }
    public Online getOnline() { return online; }
    public void setOnline(Online pOnline) { online = pOnline; }
}
