/* Stand-in for the WSRP 1.0 type EmployerInfo: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the WSRP 1.0 type's extensions property.
 */
public class EmployerInfo implements java.io.Serializable {
    private String employer;
    private String department;
    private String jobtitle;

    public String getEmployer() { return employer; }
    public void setEmployer(String pEmployer) { employer = pEmployer; }
    public String getDepartment() { return department; }
    public void setDepartment(String pDepartment) { department = pDepartment; }
    public String getJobtitle() { return jobtitle; }
    public void setJobtitle(String pJobtitle) { jobtitle = pJobtitle; }
}
