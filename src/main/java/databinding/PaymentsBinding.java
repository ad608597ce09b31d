/*
 * Binds the payments screen: a swipe-to-refresh root holding a list and an included empty state.
 * The constructor casts the root, keeps it under two names and finds the recycler. It then wraps
 * the view with ID layout_empty in EmptyLayout, which looks up the title, subtitle and action
 * button inside it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import co.alicia.zedi.R;

/** Views of layout/fragment_payments.xml. */
public final class PaymentsBinding {
    public final SwipeRefreshLayout root;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final EmptyLayout layoutEmpty;

    /** The empty state: a title, a subtitle and a tutor's action. */
    public static final class EmptyLayout {
        public final View root;
        public final TextView tvTitle;
        public final TextView tvSubtitle;
        public final Button btnAction;

        /**
         * Searches only within the included view, so these IDs resolve inside the empty state even
         * if the screen uses them elsewhere.
         */
        EmptyLayout(View root) {
            this.root = root;
            tvTitle = root.findViewById(R.id.tv_title);
            tvSubtitle = root.findViewById(R.id.tv_subtitle);
            btnAction = root.findViewById(R.id.btn_action);
        }

        public View getRoot() {
            return root;
        }
    }

    private PaymentsBinding(View root) {
        this.root = (SwipeRefreshLayout) root;
        swipeRefreshLayout = this.root;
        recyclerView = root.findViewById(R.id.recycler_view);
        // If layout_empty is absent, the lookup returns null and EmptyLayout's first findViewById
        // throws NullPointerException.
        layoutEmpty = new EmptyLayout(root.findViewById(R.id.layout_empty));
    }

    public SwipeRefreshLayout getRoot() {
        return root;
    }

    public static PaymentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_payments, parent, false);
        if (attachToParent) parent.addView(view);
        return new PaymentsBinding(view);
    }
}
