/*
 * Binds a day entry: a RelativeLayout root with the day name, a nested RecyclerView of timings,
 * and text views to add a timing or remove the day. inflate casts the root and hands it to the
 * constructor, which finds each child by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import co.alicia.zedi.R;

/** Views of layout/item_day.xml. */
public final class ItemDayBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final RelativeLayout llDay;
    @NonNull
    public final TextView tvDayName;
    @NonNull
    public final RecyclerView rvTiming;
    @NonNull
    public final TextView tvAddNew;
    @NonNull
    public final TextView tvRemoveDay;

    private ItemDayBinding(@NonNull RelativeLayout root) {
        this.root = root;
        // llDay is the root itself, not a separate child, so changes through either field affect
        // the same view.
        llDay = root;
        tvDayName = root.findViewById(R.id.tv_day_name);
        rvTiming = root.findViewById(R.id.rv_timing);
        tvAddNew = root.findViewById(R.id.tv_add_new);
        tvRemoveDay = root.findViewById(R.id.tv_remove_day);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The cast requires the layout's top element to be a RelativeLayout.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.item_day, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ItemDayBinding(root);
    }
}
