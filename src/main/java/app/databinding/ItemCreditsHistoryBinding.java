/*
 * Binds a row of the credits history list: a LinearLayout root with text views for the amount, the
 * action and the date, found by id once in inflate and then read from the final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/item_credits_history.xml. */
public final class ItemCreditsHistoryBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvDate;

    private ItemCreditsHistoryBinding(@NonNull LinearLayout root, @NonNull TextView tvAmount,
            @NonNull TextView tvAction, @NonNull TextView tvDate) {
        this.root = root;
        this.tvAmount = tvAmount;
        this.tvAction = tvAction;
        this.tvDate = tvDate;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemCreditsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so parent, if present, only shapes the
        // layout parameters. The addView below attaches only when asked and when parent is not
        // null.
        View view = inflater.inflate(R.layout.item_credits_history, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // A root that is not a LinearLayout makes this cast throw.
        return new ItemCreditsHistoryBinding((LinearLayout) view, view.findViewById(R.id.tv_amount),
                view.findViewById(R.id.tv_action), view.findViewById(R.id.tv_date));
    }
}
