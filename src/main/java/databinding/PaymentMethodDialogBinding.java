/*
 * Binds the payment-method dialog. inflate builds the tree and attaches it only when asked and a
 * parent is given. It then passes the root as a LinearLayout, together with its close icon and
 * recycler, to the constructor, which stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import co.alicia.zedi.R;

/** Views of layout/payment_method_dialog.xml. */
public final class PaymentMethodDialogBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final RecyclerView recyclerView;

    private PaymentMethodDialogBinding(@NonNull LinearLayout root, @NonNull ImageView btnClose, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.btnClose = btnClose;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PaymentMethodDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.payment_method_dialog, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The root cast throws ClassCastException for any other root type; the two child lookups
        // are stored as found, and are null when an ID is absent.
        return new PaymentMethodDialogBinding((LinearLayout) view, view.findViewById(R.id.btn_close), view.findViewById(R.id.recycler_view));
    }
}
