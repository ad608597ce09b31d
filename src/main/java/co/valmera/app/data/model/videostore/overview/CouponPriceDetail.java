package co.valmera.app.data.model.videostore.overview;

/** One row of a price breakdown, e.g. "Coupon discount" and "-₹100". */
public class CouponPriceDetail {
    public String label;
    public String value;
}
