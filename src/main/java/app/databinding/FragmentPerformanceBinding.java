/*
 * Binds the performance screen layout, whose root is a swipe-to-refresh container holding a list
 * and an empty-state block. The constructor casts the root, finds the list by id, and wraps the
 * empty-state child in EmptyState, which looks up its own picture and texts inside that child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import co.alicia.zedi.R;

/** Views of layout/fragment_performance.xml. */
public final class FragmentPerformanceBinding {
    public final SwipeRefreshLayout root;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final EmptyState layoutEmptyState;

    /** The empty state: a picture, a title and a subtitle. */
    public static final class EmptyState {
        public final View root;
        public final ImageView emptyImage;
        public final TextView emptyTitle;
        public final TextView emptySubtitle;

        EmptyState(View root) {
            this.root = root;
            emptyImage = root.findViewById(R.id.empty_image);
            emptyTitle = root.findViewById(R.id.empty_title);
            emptySubtitle = root.findViewById(R.id.empty_subtitle);
        }

        public View getRoot() {
            return root;
        }
    }

    private FragmentPerformanceBinding(View root) {
        this.root = (SwipeRefreshLayout) root;
        // The same object as root, kept under a second name.
        swipeRefreshLayout = this.root;
        recyclerView = root.findViewById(R.id.recycler_view);
        // The empty state's picture and texts are searched only within the layout_empty_state
        // view, not the whole screen.
        layoutEmptyState = new EmptyState(root.findViewById(R.id.layout_empty_state));
    }

    public SwipeRefreshLayout getRoot() {
        return root;
    }

    public static FragmentPerformanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_performance, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(view);
        return new FragmentPerformanceBinding(view);
    }
}
