package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import co.alicia.zedi.R;

/**
 * Views of layout/search_section.xml, a list's search. Screens name the container and the search
 * icon differently (root or layoutSearchContainer, ivSearch or searchButton); both names hold the
 * same view.
 */
public final class SearchSectionBinding {
    public final LinearLayout root;
    public final LinearLayout layoutSearchContainer;
    public final LinearLayout llSearchHeader;
    public final TextView tvSearch;
    public final ImageView ivSearch;
    public final ImageView searchButton;
    public final SearchView searchView;

    private SearchSectionBinding(View root) {
        this.root = (LinearLayout) root;
        layoutSearchContainer = this.root;
        llSearchHeader = root.findViewById(R.id.ll_search_header);
        tvSearch = root.findViewById(R.id.tv_search);
        ivSearch = root.findViewById(R.id.iv_search);
        searchButton = ivSearch;
        searchView = root.findViewById(R.id.search_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchSectionBinding bind(@NonNull View root) {
        return new SearchSectionBinding(root);
    }
}
