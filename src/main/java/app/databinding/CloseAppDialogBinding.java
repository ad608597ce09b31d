/*
 * Binds the close-app dialog layout. inflate builds the view tree, bind finds the four text views
 * and fails fast on any missing one, and the private constructor only stores what bind hands it.
 * The one-argument inflate delegates with no parent and no attaching.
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

/** Views of layout/close_app_dialog.xml. */
public final class CloseAppDialogBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvSubDesc;
    @NonNull
    public final TextView tvNo;
    @NonNull
    public final TextView tvYes;

    private CloseAppDialogBinding(@NonNull LinearLayout root,
            @NonNull TextView tvDesc,
            @NonNull TextView tvSubDesc,
            @NonNull TextView tvNo,
            @NonNull TextView tvYes) {
        this.root = root;
        this.tvDesc = tvDesc;
        this.tvSubDesc = tvSubDesc;
        this.tvNo = tvNo;
        this.tvYes = tvYes;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CloseAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CloseAppDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so parent only supplies layout params. The view is added by
        // hand only when attachToParent is true and parent is non-null, so passing true with a
        // null parent returns an unattached view.
        View view = inflater.inflate(R.layout.close_app_dialog, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CloseAppDialogBinding bind(@NonNull View rootView) {
        // Ids are checked in the order tv_desc, tv_sub_desc, tv_no, tv_yes; the first absent one
        // throws, and the rest are not looked up.
        TextView tvDesc = require(rootView.<TextView>findViewById(R.id.tv_desc), "tv_desc");
        TextView tvSubDesc = require(rootView.<TextView>findViewById(R.id.tv_sub_desc), "tv_sub_desc");
        TextView tvNo = require(rootView.<TextView>findViewById(R.id.tv_no), "tv_no");
        TextView tvYes = require(rootView.<TextView>findViewById(R.id.tv_yes), "tv_yes");
        // The root must be a LinearLayout, or this cast throws ClassCastException even after all
        // four lookups have succeeded.
        return new CloseAppDialogBinding((LinearLayout) rootView,
                tvDesc,
                tvSubDesc,
                tvNo,
                tvYes);
    }

    /**
     * Passes a found view through unchanged; idName is used only in the exception message.
     */
    private static <T extends View> T require(@Nullable T view, String idName) {
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }
}
