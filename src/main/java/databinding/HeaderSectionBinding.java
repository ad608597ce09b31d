package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import co.alicia.zedi.R;

/**
 * Views of layout/header_section.xml, a list's header with Add. Screens name the header, its text
 * and Add differently (root or llItemAnnouncementsHeader; tvHeaderInfo, tvHeaderMessage or
 * tvHeaderDescription; tvAdd, llAddResource or btnAddTest); each name holds the same view.
 */
public final class HeaderSectionBinding {
    public final LinearLayout root;
    public final LinearLayout llItemAnnouncementsHeader;
    public final FrameLayout headerIconContainer;
    public final ImageView ivHeaderIcon;
    public final TextView tvHeaderInfo;
    public final TextView tvHeaderMessage;
    public final TextView tvHeaderDescription;
    public final TextView tvAdd;
    public final TextView llAddResource;
    public final TextView btnAddTest;

    private HeaderSectionBinding(View root) {
        this.root = (LinearLayout) root;
        llItemAnnouncementsHeader = this.root;
        headerIconContainer = root.findViewById(R.id.header_icon_container);
        ivHeaderIcon = root.findViewById(R.id.iv_header_icon);
        tvHeaderInfo = root.findViewById(R.id.tv_header_info);
        tvHeaderMessage = tvHeaderInfo;
        tvHeaderDescription = tvHeaderInfo;
        tvAdd = root.findViewById(R.id.tv_add);
        llAddResource = tvAdd;
        btnAddTest = tvAdd;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeaderSectionBinding bind(@NonNull View root) {
        return new HeaderSectionBinding(root);
    }
}
