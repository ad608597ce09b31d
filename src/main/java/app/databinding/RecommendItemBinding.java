/*
 * Holds the two views of one recommendation-recipient row: the LinearLayout root and its name
 * text. inflate builds the row from its layout, adds it to the parent only when asked, and fills
 * the public fields that callers write into. The root is cast to LinearLayout, so the layout's top
 * element must be one.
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

/** Views of layout/recommend_item.xml: a recipient of a recommendation. */
public final class RecommendItemBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvName;

    private RecommendItemBinding(@NonNull LinearLayout root, @NonNull TextView tvName) {
        this.root = root;
        this.tvName = tvName;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row itself rather than the parent, while
        // the parent still supplies layout params; the row is then added by hand only when
        // requested.
        View view = inflater.inflate(R.layout.recommend_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new RecommendItemBinding((LinearLayout) view, view.findViewById(R.id.tv_name));
    }
}
