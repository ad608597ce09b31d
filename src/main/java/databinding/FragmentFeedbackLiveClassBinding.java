/*
 * Inflates the live-class feedback form. It keeps direct references to the submit text, the title,
 * the question, the free-text box and the rating bar, so callers read the rating and the comment
 * without searching the tree again. Instances come only from the static inflate, which hands the
 * new root to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.alicia.zedi.R;

/** Views of layout/fragment_feedback_live_class.xml. */
public final class FragmentFeedbackLiveClassBinding {
    @NonNull private final View root;
    @NonNull public final TextView tvSubmit;
    @NonNull public final TextView tvRatingTitle;
    @NonNull public final TextView tvRatingQuestion;
    @NonNull public final EditText etRatingFeedback;
    @NonNull public final RatingBar ratingBar;

    /**
     * Each view is looked up once, here, under this root. The fields stay bound to this one
     * inflated tree, and a later inflate gives new views.
     */
    private FragmentFeedbackLiveClassBinding(@NonNull View root) {
        this.root = root;
        tvSubmit = root.findViewById(R.id.tv_feedback_submit);
        tvRatingTitle = root.findViewById(R.id.tv_feedback_rating_title);
        tvRatingQuestion = root.findViewById(R.id.tv_feedback_rating_question);
        etRatingFeedback = root.findViewById(R.id.et_feedback_text);
        ratingBar = root.findViewById(R.id.feedback_rating_bar);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFeedbackLiveClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // The parent is passed so the root gets layout params that fit it, but attaching is left
        // false here and done below. With attachToParent false or a null parent, the root comes
        // back detached.
        View root = inflater.inflate(R.layout.fragment_feedback_live_class, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentFeedbackLiveClassBinding(root);
    }
}
