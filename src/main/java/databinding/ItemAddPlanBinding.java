/*
 * Inflates the single row that adds a validity plan. No child views are bound; callers get only
 * the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/item_add_plan.xml: the row that adds a validity plan. */
public final class ItemAddPlanBinding {
    @NonNull
    public final LinearLayout root;

    private ItemAddPlanBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemAddPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only, and addView attaches the row just when asked and
        // when parent exists.
        View view = inflater.inflate(R.layout.item_add_plan, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
        return new ItemAddPlanBinding((LinearLayout) view);
    }
}
