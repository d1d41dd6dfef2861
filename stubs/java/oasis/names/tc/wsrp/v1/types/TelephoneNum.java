/* Stand-in for the WSRP 1.0 type TelephoneNum: a serializable bean. */
package oasis.names.tc.wsrp.v1.types;

/**
 * Lacks the extensions field of the WSRP 1.0 type.
 */
public class TelephoneNum implements java.io.Serializable {
    private String intcode;
    private String loccode;
    private String number;
    private String ext;
    private String comment;

    public String getIntcode() { return intcode; }
    public void setIntcode(String pIntcode) { intcode = pIntcode; }
    public String getLoccode() { return loccode; }
    public void setLoccode(String pLoccode) { loccode = pLoccode; }
    public String getNumber() { return number; }
    public void setNumber(String pNumber) { number = pNumber; }
    public String getExt() { return ext; }
    public void setExt(String pExt) { ext = pExt; }
    public String getComment() { return comment; }
    public void setComment(String pComment) { comment = pComment; }
}
