/*
 * Inflates the study-material screen inside a swipe-to-refresh root. It binds the scroll area, the
 * included header, section and search blocks, and a row for one external link with its name,
 * address, creator and options icon. It also binds an add hint, an empty-state group with its
 * message, and the material list. The constructor resolves everything once, and each of the three
 * included blocks gets its own binding object whose lookups stay inside that block. The
 * one-argument inflate gives a detached root with no parent layout params.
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

/** Views of layout/fragment_study_material.xml. */
public final class FragmentStudyMaterialBinding {
    public final SwipeRefreshLayout root;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final NestedScrollView nestedScrollView;
    public final HeaderSectionBinding layoutHeader;
    public final LayoutSectionBinding layoutSection;
    public final SearchSectionBinding llCommonSearchView;
    public final LinearLayout llExternalLink;
    public final TextView tvLinkName;
    public final TextView tvLinkUrl;
    public final TextView tvLinkCreatedBy;
    public final ImageView ivOptions;
    public final TextView viewAddHint;
    public final LinearLayout llEmptyState;
    public final TextView tvEmptyMessage;
    public final RecyclerView rvStudyMaterial;

    private FragmentStudyMaterialBinding(View root) {
        // The cast throws ClassCastException unless the layout's top view is a SwipeRefreshLayout.
        this.root = (SwipeRefreshLayout) root;
        swipeRefreshLayout = this.root;
        nestedScrollView = root.findViewById(R.id.nested_scroll_view);
        // HeaderSectionBinding casts its view to LinearLayout and reads children from it, so
        // layout_header must exist with a LinearLayout on top. The alias fields it exposes all
        // point at the same header views.
        layoutHeader = HeaderSectionBinding.bind(root.findViewById(R.id.layout_header));
        layoutSection = LayoutSectionBinding.bind(root.findViewById(R.id.layout_section));
        llCommonSearchView = SearchSectionBinding.bind(root.findViewById(R.id.ll_common_search_view));
        // The link row's texts and options icon are looked up from the outer root, not from inside
        // llExternalLink. Each one resolves to the first view in the whole tree with that id.
        llExternalLink = root.findViewById(R.id.ll_external_link);
        tvLinkName = root.findViewById(R.id.tv_link_name);
        tvLinkUrl = root.findViewById(R.id.tv_link_url);
        tvLinkCreatedBy = root.findViewById(R.id.tv_link_created_by);
        ivOptions = root.findViewById(R.id.iv_options);
        viewAddHint = root.findViewById(R.id.view_add_hint);
        llEmptyState = root.findViewById(R.id.ll_empty_state);
        tvEmptyMessage = root.findViewById(R.id.tv_empty_message);
        rvStudyMaterial = root.findViewById(R.id.rv_study_material);
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentStudyMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStudyMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Inflating against parent gives fitting layout params. The root is attached only when
        // attach is true and parent is non-null.
        View root = inflater.inflate(R.layout.fragment_study_material, parent, false);
        if (attach && parent != null) {
            parent.addView(root);
        }
        return new FragmentStudyMaterialBinding(root);
    }
}
