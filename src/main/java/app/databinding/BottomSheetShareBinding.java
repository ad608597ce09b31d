/*
 * Inflates the share bottom sheet layout and keeps direct references to its views, each looked up
 * once when the binding is built. Instances come only from inflate, since the constructor is
 * private.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import co.alicia.zedi.R;

/** Views of layout/bottom_sheet_share.xml. */
public final class BottomSheetShareBinding {
    public final LinearLayout root;
    public final ImageView ivTestType;
    public final TextView tvTestName;
    public final ImageView ivClose;
    public final TextView tvAttempts;
    public final TextView tvTestTiming;
    public final TextView tvTestUrl;
    public final TextView tvCopyLink;
    public final Button btnWhatsappShare;

    /**
     * Casts the root to LinearLayout, so a layout with another root type throws
     * ClassCastException. The lookups are unchecked, so a field is null when its id is absent from
     * the layout.
     */
    private BottomSheetShareBinding(View root) {
        this.root = (LinearLayout) root;
        ivTestType = root.findViewById(R.id.iv_test_type);
        tvTestName = root.findViewById(R.id.tv_test_name);
        ivClose = root.findViewById(R.id.iv_close);
        tvAttempts = root.findViewById(R.id.tv_attempts);
        tvTestTiming = root.findViewById(R.id.tv_test_timing);
        tvTestUrl = root.findViewById(R.id.tv_test_url);
        tvCopyLink = root.findViewById(R.id.tv_copy_link);
        btnWhatsappShare = root.findViewById(R.id.btn_whatsapp_share);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not applied, and the view is left
        // detached for the caller to add.
        return new BottomSheetShareBinding(inflater.inflate(R.layout.bottom_sheet_share, null, false));
    }
}
