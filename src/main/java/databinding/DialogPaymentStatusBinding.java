/*
 * Inflates the payment status dialog and holds its close and status images, its title and message
 * texts and an apply button, each found once by id when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/dialog_payment_status.xml. */
public final class DialogPaymentStatusBinding {
    @NonNull
    public final View root;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final Button applyButton;

    /**
     * Every field is taken from this root's own subtree, so the root must be the inflated
     * dialog_payment_status layout.
     */
    private DialogPaymentStatusBinding(@NonNull View root) {
        this.root = root;
        ivClose = root.findViewById(R.id.iv_close);
        ivStatus = root.findViewById(R.id.iv_status);
        tvTitle = root.findViewById(R.id.tv_title);
        tvMessage = root.findViewById(R.id.tv_message);
        applyButton = root.findViewById(R.id.apply_button);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DialogPaymentStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that the call returns the root rather than the parent; the root
        // is added to the parent only when attachToParent is true and a parent exists.
        View view = inflater.inflate(R.layout.dialog_payment_status, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new DialogPaymentStatusBinding(view);
    }
}
