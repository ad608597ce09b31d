/*
 * Caches the back button, container, title, subtitle and recycler of the leaderboard screen.
 * inflate builds the tree from the layout and attaches it only if asked and a parent exists. The
 * constructor resolves each child by its leaderboard-prefixed ID, and the root itself stays
 * private and is reached through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.alicia.zedi.R;

/** Views of layout/leaderboard_fragment.xml. */
public final class LeaderboardFragmentBinding {
    @NonNull private final View root;
    @NonNull public final View backButton;
    @NonNull public final View container;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final RecyclerView leaderboardRecycler;

    private LeaderboardFragmentBinding(@NonNull View root) {
        this.root = root;
        backButton = root.findViewById(R.id.leaderboard_back);
        container = root.findViewById(R.id.leaderboard_container);
        titleText = root.findViewById(R.id.leaderboard_title);
        subtitleText = root.findViewById(R.id.leaderboard_subtitle);
        leaderboardRecycler = root.findViewById(R.id.leaderboard_recycler);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // When this root is returned from a fragment's onCreateView, attachToParent must be false,
        // because the fragment manager adds the view itself.
        View root = inflater.inflate(R.layout.leaderboard_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new LeaderboardFragmentBinding(root);
    }
}
