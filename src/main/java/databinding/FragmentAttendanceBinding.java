/*
 * Inflates the attendance layout and holds its empty-state view and the attendance list, each
 * found once by id; inflate returns the root, which is added to the parent only when
 * attachToParent is true.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import co.alicia.zedi.R;

/** Views of layout/fragment_attendance.xml. */
public final class FragmentAttendanceBinding {
    public final View root;
    public final View rlEmpty;
    public final RecyclerView rvAttendance;

    private FragmentAttendanceBinding(View root) {
        this.root = root;
        rlEmpty = root.findViewById(R.id.rl_empty);
        rvAttendance = root.findViewById(R.id.rv_attendance);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentAttendanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the root rather than the parent.
        View view = inflater.inflate(R.layout.fragment_attendance, parent, false);
        if (attachToParent) parent.addView(view);
        return new FragmentAttendanceBinding(view);
    }
}
