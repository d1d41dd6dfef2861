/* Stand-in for the WSRP 1.0 type Postal: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 Postal type.
 */
public class Postal implements java.io.Serializable {
    private String name;
    private String street;
    private String city;
    private String stateprov;
    private String postalcode;
    private String country;
    private String organization;

    public String getName() { return name; }
    public void setName(String pName) { name = pName; }
    public String getStreet() { return street; }
    public void setStreet(String pStreet) { street = pStreet; }
    public String getCity() { return city; }
    public void setCity(String pCity) { city = pCity; }
    public String getStateprov() { return stateprov; }
    public void setStateprov(String pStateprov) { stateprov = pStateprov; }
    public String getPostalcode() { return postalcode; }
    public void setPostalcode(String pPostalcode) { postalcode = pPostalcode; }
    public String getCountry() { return country; }
    public void setCountry(String pCountry) { country = pCountry; }
    public String getOrganization() { return organization; }
    public void setOrganization(String pOrganization) { organization = pOrganization; }
}
