/* Stand-in for the WSRP 1.0 type PersonName: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's extensions property.
 */
public class PersonName implements java.io.Serializable {
    private String prefix;
    private String given;
    private String family;
    private String middle;
    private String suffix;
    private String nickname;

    public String getPrefix() { return prefix; }
    public void setPrefix(String pPrefix) { prefix = pPrefix; }
    public String getGiven() { return given; }
    public void setGiven(String pGiven) { given = pGiven; }
    public String getFamily() { return family; }
    public void setFamily(String pFamily) { family = pFamily; }
    public String getMiddle() { return middle; }
    public void setMiddle(String pMiddle) { middle = pMiddle; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String pSuffix) { suffix = pSuffix; }
    public String getNickname() { return nickname; }
    public void setNickname(String pNickname) { nickname = pNickname; }
}
