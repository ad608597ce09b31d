/*
 * Binds one chosen sub-category entry. inflate creates the row and optionally attaches it, then
 * passes the root cast to LinearLayout, plus its name text and delete icon, to the constructor,
 * which only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/item_sub_category.xml: a chosen sub-category with its delete button. */
public final class ItemSubCategoryBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ImageView ivDelete;

    private ItemSubCategoryBinding(@NonNull LinearLayout root, @NonNull TextView tvName, @NonNull ImageView ivDelete) {
        this.root = root;
        this.tvName = tvName;
        this.ivDelete = ivDelete;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemSubCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_sub_category, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout; the two
        // child lookups return null for an absent ID and are stored as returned.
        return new ItemSubCategoryBinding((LinearLayout) view, view.findViewById(R.id.tv_name), view.findViewById(R.id.iv_delete));
    }
}
