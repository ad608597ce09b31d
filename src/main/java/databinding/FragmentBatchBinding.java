/*
 * Inflates the batch layout, whose root is a SwipeRefreshLayout, and binds the included batch
 * layout through LayoutBatchBinding.bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import co.alicia.zedi.R;

/** Views of layout/fragment_batch.xml. */
public final class FragmentBatchBinding {
    @NonNull
    public final SwipeRefreshLayout root;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final LayoutBatchBinding layoutBatch;

    private FragmentBatchBinding(@NonNull SwipeRefreshLayout root) {
        this.root = root;
        // The refresh view is the root itself, so swipeRefresh and root are the same object.
        this.swipeRefresh = root;
        // The include is found by its include id, layout_batch, and bound as its own binding.
        this.layoutBatch = LayoutBatchBinding.bind(root.findViewById(R.id.layout_batch));
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // fragment_batch's root element must be a SwipeRefreshLayout, or this cast throws
        // ClassCastException.
        SwipeRefreshLayout root = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_batch, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentBatchBinding(root);
    }
}
