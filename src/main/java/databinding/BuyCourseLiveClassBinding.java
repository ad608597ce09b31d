/*
 * Inflates the buy-course layout and holds its views: the close, open-course, view-coupon and buy
 * buttons, the offers section, the course image, the name, duration, material, price,
 * original-price, discount and coupon texts, and the tag list. inflate builds the view tree,
 * attaches it if asked, then passes the root to the private constructor, which looks each view up
 * once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.alicia.zedi.R;

/** Views of layout/buy_course_live_class.xml. */
public final class BuyCourseLiveClassBinding {
    /**
     * Private, unlike the view fields, and read only through getRoot.
     */
    @NonNull private final View root;
    @NonNull public final View ivDialogClose;
    @NonNull public final View btnOpenCourse;
    @NonNull public final View btnViewCoupon;
    @NonNull public final View btnBuyNow;
    @NonNull public final View tvCourseOffers;
    @NonNull public final View llExcitingOffers;
    @NonNull public final ImageView ivCourseImage;
    @NonNull public final TextView tvCourseName;
    @NonNull public final TextView tvCourseDuration;
    @NonNull public final TextView tvCourseMaterial;
    @NonNull public final TextView tvCoursePrice;
    @NonNull public final TextView tvOriginalPrice;
    @NonNull public final TextView tvDiscountPercent;
    @NonNull public final TextView tvCouponText;
    @NonNull public final RecyclerView rvCourseTags;

    /**
     * Each lookup searches the whole tree under root; if an id is used twice in the layout, the
     * field gets the first match that findViewById meets.
     */
    private BuyCourseLiveClassBinding(@NonNull View root) {
        this.root = root;
        ivDialogClose = root.findViewById(R.id.iv_dialog_close);
        btnOpenCourse = root.findViewById(R.id.btn_open_course);
        btnViewCoupon = root.findViewById(R.id.btn_view_coupon);
        btnBuyNow = root.findViewById(R.id.btn_buy_now);
        tvCourseOffers = root.findViewById(R.id.tv_course_offers);
        llExcitingOffers = root.findViewById(R.id.ll_exciting_offers);
        ivCourseImage = root.findViewById(R.id.iv_course_image);
        tvCourseName = root.findViewById(R.id.tv_course_name);
        tvCourseDuration = root.findViewById(R.id.tv_course_duration);
        tvCourseMaterial = root.findViewById(R.id.tv_course_material);
        tvCoursePrice = root.findViewById(R.id.tv_course_price);
        tvOriginalPrice = root.findViewById(R.id.tv_original_price);
        tvDiscountPercent = root.findViewById(R.id.tv_discount_percent);
        tvCouponText = root.findViewById(R.id.tv_coupon_text);
        rvCourseTags = root.findViewById(R.id.rv_course_tags);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static BuyCourseLiveClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the root itself rather
        // than the parent, and the parent only supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.buy_course_live_class, parent, false);
        // Attaching is skipped when there is no parent, whatever attachToParent says; for example,
        // inflate(inflater, null, true) returns a detached root.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new BuyCourseLiveClassBinding(root);
    }
}
