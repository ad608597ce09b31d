package co.valmera.app.data.model.videostore.overview;

/** The buy button under the coupons: its text and the amount it pays, in rupees. */
public class CouponButtonModel {
    public String text;
    public Float value;
}
