/*
 * Caches the icon, source, description, amount and receipt views of one transaction-history row.
 * inflate creates the row from its layout and adds it to the parent only when attachToParent is
 * true and a parent is given. The constructor then finds each child once under the new root.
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

/** Views of layout/item_transaction_history.xml. */
public final class ItemTransactionHistoryBinding {
    @NonNull
    public final View root;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvSource;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final TextView tvReceipt;

    private ItemTransactionHistoryBinding(@NonNull View root) {
        this.root = root;
        ivIcon = root.findViewById(R.id.iv_icon);
        tvSource = root.findViewById(R.id.tv_source);
        tvDescription = root.findViewById(R.id.tv_description);
        tvAmount = root.findViewById(R.id.tv_amount);
        tvReceipt = root.findViewById(R.id.tv_receipt);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching still gives the row the parent's layout
        // params, so the row's own width and height attributes apply when it is added later.
        View view = inflater.inflate(R.layout.item_transaction_history, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new ItemTransactionHistoryBinding(view);
    }
}
