package co.valmera.app.data.model.login_signup_otp;

/** The sign-in of a guest, who has a guest id instead of an account. */
public class GuestLoginDetails extends UserLoginDetails {

    private final String guestId;

    public GuestLoginDetails(String guestId) {
        this.guestId = guestId;
    }

    public String getGuestId() {
        return guestId;
    }
}
