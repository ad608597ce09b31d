package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
    public final RecyclerView recyclerView;
    @NonNull
    public final Button btnClose;

    private PaymentMethodDialogBinding(@NonNull View root) {
        this.root = (LinearLayout) root;
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.btnClose = root.findViewById(R.id.btn_close);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PaymentMethodDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new PaymentMethodDialogBinding(inflater.inflate(R.layout.payment_method_dialog, parent, attachToParent));
    }
}
