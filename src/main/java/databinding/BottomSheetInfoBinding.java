/*
 * Inflates the info bottom sheet with no parent and holds its root and its close button, which is
 * found once by id; the root is returned unattached.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import co.alicia.zedi.R;

/** Views of layout/bottom_sheet_info.xml. */
public final class BottomSheetInfoBinding {
    public final View root;
    public final View btnClose;

    private BottomSheetInfoBinding(View root) {
        this.root = root;
        btnClose = root.findViewById(R.id.btn_close);
    }

    public View getRoot() {
        return root;
    }

    public static BottomSheetInfoBinding inflate(LayoutInflater inflater) {
        return new BottomSheetInfoBinding(inflater.inflate(R.layout.bottom_sheet_info, null, false));
    }
}
