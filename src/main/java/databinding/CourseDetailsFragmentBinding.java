/*
 * Inflates the course details layout and holds its views: the trial and refresh buttons, two
 * sections, the course container, the offer group, the title and description texts, the duration
 * and resource headings with their icons, and the coupon text and icon. inflate creates the tree,
 * adds it to the parent on request, and hands the root to the private constructor, which finds
 * every view once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.alicia.zedi.R;

/** Views of layout/course_details_fragment.xml. */
public final class CourseDetailsFragmentBinding {
    /**
     * Kept private and exposed only through getRoot.
     */
    @NonNull private final View root;
    @NonNull public final View trialButton;
    @NonNull public final View refreshButton;
    @NonNull public final View sectionA;
    @NonNull public final View sectionB;
    @NonNull public final View container;
    @NonNull public final View offerGroup;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvDescription;
    @NonNull public final TextView tvDurationHeading;
    @NonNull public final TextView tvDurationSubHeading;
    @NonNull public final TextView tvResourceHeading;
    @NonNull public final TextView tvResourceSubHeading;
    @NonNull public final TextView tvCouponText;
    @NonNull public final ImageView ivImage;
    @NonNull public final ImageView ivDurationIcon;
    @NonNull public final ImageView ivResourceIcon;
    @NonNull public final ImageView ivCouponIcon;

    private CourseDetailsFragmentBinding(@NonNull View root) {
        this.root = root;
        trialButton = root.findViewById(R.id.trial_button);
        refreshButton = root.findViewById(R.id.refresh_button);
        sectionA = root.findViewById(R.id.section_a);
        sectionB = root.findViewById(R.id.section_b);
        // Some field names differ from their ids: container reads course_container, tvTitle reads
        // tv_course_title and ivImage reads iv_course_image, so search by id when tracing a field
        // into the layout.
        container = root.findViewById(R.id.course_container);
        offerGroup = root.findViewById(R.id.offer_group);
        tvTitle = root.findViewById(R.id.tv_course_title);
        tvDescription = root.findViewById(R.id.tv_course_description);
        tvDurationHeading = root.findViewById(R.id.tv_duration_heading);
        tvDurationSubHeading = root.findViewById(R.id.tv_duration_sub_heading);
        tvResourceHeading = root.findViewById(R.id.tv_resource_heading);
        tvResourceSubHeading = root.findViewById(R.id.tv_resource_sub_heading);
        tvCouponText = root.findViewById(R.id.tv_coupon_text);
        ivImage = root.findViewById(R.id.iv_course_image);
        ivDurationIcon = root.findViewById(R.id.iv_duration_icon);
        ivResourceIcon = root.findViewById(R.id.iv_resource_icon);
        ivCouponIcon = root.findViewById(R.id.iv_coupon_icon);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CourseDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the root itself; the parent, when given,
        // only sizes the root's LayoutParams, and attaching happens below.
        View root = inflater.inflate(R.layout.course_details_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new CourseDetailsFragmentBinding(root);
    }
}
