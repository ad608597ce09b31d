package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import co.alicia.zedi.R;

/**
 * Views of layout/help_videos.xml. Screens name the button and its text differently
 * (llHelpVideoContainer or cvHelpVideosParent, tvHelpVideo or tvHelpText); both names hold the
 * same view.
 */
public final class HelpVideosBinding {
    public final LinearLayout root;
    public final LinearLayout llHelpVideoContainer;
    public final LinearLayout cvHelpVideosParent;
    public final TextView tvHelpVideo;
    public final TextView tvHelpText;

    private HelpVideosBinding(View root) {
        this.root = (LinearLayout) root;
        llHelpVideoContainer = this.root;
        cvHelpVideosParent = this.root;
        tvHelpVideo = root.findViewById(R.id.tv_help_video);
        tvHelpText = tvHelpVideo;
    }

    @NonNull
    public static HelpVideosBinding bind(@NonNull View root) {
        return new HelpVideosBinding(root);
    }
}
