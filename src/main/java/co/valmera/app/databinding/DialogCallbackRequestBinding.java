/*
 * Wraps the views of the callback-request dialog layout, which is inflated once and found by id
 * once, so callers reach each view without repeated lookups. inflate is the only way to build the
 * binding. It inflates the layout, optionally adds it to the parent, and then hands the new root
 * to the private constructor, which looks up every child view under it.
 */
package co.valmera.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/dialog_callback_request.xml. */
public final class DialogCallbackRequestBinding {
    @NonNull
    public final View root;
    @NonNull
    public final TextView tvNamaste;
    @NonNull
    public final TextView tvServiceTimings;
    @NonNull
    public final TextView tvSelectedTutor;
    @NonNull
    public final Spinner spinnerTutors;
    @NonNull
    public final View clCallMe;
    @NonNull
    public final View clOkay;
    @NonNull
    public final TextView tvReceivedHeader;
    @NonNull
    public final ImageView ivCall;
    @NonNull
    public final TextView tvReceivedMsgSubHeader;
    @NonNull
    public final Button btnCallMe;

    /**
     * Private, so only inflate builds a binding. Each findViewById searches the subtree of root,
     * so root must already hold the inflated dialog layout.
     */
    private DialogCallbackRequestBinding(@NonNull View root) {
        this.root = root;
        tvNamaste = root.findViewById(R.id.tv_namaste);
        tvServiceTimings = root.findViewById(R.id.tv_service_timings);
        tvSelectedTutor = root.findViewById(R.id.tv_selected_tutor);
        spinnerTutors = root.findViewById(R.id.spinner_tutors);
        clCallMe = root.findViewById(R.id.cl_call_me);
        clOkay = root.findViewById(R.id.cl_okay);
        tvReceivedHeader = root.findViewById(R.id.tv_received_header);
        ivCall = root.findViewById(R.id.iv_call);
        tvReceivedMsgSubHeader = root.findViewById(R.id.tv_received_msg_sub_header);
        btnCallMe = root.findViewById(R.id.btn_call_me);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DialogCallbackRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own top view rather than the
        // parent, so root is always the dialog view. A non-null parent still supplies its layout
        // params.
        View view = inflater.inflate(R.layout.dialog_callback_request, parent, false);
        // When parent is null, attachToParent has no effect and the view stays detached. The
        // caller must then add it somewhere itself.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new DialogCallbackRequestBinding(view);
    }
}
