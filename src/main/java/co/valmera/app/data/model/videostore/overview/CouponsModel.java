package co.valmera.app.data.model.videostore.overview;

import java.util.ArrayList;

/** A coupon offered on a course, with the price breakdown it gives (the last row is the total). */
public class CouponsModel {
    public Coupon coupon;
    public ArrayList<CouponPriceDetail> priceDetails;

    public static class Coupon {
        public String code;
        public String name;
        public String description;
        public String redeemId;
    }
}
