/*
 * Holds the views of the SMS recharge dialog layout: a slider, three text views and a cancel and a
 * confirm button, all looked up once when inflate builds the binding. Callers reach the views
 * through the final fields, and getRoot gives the top LinearLayout to place in a dialog.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

/** Views of layout/dialog_sms_recharge.xml. */
public final class DialogSmsRechargeBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Slider slider;
    @NonNull
    public final TextView tvMinCoins;
    @NonNull
    public final TextView tvMaxCoins;
    @NonNull
    public final TextView tvSmsCount;
    @NonNull
    public final MaterialButton btnCancel;
    @NonNull
    public final MaterialButton btnConfirm;

    private DialogSmsRechargeBinding(@NonNull LinearLayout root, @NonNull Slider slider, @NonNull TextView tvMinCoins,
            @NonNull TextView tvMaxCoins, @NonNull TextView tvSmsCount, @NonNull MaterialButton btnCancel,
            @NonNull MaterialButton btnConfirm) {
        this.root = root;
        this.slider = slider;
        this.tvMinCoins = tvMinCoins;
        this.tvMaxCoins = tvMaxCoins;
        this.tvSmsCount = tvSmsCount;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogSmsRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout parameters.
        // Attaching, if asked, is done by the explicit addView below, and is skipped when parent
        // is null.
        View view = inflater.inflate(R.layout.dialog_sms_recharge, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The layout root must be a LinearLayout or this cast throws ClassCastException. Each
        // child is found by id inside the inflated view, not inside the parent.
        return new DialogSmsRechargeBinding((LinearLayout) view, view.findViewById(R.id.slider),
                view.findViewById(R.id.tv_min_coins), view.findViewById(R.id.tv_max_coins),
                view.findViewById(R.id.tv_sms_count), view.findViewById(R.id.btn_cancel),
                view.findViewById(R.id.btn_confirm));
    }
}
