/*
 * Inflates the folder picker: a back icon and title, a search bar, the folder list with its select
 * button, and an empty state. The search bar and empty state sit in the nested holders
 * LayoutSearch and LayoutNoData. Both are built from the whole screen root, so their lookups
 * search the entire tree rather than one included block. inflate is the only factory, and the
 * layout's top view must be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import co.alicia.zedi.R;

/** Views of layout/global_folder.xml, the folder picker. */
public final class GlobalFolderBinding {
    public final LinearLayout root;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final View searchDivider;
    public final View layoutContent;
    public final RecyclerView rvFolders;
    public final Button btnSelect;
    public final LayoutSearch layoutSearch;
    public final LayoutNoData layoutNoData;

    /** The search bar. */
    public static final class LayoutSearch {
        public final View searchContainer;
        public final EditText etSearch;
        public final ImageView ivSearchOption;

        /**
         * root here is the screen root passed by the outer constructor, so these ids are found
         * anywhere in the screen.
         */
        LayoutSearch(View root) {
            searchContainer = root.findViewById(R.id.search_container);
            etSearch = root.findViewById(R.id.et_search);
            ivSearchOption = root.findViewById(R.id.iv_search_option);
        }
    }

    /** The empty state. */
    public static final class LayoutNoData {
        public final View llNoData;
        public final TextView tvNoData;

        LayoutNoData(View root) {
            llNoData = root.findViewById(R.id.ll_no_data);
            tvNoData = root.findViewById(R.id.tv_no_data);
        }
    }

    private GlobalFolderBinding(View root) {
        // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
        this.root = (LinearLayout) root;
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        searchDivider = root.findViewById(R.id.search_divider);
        layoutContent = root.findViewById(R.id.layout_content);
        rvFolders = root.findViewById(R.id.rv_folders);
        btnSelect = root.findViewById(R.id.btn_select);
        // Both holders read from the same root as the fields above, so the order in which they are
        // built does not change what they find.
        layoutSearch = new LayoutSearch(root);
        layoutNoData = new LayoutNoData(root);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GlobalFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // The root gets parent layout params and is attached only when attach is true and parent
        // is non-null.
        View root = inflater.inflate(R.layout.global_folder, parent, false);
        if (attach && parent != null) {
            parent.addView(root);
        }
        return new GlobalFolderBinding(root);
    }
}
