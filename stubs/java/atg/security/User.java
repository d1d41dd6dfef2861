/* Stand-in for the host platform's security user: a signed-in name with the personas of its roles. */
package atg.security;

import java.util.HashSet;
import java.util.Set;

public class User {
    private final String mName;
    private final Set<Persona> mPersonas = new HashSet<>();

    public User(String pName) { mName = pName; }
    public String getName() { return mName; }
    public void addPersona(Persona pPersona) { mPersonas.add(pPersona); }
    public boolean hasPersona(Persona pPersona) { return mPersonas.contains(pPersona); }
}
