/* Stand-in for the WSRP 1.0 type UserProfile: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class UserProfile implements java.io.Serializable {
    private PersonName name;
    private java.util.Calendar bdate;
    private String gender;
    private EmployerInfo employerInfo;
    private Contact homeInfo;
    private Contact businessInfo;

    public PersonName getName() { return name; }
    public void setName(PersonName pName) { name = pName; }
    public java.util.Calendar getBdate() { return bdate; }
    public void setBdate(java.util.Calendar pBdate) { bdate = pBdate; }
    public String getGender() { return gender; }
    public void setGender(String pGender) { gender = pGender; }
    public EmployerInfo getEmployerInfo() { return employerInfo; }
    public void setEmployerInfo(EmployerInfo pEmployerInfo) { employerInfo = pEmployerInfo; }
    public Contact getHomeInfo() { return homeInfo; }
    public void setHomeInfo(Contact pHomeInfo) { homeInfo = pHomeInfo; }
    public Contact getBusinessInfo() { return businessInfo; }
    public void setBusinessInfo(Contact pBusinessInfo) { businessInfo = pBusinessInfo; }
}
