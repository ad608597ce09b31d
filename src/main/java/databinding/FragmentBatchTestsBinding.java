/*
 * Inflates the batch tests screen and holds its views in two parts. The no-tests part has its own
 * refresh view and an add-test include. The tests-present part has a header, upper data, help
 * videos, a challenges card, a win card, search, a refreshable test list, and the add-test text
 * and button. Each included layout gets its own binding object, either a nested class here or
 * another binding's bind method, built from the include's root found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import co.alicia.zedi.R;

/** Views of layout/fragment_batch_tests.xml. */
public final class FragmentBatchTestsBinding {
    public final View root;
    public final SwipeRefreshLayout swipeRefreshNoTests;
    public final LinearLayout llNoTests;
    public final LayoutAddTest layoutAddTest;
    public final LinearLayout rlTestsPresent;
    public final LinearLayout clHeader;
    public final LinearLayout llUpperData;
    public final HelpVideosBinding llHelpVideos;
    public final TextView tvChallenges;
    public final Challenges llChallenges;
    public final WinCard llWinCard;
    public final SearchSectionBinding layoutSearch;
    /**
     * Separate from swipeRefreshNoTests, so each part has its own refresh view.
     */
    public final SwipeRefreshLayout swipeRefreshTests;
    public final RecyclerView rvTests;
    public final TextView tvAddTest;
    public final View fabAddTest;

    /** layout/layout_add_test.xml. */
    public static final class LayoutAddTest {
        public final LinearLayout llAddTest;
        public final Button btnAddTest;

        LayoutAddTest(View root) {
            // The include's root must itself be a LinearLayout; anything else throws
            // ClassCastException here.
            llAddTest = (LinearLayout) root;
            btnAddTest = root.findViewById(R.id.btn_add_test);
        }
    }

    /** layout/layout_challenges.xml. */
    public static final class Challenges {
        public final View layoutChallenges;
        public final ImageView ivBackground;
        public final ImageView ivInfoIcon;
        public final TextView tvInfoHeading;
        public final TextView tvInfoSubHeading;
        public final ImageView ivInfo2Icon;
        public final TextView tvInfo2Heading;
        public final TextView tvInfo2SubHeading;
        public final TextView tvCta;
        public final LinearLayout rlWinPoints;
        public final ImageView ivFooterLeftIcon;
        public final ImageView ivFooterRightIcon;
        public final TextView tvFooter;

        /**
         * Searches only within the challenges include, so these ids need to be unique only inside
         * it, not across the whole screen.
         */
        Challenges(View root) {
            layoutChallenges = root;
            ivBackground = root.findViewById(R.id.iv_background);
            ivInfoIcon = root.findViewById(R.id.iv_info_icon);
            tvInfoHeading = root.findViewById(R.id.tv_info_heading);
            tvInfoSubHeading = root.findViewById(R.id.tv_info_sub_heading);
            ivInfo2Icon = root.findViewById(R.id.iv_info2_icon);
            tvInfo2Heading = root.findViewById(R.id.tv_info2_heading);
            tvInfo2SubHeading = root.findViewById(R.id.tv_info2_sub_heading);
            tvCta = root.findViewById(R.id.tv_cta);
            rlWinPoints = root.findViewById(R.id.rl_win_points);
            ivFooterLeftIcon = root.findViewById(R.id.iv_footer_left_icon);
            ivFooterRightIcon = root.findViewById(R.id.iv_footer_right_icon);
            tvFooter = root.findViewById(R.id.tv_footer);
        }
    }

    /** layout/layout_win_card.xml. */
    public static final class WinCard {
        public final LinearLayout llWinPoints;
        public final ImageView ivWinLeftIcon;
        public final TextView tvWinText;

        WinCard(View root) {
            // As in LayoutAddTest, the win card's root must be a LinearLayout.
            llWinPoints = (LinearLayout) root;
            ivWinLeftIcon = root.findViewById(R.id.iv_win_left_icon);
            tvWinText = root.findViewById(R.id.tv_win_text);
        }
    }

    /**
     * The include ids layout_add_test, ll_challenges and ll_win_card must exist in the layout,
     * because each nested constructor calls findViewById on the view it receives.
     */
    private FragmentBatchTestsBinding(View root) {
        this.root = root;
        swipeRefreshNoTests = root.findViewById(R.id.swipe_refresh_no_tests);
        llNoTests = root.findViewById(R.id.ll_no_tests);
        layoutAddTest = new LayoutAddTest(root.findViewById(R.id.layout_add_test));
        rlTestsPresent = root.findViewById(R.id.rl_tests_present);
        clHeader = root.findViewById(R.id.cl_header);
        llUpperData = root.findViewById(R.id.ll_upper_data);
        // Help videos and search are bound through HelpVideosBinding.bind and
        // SearchSectionBinding.bind, each given the root of its include.
        llHelpVideos = HelpVideosBinding.bind(root.findViewById(R.id.ll_help_videos));
        tvChallenges = root.findViewById(R.id.tv_challenges);
        llChallenges = new Challenges(root.findViewById(R.id.ll_challenges));
        llWinCard = new WinCard(root.findViewById(R.id.ll_win_card));
        layoutSearch = SearchSectionBinding.bind(root.findViewById(R.id.layout_search));
        swipeRefreshTests = root.findViewById(R.id.swipe_refresh_tests);
        rvTests = root.findViewById(R.id.rv_tests);
        tvAddTest = root.findViewById(R.id.tv_add_test);
        fabAddTest = root.findViewById(R.id.fab_add_test);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBatchTestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // The root is inflated unattached so the call returns it rather than the parent; with a
        // null parent it is never attached.
        View root = inflater.inflate(R.layout.fragment_batch_tests, parent, false);
        if (attach && parent != null) {
            parent.addView(root);
        }
        return new FragmentBatchTestsBinding(root);
    }
}
