/*
 * Inflates the free-test or video list screen, whose root is a swipe-to-refresh container. It
 * binds the scroll area, the included header, section, search and help-video blocks, the
 * empty-state group and the results list. Several fields are aliases: swipeRefreshLayout is root,
 * tvEmptyTitle is tvEmptyMsg, tvEmptyDescription is tvEmptySubMsg and recyclerView is rvResources,
 * so a change made through one name shows through the other. Instances come only from inflate,
 * which hands the new root to the private constructor.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import co.alicia.zedi.R;

/**
 * Views of layout/fragment_free_test.xml, the list of videos or of free tests. The two screens name
 * the empty state's texts and the list differently (tvEmptyMsg or tvEmptyTitle, tvEmptySubMsg or
 * tvEmptyDescription, rvResources or recyclerView); both names hold the same view.
 */
public final class FragmentFreeTestBinding {
    public final SwipeRefreshLayout root;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final NestedScrollView nestedScrollView;
    public final HeaderSectionBinding layoutHeader;
    public final LayoutSectionBinding layoutSection;
    public final SearchSectionBinding llCommonSearchView;
    public final HelpVideosBinding llHelpVideos;
    public final LinearLayout llNoResources;
    public final ImageView ivEmpty;
    public final TextView tvEmptyMsg;
    public final TextView tvEmptyTitle;
    public final TextView tvEmptySubMsg;
    public final TextView tvEmptyDescription;
    public final RecyclerView rvResources;
    public final RecyclerView recyclerView;

    private FragmentFreeTestBinding(View root) {
        // The cast throws ClassCastException unless the layout's top view is a SwipeRefreshLayout.
        // Aliasing this.root rather than the View parameter keeps swipeRefreshLayout typed without
        // a second cast.
        this.root = (SwipeRefreshLayout) root;
        swipeRefreshLayout = this.root;
        nestedScrollView = root.findViewById(R.id.nested_scroll_view);
        // Each included block is found by its include id and bound by its own class, which looks
        // up children only under that block. HeaderSectionBinding casts its view to LinearLayout
        // and calls findViewById on it, so layout_header must exist with a LinearLayout on top.
        layoutHeader = HeaderSectionBinding.bind(root.findViewById(R.id.layout_header));
        layoutSection = LayoutSectionBinding.bind(root.findViewById(R.id.layout_section));
        llCommonSearchView = SearchSectionBinding.bind(root.findViewById(R.id.ll_common_search_view));
        llHelpVideos = HelpVideosBinding.bind(root.findViewById(R.id.ll_help_videos));
        llNoResources = root.findViewById(R.id.ll_no_resources);
        ivEmpty = root.findViewById(R.id.iv_empty);
        tvEmptyMsg = root.findViewById(R.id.tv_empty_msg);
        tvEmptyTitle = tvEmptyMsg;
        tvEmptySubMsg = root.findViewById(R.id.tv_empty_sub_msg);
        tvEmptyDescription = tvEmptySubMsg;
        rvResources = root.findViewById(R.id.rv_resources);
        recyclerView = rvResources;
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFreeTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Inflating against parent without attaching gives the root parent-fitting layout params.
        // The addView below attaches only when attach is true and a parent exists.
        View root = inflater.inflate(R.layout.fragment_free_test, parent, false);
        if (attach && parent != null) {
            parent.addView(root);
        }
        return new FragmentFreeTestBinding(root);
    }
}
