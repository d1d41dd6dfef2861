package atg.wsrp.consumer;

import atg.apache.wsrp4j.consumer.User;
import atg.apache.wsrp4j.consumer.driver.UserImpl;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;
import atg.userprofiling.ProfileServices;

import java.security.Principal;
import java.sql.Date;
import java.util.GregorianCalendar;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.portlet.PortletRequest;

import oasis.names.tc.wsrp.v1.types.Contact;
import oasis.names.tc.wsrp.v1.types.EmployerInfo;
import oasis.names.tc.wsrp.v1.types.Online;
import oasis.names.tc.wsrp.v1.types.PersonName;
import oasis.names.tc.wsrp.v1.types.Postal;
import oasis.names.tc.wsrp.v1.types.Telecom;
import oasis.names.tc.wsrp.v1.types.TelephoneNum;
import oasis.names.tc.wsrp.v1.types.UserContext;
import oasis.names.tc.wsrp.v1.types.UserProfile;

//------------------------------------------------------------------------------
// Class UserProfileUtils
//------------------------------------------------------------------------------

public class UserProfileUtils {
    
    public static String CLASS_VERSION =
      "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/UserProfileUtils.java#2 $" +
      "$Change: 651448 $";
    /**
     * Creates and returns a new atg.apache.wsrp4j.consumer.driver.UserImpl object
     * which uses the given pRequest's Principal name as the user key.
     */
    public static User getUser(PortletRequest pRequest) {
        User user = null;
        // The portlet API yields no principal for an unauthenticated request, and then no User is
        // built at all.
        Principal userPrincipal = pRequest.getUserPrincipal();
        if (userPrincipal != null) {
            String userKey = userPrincipal.getName();
            if (user == null) {
                user = new UserImpl(userKey);
                // we look into it only when the first time was user created 
                UserContext sUserContext = new UserContext();
                // The profile comes from the current ATG profile, not from the principal's name,
                // so it matches userKey only when both describe the same logged-in user.
                sUserContext.setProfile(fillUserProfile());
                sUserContext.setUserContextKey(userKey);
                user.setUserContext(sUserContext);
            }            
        }
        // Null when the request carries no principal; callers must handle that.
        return user;
    }
    

    /**
     * Returns an WSRP1 UserProfile object filled with a sub set of the data
     * found in the current manager's user's user profile.
     */
    private static UserProfile fillUserProfile() {

        UserProfile userProfile = null;
        Profile profile = null;

        try {
            // grab the profile services object
            InitialContext ic = new InitialContext();
            // JNDI lookup in the dynamo: namespace; a NamingException leaves profile null, and an
            // empty UserProfile is returned instead.
            ProfileServices service = (ProfileServices)ic.lookup("dynamo:/atg/userprofiling/ProfileServices");
            // A null current profile takes the same path as a failed lookup: an empty UserProfile,
            // never null.
            profile = service.getCurrentProfile();
        } catch (NamingException ne) {
            // no profile available; an empty UserProfile is returned below
        }

        if (profile != null) {
            // homeAddress may be absent; every field read from it then keeps its "" default.
            RepositoryItem contactInfoItem = (RepositoryItem) profile.getPropertyValue("homeAddress");

            // create UserProfile fields
            // prefix
            String prefix = "";
            // These "" defaults hold only when homeAddress is null; a present item can still
            // return null for a property and replace them.
            String suffix = "";
            if (contactInfoItem != null)
                prefix = (String) contactInfoItem.getPropertyValue("prefix");
            // given
            String given = (String) profile.getPropertyValue("firstName");
            // family
            String family = (String) profile.getPropertyValue("lastName");
            // middle
            String middle = (String) profile.getPropertyValue("middleName");
            // suffix
            if (contactInfoItem != null)
                suffix = (String) contactInfoItem.getPropertyValue("suffix");
            // nickname needs adding to profile ?
            String nickname = "";

            // create UserProfile PersonName entry
            PersonName personName = new PersonName();
            personName.setPrefix(prefix);
            personName.setGiven(given);
            personName.setFamily(family);
            personName.setMiddle(middle);
            personName.setSuffix(suffix);
            personName.setNickname(nickname);

            // create UserProfile bdate (D.O.B.) entry
            Date bdate = (Date) profile.getPropertyValue("dateOfBirth");
            // Without a dateOfBirth the calendar stays null, so Bdate is left unset.
            GregorianCalendar calendar = null;
            // The cast above requires dateOfBirth to be a java.sql.Date; any other type throws
            // ClassCastException before this point.
            if (bdate != null) {
                // Copies the millisecond value into a plain java.util.Date before handing it to
                // the calendar.
                java.util.Date date = new java.util.Date();
                date.setTime(bdate.getTime());
                calendar = new GregorianCalendar();
                calendar.setTime(date);
            }

            // gender
            String gender = (String) profile.getPropertyValue("gender");
            // create UserProfile email entry
            String email = (String) profile.getPropertyValue("email");

            // create EmployerInfo
            String department = "";
            // Employer and department are always sent empty; only jobTitle is read, and from
            // homeAddress rather than an employer record.
            String employer = "";
            String jobTitle = "";
            if (contactInfoItem != null)
                jobTitle = (String) contactInfoItem.getPropertyValue("jobTitle");

            EmployerInfo employerInfo = new EmployerInfo();
            employerInfo.setEmployer(employer);
            employerInfo.setDepartment(department);
            employerInfo.setJobtitle(jobTitle);

            // create HomeInfo
            // postal info
            String address = "";
            // address1 goes into the Postal name and address2 into street; the WSRP Postal type
            // has no second address line.
            String street = "";
            String city = "";
            String stateprov = "";
            String postalCode = "";
            String country = "";
            String organization = "";
            if (contactInfoItem != null) {
                address = (String) contactInfoItem.getPropertyValue("address1");
                street = (String) contactInfoItem.getPropertyValue("address2");
                city = (String) contactInfoItem.getPropertyValue("city");
                stateprov = (String) contactInfoItem.getPropertyValue("state");
                postalCode = (String) contactInfoItem.getPropertyValue("postalCode");
                country = (String) contactInfoItem.getPropertyValue("country");
                organization = (String) contactInfoItem.getPropertyValue("companyName");
            }

            Postal homePostal = new Postal();
            homePostal.setName(address);
            homePostal.setStreet(street);
            homePostal.setCity(city);
            homePostal.setStateprov(stateprov);
            homePostal.setPostalcode(postalCode);
            homePostal.setCountry(country);
            homePostal.setOrganization(organization);

            // telephone info
            String tel = "";
            // The single phoneNumber string from homeAddress is the number of the home telephone
            // entry below; its international and local codes stay empty.
            if (contactInfoItem != null)
                tel = (String) contactInfoItem.getPropertyValue("phoneNumber");
            TelephoneNum homeTelephone = new TelephoneNum();
            homeTelephone.setIntcode("");
            homeTelephone.setLoccode("");
            homeTelephone.setNumber(tel);
            homeTelephone.setExt("");
            homeTelephone.setComment("");

            // fax
            String fax = "";
            // Fax follows the same rule as telephone: the faxNumber string is the number.
            if (contactInfoItem != null)
                fax = (String) contactInfoItem.getPropertyValue("faxNumber");
            TelephoneNum homeFax = new TelephoneNum();
            homeFax.setIntcode("");
            homeFax.setLoccode("");
            homeFax.setNumber(fax);
            homeFax.setExt("");
            homeFax.setComment("");

            // mobile (cell)
            TelephoneNum homeMobile = new TelephoneNum();
            // Mobile and pager are always empty because the profile has no source for them.
            homeMobile.setIntcode("");
            homeMobile.setLoccode("");
            homeMobile.setNumber("");
            homeMobile.setExt("");
            homeMobile.setComment("");

            // pager
            TelephoneNum homePager = new TelephoneNum();
            homePager.setIntcode("");
            homePager.setLoccode("");
            homePager.setNumber("");
            homePager.setExt("");
            homePager.setComment("");

            // telecom info for combining the various telephone numbers.
            Telecom homeTelecom = new Telecom();
            homeTelecom.setTelephone(homeTelephone);
            homeTelecom.setFax(homeFax);
            homeTelecom.setMobile(homeMobile);
            homeTelecom.setPager(homePager);

            // online info -- only email currently; no user url entries.
            Online homeOnline = new Online();
            // The same profile email is used for both home and business online info.
            homeOnline.setEmail(email);
            homeOnline.setUri("");

            // contact info aggregates the rest of the information
            // into a single element -- all the aggregate info is a
            // the "home*" elements -- like home address info and
            // this "info" section ...
            Contact homeInfo = new Contact();
            homeInfo.setPostal(homePostal);
            homeInfo.setOnline(homeOnline);
            homeInfo.setTelecom(homeTelecom);

            // create businessInfo
            // postal info
            Postal businessPostal = new Postal();
            // Business contact data is always empty apart from the shared email.
            businessPostal.setName("");
            businessPostal.setStreet("");
            businessPostal.setCity("");
            businessPostal.setStateprov("");
            businessPostal.setPostalcode("");
            businessPostal.setCountry("");
            businessPostal.setOrganization("");

            // telephone
            TelephoneNum businessTelephone = new TelephoneNum();
            businessTelephone.setIntcode("");
            businessTelephone.setLoccode("");
            businessTelephone.setNumber("");
            businessTelephone.setExt("");
            businessTelephone.setComment("");
            // fax
            TelephoneNum businessFax = new TelephoneNum();
            businessFax.setIntcode("");
            businessFax.setLoccode("");
            businessFax.setNumber("");
            businessFax.setExt("");
            businessFax.setComment("");
            // mobile
            TelephoneNum businessMobile = new TelephoneNum();
            businessMobile.setIntcode("");
            businessMobile.setLoccode("");
            businessMobile.setNumber("");
            businessMobile.setExt("");
            businessMobile.setComment("");
            // pager
            TelephoneNum businessPager = new TelephoneNum();
            businessPager.setIntcode("");
            businessPager.setLoccode("");
            businessPager.setNumber("");
            businessPager.setExt("");
            businessPager.setComment("");

            // telecom info for combining the various telephone numbers.
            Telecom businessTelecom = new Telecom();
            businessTelecom.setTelephone(businessTelephone);
            businessTelecom.setFax(businessFax);
            businessTelecom.setMobile(businessMobile);
            businessTelecom.setPager(businessPager);

            // online info -- only email currently; no user url entries.
            Online businessOnline = new Online();
            businessOnline.setEmail(email);
            businessOnline.setUri("");

            // contact info aggregates the rest of the information
            // into a single element -- all the aggregate info is a
            // the "business*" elements -- like business address info and
            // this "info" section ...
            Contact businessInfo = new Contact();
            businessInfo.setPostal(businessPostal);
            businessInfo.setOnline(businessOnline);
            businessInfo.setTelecom(businessTelecom);

            // create the user profile object and set its fields
            userProfile = new UserProfile();
            userProfile.setName(personName);
            userProfile.setBdate(calendar);
            userProfile.setGender(gender);
            userProfile.setHomeInfo(homeInfo);
            userProfile.setBusinessInfo(businessInfo);
            userProfile.setEmployerInfo(employerInfo);
        }

        // return an empty version -- if no data is available
        if (userProfile == null)
            userProfile = new UserProfile();

        // Never null, so callers can always pass the result to setProfile.
        return userProfile;

    } // end fillUserProfile

    
    /**
     * Constructs a user context from the incoming request (if possible) and
     * the current manager's user's user profile. If a user principal is
     * found, its name is used as the user context key.
     * 
     * User categories are not supported.
     */
    public static UserContext getUserContext(PortletRequest pRequest) {
        // Each call builds a new context and reads the current profile again; nothing is cached.
        UserContext sUserContext = new UserContext();

        // obtain user profile
        sUserContext.setProfile(fillUserProfile());

        // obtain user key
        Principal userPrincipal = pRequest.getUserPrincipal();

        // set the user context key to the user key
        if (userPrincipal != null) {
            String userKey = userPrincipal.getName();
            // Without a principal the context key stays unset.
            sUserContext.setUserContextKey(userKey);
        }

        // userCategories -- string array if supported
        sUserContext.setUserCategories(null);

        // User categories are always null.
        return sUserContext;
    } // end getUserContext(PortletRequest)

    /**
     * Constructs a user context from the incoming request (if possible) and
     * the current manager's user's user profile. If a user principal is
     * found, its name is used as the user context key.
     * 
     * User categories are not supported.
     */
    public static UserContext getUserContext(DynamoHttpServletRequest pRequest) {
        // Same as the PortletRequest overload; only the request type supplying the principal
        // differs.
        UserContext sUserContext = new UserContext();

        // obtain user profile
        sUserContext.setProfile(fillUserProfile());

        // obtain user key
        Principal userPrincipal = pRequest.getUserPrincipal();

        // set the user context key to the user key
        if (userPrincipal != null) {
            String userKey = userPrincipal.getName();
            sUserContext.setUserContextKey(userKey);
        }

        // userCategories -- string array if supported
        sUserContext.setUserCategories(null);

        return sUserContext;
    } // end getUserContext(DynamoHttpServletRequest)
    
    /**
     * Returns a default UserContext object for use when managed sessions are
     * not being used. Stores a profile with the current user's profile data, but
     * does not use any other 'user' identifying information in the context. The
     * profile data is stored so that it can be optionally retrieved by the
     * producer.
     */
    public static UserContext getUserContext() {
        // Built on every call, so it holds the profile of the user who is current now.
        UserContext sUserContext = new UserContext();

        // set default user context key name
        sUserContext.setUserContextKey("ATG-Portal");

        // set user's profile object (for managed sessions will vary per
        // user)
        sUserContext.setProfile(fillUserProfile());

        // userCategories -- string array if supported
        sUserContext.setUserCategories(null);
        // The key is always "ATG-Portal", whichever user is current.
        return sUserContext;
    } // end getUserContext()
    
}
