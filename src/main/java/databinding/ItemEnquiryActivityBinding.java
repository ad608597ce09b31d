/*
 * Holds references to the seven views of one enquiry-activity item so callers can set them without
 * repeated lookups. inflate builds the view tree from the layout, adds it to a parent only when
 * asked and a parent is given, and hands the root to the private constructor, which looks up each
 * child once by ID.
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

/** Views of layout/item_enquiry_activity.xml. */
public final class ItemEnquiryActivityBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View layoutActivity;
    @NonNull
    public final View viewIndicator;
    @NonNull
    public final ImageView ivActivityType;
    @NonNull
    public final TextView tvActivityType;
    @NonNull
    public final TextView tvActivityDate;
    @NonNull
    public final TextView tvActivityTime;

    private ItemEnquiryActivityBinding(@NonNull View root) {
        this.root = root;
        layoutActivity = root.findViewById(R.id.layout_activity);
        viewIndicator = root.findViewById(R.id.view_indicator);
        ivActivityType = root.findViewById(R.id.iv_activity_type);
        tvActivityType = root.findViewById(R.id.tv_activity_type);
        tvActivityDate = root.findViewById(R.id.tv_activity_date);
        tvActivityTime = root.findViewById(R.id.tv_activity_time);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemEnquiryActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from the parent without
        // attaching the view; attaching happens below only when requested and the parent exists.
        View view = inflater.inflate(R.layout.item_enquiry_activity, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new ItemEnquiryActivityBinding(view);
    }
}
