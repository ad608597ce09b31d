package co.valmera.app.data.model.videostore.overview;

/** Server response: the coupon that gives a course its largest discount, if any. */
public class CourseMaxDiscountCouponModel {
    public Data data;

    public static class Data {
        public OptimumCoupon optimumCouponModel;
    }

    public static class OptimumCoupon {
        public Integer hasCoupon;
        public Float maxDiscount;
        public CouponsModel.Coupon coupon;
    }
}
