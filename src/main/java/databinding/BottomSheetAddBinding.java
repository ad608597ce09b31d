/*
 * Inflates the add bottom sheet and holds its header row, its two option texts and its cancel
 * text, each looked up once by id when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import co.alicia.zedi.R;

/** Views of layout/bottom_sheet_add.xml. */
public final class BottomSheetAddBinding {
    public final LinearLayout root;
    public final LinearLayout llHeader;
    public final TextView tvOption1;
    public final TextView tvOption2;
    public final TextView tvCancel;

    private BottomSheetAddBinding(View root) {
        // The layout's root must be a LinearLayout; any other root makes this cast throw
        // ClassCastException.
        this.root = (LinearLayout) root;
        llHeader = root.findViewById(R.id.ll_header);
        tvOption1 = root.findViewById(R.id.tv_option_1);
        tvOption2 = root.findViewById(R.id.tv_option_2);
        tvCancel = root.findViewById(R.id.tv_cancel);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BottomSheetAddBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root comes back detached and its layout_ attributes have
        // no parent to turn them into LayoutParams.
        return new BottomSheetAddBinding(inflater.inflate(R.layout.bottom_sheet_add, null, false));
    }
}
