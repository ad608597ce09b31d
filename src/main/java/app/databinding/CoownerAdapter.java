/*
 * Inflates a sheet with start and end time checkboxes, their date-time and error texts, and apply
 * and cancel buttons, keeping a reference to each. Instances come only from inflate; the
 * constructor looks each view up once and does not check for missing ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/free_test_window.xml, the test window sheet (the binding's name is the app's). */
public final class CoownerAdapter {
    public final LinearLayout root;
    public final CheckBox cbStartTime;
    public final TextView tvStartDateAndTime;
    public final TextView tvStartTimeError;
    public final CheckBox cbEndTime;
    public final TextView tvEndDateAndTime;
    public final TextView tvEndTimeError;
    public final Button btnApply;
    public final Button btnCancel;

    /**
     * A root that is not a LinearLayout throws ClassCastException. Any absent id leaves its field
     * null rather than failing here, so the problem only shows on first use.
     */
    private CoownerAdapter(View root) {
        this.root = (LinearLayout) root;
        cbStartTime = root.findViewById(R.id.cb_start_time);
        tvStartDateAndTime = root.findViewById(R.id.tv_start_date_and_time);
        tvStartTimeError = root.findViewById(R.id.tv_start_time_error);
        cbEndTime = root.findViewById(R.id.cb_end_time);
        tvEndDateAndTime = root.findViewById(R.id.tv_end_date_and_time);
        tvEndTimeError = root.findViewById(R.id.tv_end_time_error);
        btnApply = root.findViewById(R.id.btn_apply);
        btnCancel = root.findViewById(R.id.btn_cancel);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CoownerAdapter inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Inflates without attaching, so parent supplies only layout params, then adds the view by
        // hand when attach is true and parent exists. With a null parent the flag is ignored.
        View root = inflater.inflate(R.layout.free_test_window, parent, false);
        if (attach && parent != null) {
            parent.addView(root);
        }
        return new CoownerAdapter(root);
    }
}
