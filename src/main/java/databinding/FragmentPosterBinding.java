/*
 * Inflates the poster screen and binds its tag filter list, the swipe-to-refresh container, the
 * poster list and the included error block. The private constructor looks each one up once under
 * the inflated root, and inflate is the only factory.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import co.alicia.zedi.R;

/** Views of layout/fragment_poster.xml. */
public final class FragmentPosterBinding {
    @NonNull
    public final View root;
    @NonNull
    public final RecyclerView rvFilterTags;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView rvPosters;
    /** The message shown when posters could not be loaded. */
    @NonNull
    public final Included layoutError;

    /** An included layout: its root view. */
    public static final class Included {
        /**
         * Only the include's top view is kept, so its children must be found from this root by the
         * caller.
         */
        @NonNull
        public final View root;

        Included(@NonNull View root) {
            this.root = root;
        }
    }

    private FragmentPosterBinding(@NonNull View root) {
        this.root = root;
        rvFilterTags = root.findViewById(R.id.rv_filter_tags);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        rvPosters = root.findViewById(R.id.rv_posters);
        // Included only stores the view found for layout_error and makes no further lookup.
        layoutError = new Included(root.findViewById(R.id.layout_error));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated with parent for layout params and attached only when attachToParent
        // is true and parent is non-null.
        View root = inflater.inflate(R.layout.fragment_poster, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentPosterBinding(root);
    }
}
