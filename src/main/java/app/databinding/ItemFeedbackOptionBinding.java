/*
 * Binds one option row of a feedback question: a LinearLayout whose single bound child is a
 * CheckBox, found by id when inflate builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/item_feedback_option.xml: an option of a feedback question. */
public final class ItemFeedbackOptionBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final CheckBox cbOption;

    private ItemFeedbackOptionBinding(@NonNull LinearLayout root, @NonNull CheckBox cbOption) {
        this.root = root;
        this.cbOption = cbOption;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemFeedbackOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets parent supply layout parameters only. The row is added
        // to parent below only when attachToParent is true and parent is not null.
        View view = inflater.inflate(R.layout.item_feedback_option, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new ItemFeedbackOptionBinding((LinearLayout) view, view.findViewById(R.id.cb_option));
    }
}
