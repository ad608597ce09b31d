/*
 * Holds the views of the polls layout, each looked up once by id on the inflated root. inflate
 * always inflates without attaching, then adds the root to the parent itself when asked to.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.alicia.zedi.R;

/** Views of layout/polls.xml. */
public final class PollsBinding {
    @NonNull private final View root;
    @NonNull public final View submitBtn;
    @NonNull public final View noPoll;
    @NonNull public final View mainLayout;
    @NonNull public final View pollHeader;
    @NonNull public final View pollFooter;
    @NonNull public final View pollContainer;
    @NonNull public final View portraitHeader;
    @NonNull public final View resultsContainer;
    @NonNull public final View resultsHeader;
    @NonNull public final View resultsFooter;
    @NonNull public final View answerLayout;
    @NonNull public final TextView timerTv;
    @NonNull public final TextView portraitTimerTv;
    @NonNull public final TextView pollTitleTv;
    @NonNull public final TextView questionTv;
    @NonNull public final TextView yesCountTv;
    @NonNull public final TextView noCountTv;
    @NonNull public final TextView invalidCountTv;
    @NonNull public final RecyclerView optionsRecyclerView;

    /**
     * The constructor is private, so a binding can only come from inflate.
     */
    private PollsBinding(@NonNull View root) {
        this.root = root;
        submitBtn = root.findViewById(R.id.submit_btn);
        noPoll = root.findViewById(R.id.no_poll);
        mainLayout = root.findViewById(R.id.main_layout);
        pollHeader = root.findViewById(R.id.poll_header);
        pollFooter = root.findViewById(R.id.poll_footer);
        pollContainer = root.findViewById(R.id.poll_container);
        portraitHeader = root.findViewById(R.id.portrait_header);
        resultsContainer = root.findViewById(R.id.results_container);
        resultsHeader = root.findViewById(R.id.results_header);
        resultsFooter = root.findViewById(R.id.results_footer);
        answerLayout = root.findViewById(R.id.answer_layout);
        timerTv = root.findViewById(R.id.timer_tv);
        portraitTimerTv = root.findViewById(R.id.portrait_timer_tv);
        pollTitleTv = root.findViewById(R.id.poll_title_tv);
        questionTv = root.findViewById(R.id.question_tv);
        yesCountTv = root.findViewById(R.id.yes_count_tv);
        noCountTv = root.findViewById(R.id.no_count_tv);
        invalidCountTv = root.findViewById(R.id.invalid_count_tv);
        optionsRecyclerView = root.findViewById(R.id.options_recycler_view);
    }

    /**
     * This is the inflated layout's top view, not the parent, even when attached.
     */
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PollsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root takes layout params from it, while attaching is left to
        // the next step.
        View root = inflater.inflate(R.layout.polls, parent, false);
        // Attaching here keeps the inflate call returning the layout root; inflating with attach
        // set would return the parent instead. A null parent means nothing is attached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new PollsBinding(root);
    }
}
