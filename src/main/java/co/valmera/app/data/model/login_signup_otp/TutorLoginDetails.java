/*
 * Holds a tutor's sign-in answer with the premium plan. UserLoginDetails.forType builds it for the
 * tutor user type and reads each field from the user JSON.
 */
package co.valmera.app.data.model.login_signup_otp;

/** The sign-in of a tutor, with the tutor's premium plan. */
public class TutorLoginDetails extends UserLoginDetails {

    /**
     * Taken from tutorId, else from id, else -1 when neither is a number.
     */
    private int tutorId = -1;
    private String premiumType;
    /**
     * Is 0 when premiumExpiry is absent or JSON null.
     */
    private long premiumExpiry;
    private int premiumStatus;

    public int getTutorId() {
        return tutorId;
    }

    public void setTutorId(int tutorId) {
        this.tutorId = tutorId;
    }

    public String getPremiumType() {
        return premiumType;
    }

    public void setPremiumType(String premiumType) {
        this.premiumType = premiumType;
    }

    public long getPremiumExpiry() {
        return premiumExpiry;
    }

    public void setPremiumExpiry(long premiumExpiry) {
        this.premiumExpiry = premiumExpiry;
    }

    public int getPremiumStatus() {
        return premiumStatus;
    }

    public void setPremiumStatus(int premiumStatus) {
        this.premiumStatus = premiumStatus;
    }
}
