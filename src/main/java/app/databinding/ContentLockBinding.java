/*
 * Inflates the lock content layout and keeps its lock-time text and close button, found once in
 * the constructor without null checks, so either field is null if its id is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/content_lock.xml. */
public final class ContentLockBinding {
    public final LinearLayout root;
    public final TextView tvLockTime;
    public final Button btnClose;

    private ContentLockBinding(View root) {
        this.root = (LinearLayout) root;
        tvLockTime = root.findViewById(R.id.tv_lock_time);
        btnClose = root.findViewById(R.id.btn_close);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContentLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Parent only supplies layout params here; the view joins it only when attach is true and
        // parent is non-null.
        View view = inflater.inflate(R.layout.content_lock, parent, false);
        if (attach && parent != null) {
            parent.addView(view);
        }
        return new ContentLockBinding(view);
    }
}
