/*
 * Gives named access to the batch screen's search, sort control, count text, list, empty state and
 * footer buttons. Unlike the inflating bindings, it only binds: bind wraps a view tree that was
 * already created elsewhere, and the constructor looks up all fourteen children under it once. It
 * never inflates or attaches anything, so the caller owns the tree.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import co.alicia.zedi.R;

/** Views of layout/layout_batch.xml. */
public final class LayoutBatchBinding {
    @NonNull
    public final View root;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final View searchOverlay;
    @NonNull
    public final View sortButton;
    @NonNull
    public final TextView sortText;
    @NonNull
    public final View contentLayout;
    @NonNull
    public final TextView batchCountText;
    @NonNull
    public final View listContainer;
    @NonNull
    public final RecyclerView batchRecycler;
    @NonNull
    public final View emptyStateLayout;
    @NonNull
    public final View batchesLayout;
    @NonNull
    public final TextView emptyMessage;
    @NonNull
    public final View footerLayout;
    @NonNull
    public final View materialsButton;
    @NonNull
    public final View batchCodeButton;

    private LayoutBatchBinding(@NonNull View root) {
        this.root = root;
        searchView = root.findViewById(R.id.search_view);
        searchOverlay = root.findViewById(R.id.search_overlay);
        sortButton = root.findViewById(R.id.sort_button);
        sortText = root.findViewById(R.id.sort_text);
        contentLayout = root.findViewById(R.id.content_layout);
        batchCountText = root.findViewById(R.id.batch_count_text);
        listContainer = root.findViewById(R.id.list_container);
        batchRecycler = root.findViewById(R.id.batch_recycler);
        emptyStateLayout = root.findViewById(R.id.empty_state_layout);
        batchesLayout = root.findViewById(R.id.batches_layout);
        emptyMessage = root.findViewById(R.id.empty_message);
        footerLayout = root.findViewById(R.id.footer_layout);
        materialsButton = root.findViewById(R.id.materials_button);
        batchCodeButton = root.findViewById(R.id.batch_code_button);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * findViewById searches the whole subtree under root and returns the first match, so each ID
     * here should occur once within it; an absent ID leaves its field null.
     */
    @NonNull
    public static LayoutBatchBinding bind(@NonNull View root) {
        return new LayoutBatchBinding(root);
    }
}
