/*
 * Inflates the attach bottom sheet and holds its audio, document and image option rows and its
 * cancel and close buttons. All are typed as plain View, and each is found once by id when the
 * binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import co.alicia.zedi.R;

/** Views of layout/bottom_sheet_attach.xml. */
public final class BottomSheetAttachBinding {
    public final View root;
    public final View layoutAudio;
    public final View layoutDocument;
    public final View layoutImage;
    public final View btnCancel;
    public final View btnClose;

    private BottomSheetAttachBinding(View root) {
        this.root = root;
        layoutAudio = root.findViewById(R.id.layout_audio);
        layoutDocument = root.findViewById(R.id.layout_document);
        layoutImage = root.findViewById(R.id.layout_image);
        btnCancel = root.findViewById(R.id.btn_cancel);
        btnClose = root.findViewById(R.id.btn_close);
    }

    public View getRoot() {
        return root;
    }

    public static BottomSheetAttachBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root comes back unattached for the caller to place.
        return new BottomSheetAttachBinding(inflater.inflate(R.layout.bottom_sheet_attach, null, false));
    }
}
