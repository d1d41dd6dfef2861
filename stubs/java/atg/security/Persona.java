/* Stand-in for the host platform's persona: one role of a user, equal by name. */
package atg.security;

public class Persona {
    private final String mName;

    public Persona(String pName) { mName = pName; }
    public String getName() { return mName; }
    public boolean equals(Object pOther) { return pOther instanceof Persona && mName.equals(((Persona) pOther).mName); }
    public int hashCode() { return mName.hashCode(); }
}
