/*
 * Inflates the student's assignment list, whose root is a swipe-to-refresh container. It binds the
 * list and an empty state made of a picture and a message, held in a nested holder. Instances come
 * only from inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import co.alicia.zedi.R;

/** Views of layout/fragment_student_assignments.xml. */
public final class FragmentStudentAssignmentsBinding {
    public final SwipeRefreshLayout root;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final EmptyLayout emptyLayout;

    /** The empty state: a picture and a message. */
    public static final class EmptyLayout {
        public final View root;
        public final ImageView emptyImage;
        public final TextView messageText;

        /**
         * Lookups run only under the empty_layout view. If that id is absent, root is null and
         * this constructor throws NullPointerException.
         */
        EmptyLayout(View root) {
            this.root = root;
            emptyImage = root.findViewById(R.id.empty_image);
            messageText = root.findViewById(R.id.message_text);
        }

        public View getRoot() {
            return root;
        }
    }

    private FragmentStudentAssignmentsBinding(View root) {
        // The cast throws ClassCastException unless the layout's top view is a SwipeRefreshLayout.
        this.root = (SwipeRefreshLayout) root;
        swipeRefreshLayout = this.root;
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyLayout = new EmptyLayout(root.findViewById(R.id.empty_layout));
    }

    public SwipeRefreshLayout getRoot() {
        return root;
    }

    public static FragmentStudentAssignmentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_student_assignments, parent, false);
        // When attachToParent is true, parent must be non-null, because addView runs without a
        // check.
        if (attachToParent) parent.addView(view);
        return new FragmentStudentAssignmentsBinding(view);
    }
}
