package co.valmera.app.data.model.videostore.overview;

import java.util.ArrayList;

/** Server response: a course's coupons, its coupon line, and how many coupons are not listed. */
public class CourseCouponsModel {
    public Data data;

    public static class Data {
        public CouponLabelModel label;
        public ArrayList<CouponsModel> couponsList;
        public Integer inVisibleCouponCount;
    }
}
