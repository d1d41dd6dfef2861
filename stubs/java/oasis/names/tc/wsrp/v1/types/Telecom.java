/* Stand-in for the WSRP 1.0 type Telecom: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class Telecom implements java.io.Serializable {
    private TelephoneNum telephone;
    private TelephoneNum fax;
    private TelephoneNum mobile;
    private TelephoneNum pager;

    public TelephoneNum getTelephone() { return telephone; }
    public void setTelephone(TelephoneNum pTelephone) { telephone = pTelephone; }
    public TelephoneNum getFax() { return fax; }
    public void setFax(TelephoneNum pFax) { fax = pFax; }
    public TelephoneNum getMobile() { return mobile; }
    public void setMobile(TelephoneNum pMobile) { mobile = pMobile; }
    public TelephoneNum getPager() { return pager; }
    public void setPager(TelephoneNum pPager) { pager = pPager; }
}
