/*
 * Inflates a credit row with a label and an amount. The row's views are found right after
 * inflation and handed to a constructor that only stores them. inflate is the only factory.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/item_credit_info.xml. */
public final class ItemCreditInfoBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvCreditText;
    @NonNull
    public final TextView tvCreditAmount;

    /**
     * Takes views that are already found; no lookup or null check happens here.
     */
    private ItemCreditInfoBinding(@NonNull LinearLayout root, @NonNull TextView tvCreditText,
            @NonNull TextView tvCreditAmount) {
        this.root = root;
        this.tvCreditText = tvCreditText;
        this.tvCreditAmount = tvCreditAmount;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemCreditInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent supplies layout params only, and the row is attached just when asked and when
        // parent is non-null.
        View view = inflater.inflate(R.layout.item_credit_info, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The cast requires a LinearLayout on top. The two texts are found under the new view and
        // passed in label, amount order, matching the constructor's parameters.
        return new ItemCreditInfoBinding((LinearLayout) view, view.findViewById(R.id.tv_credit_text),
                view.findViewById(R.id.tv_credit_amount));
    }
}
