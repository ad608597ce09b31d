/*
 * Binds a timing row with a from time and a to time, each inside its own RelativeLayout, plus an
 * image view. The root is kept as a plain View, so no cast is made here; the constructor finds
 * each child by id within that root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/item_timing.xml. */
public final class ItemTimingBinding {
    @NonNull
    public final View root;
    @NonNull
    public final RelativeLayout rlDayFrom;
    @NonNull
    public final RelativeLayout rlDayTo;
    @NonNull
    public final TextView tvDayFromTime;
    @NonNull
    public final TextView tvDayToTime;
    @NonNull
    public final ImageView ivCancelClass;

    private ItemTimingBinding(@NonNull View root) {
        this.root = root;
        rlDayFrom = root.findViewById(R.id.rl_day_from);
        rlDayTo = root.findViewById(R.id.rl_day_to);
        tvDayFromTime = root.findViewById(R.id.tv_day_from_time);
        tvDayToTime = root.findViewById(R.id.tv_day_to_time);
        ivCancelClass = root.findViewById(R.id.iv_cancel_class);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemTimingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here means parent only shapes layout parameters. The addView below does
        // the attaching, and a null parent skips it even when attaching was asked.
        View root = inflater.inflate(R.layout.item_timing, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ItemTimingBinding(root);
    }
}
