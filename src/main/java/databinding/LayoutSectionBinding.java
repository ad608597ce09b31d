package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import co.alicia.zedi.R;

/**
 * Views of layout/layout_section.xml, a list's banner. Screens name the count and the sort menu
 * differently (tvItemCount or tvTotal, llSortType or llSort); both names hold the same view.
 */
public final class LayoutSectionBinding {
    public final LinearLayout root;
    public final LinearLayout banner;
    public final TextView tvItemCount;
    public final TextView tvTotal;
    public final LinearLayout llSortType;
    public final LinearLayout llSort;
    public final TextView tvSort;
    public final LinearLayout llFilter;
    public final ImageView ivFilter;

    private LayoutSectionBinding(View root) {
        this.root = (LinearLayout) root;
        banner = root.findViewById(R.id.banner);
        tvItemCount = root.findViewById(R.id.tv_item_count);
        tvTotal = tvItemCount;
        llSortType = root.findViewById(R.id.ll_sort_type);
        llSort = llSortType;
        tvSort = root.findViewById(R.id.tv_sort);
        llFilter = root.findViewById(R.id.ll_filter);
        ivFilter = root.findViewById(R.id.iv_filter);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutSectionBinding bind(@NonNull View root) {
        return new LayoutSectionBinding(root);
    }
}
