/*
 * Inflates one attendance row. It binds the student's name and avatar, a rating text, a feedback
 * icon, an action area and two radio buttons. Instances come only from inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import co.alicia.zedi.R;

/** Views of layout/item_attendance.xml. */
public final class ItemAttendanceBinding {
    public final View root;
    public final TextView tvStudentName;
    public final ImageView ivAvatar;
    public final TextView tvRating;
    public final ImageView ivFeedback;
    /**
     * llAction is typed as plain View, so only View members are reachable on it without a cast.
     */
    public final View llAction;
    public final RadioButton rbLeft;
    public final RadioButton rbRight;

    private ItemAttendanceBinding(View root) {
        this.root = root;
        tvStudentName = root.findViewById(R.id.tv_student_name);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        tvRating = root.findViewById(R.id.tv_rating);
        ivFeedback = root.findViewById(R.id.iv_feedback);
        llAction = root.findViewById(R.id.ll_action);
        rbLeft = root.findViewById(R.id.rb_left);
        rbRight = root.findViewById(R.id.rb_right);
    }

    public View getRoot() {
        return root;
    }

    public static ItemAttendanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is used for layout params without attaching. When attachToParent is true, parent
        // must be non-null, as addView is called without a check.
        View view = inflater.inflate(R.layout.item_attendance, parent, false);
        if (attachToParent) parent.addView(view);
        return new ItemAttendanceBinding(view);
    }
}
