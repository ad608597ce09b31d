/*
 * Shows a leaderboard list during a live session using the activity-scoped LiveSessionViewModel,
 * passing the current user's id to LeaderboardAdapter. In onCreateView, setupViews saves the
 * container's inflated background, wires the back button and attaches the adapter. In
 * onViewCreated, observeViewModel feeds non-empty leaderboard data into the adapter and hides the
 * header for non-tutors while loading. The back button posts a poll tag and clears userPresence.
 */
package app.livechat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.LeaderboardFragmentBinding
import adapter.LeaderboardAdapter
import live.session.viewmodel.LiveSessionViewModel
import androidx.core.content.ContextCompat
import android.graphics.drawable.Drawable

class LeaderboardFragment : Fragment() {
    private lateinit var binding: LeaderboardFragmentBinding

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    /**
     * Saved so that when loading ends, the container gets back the exact drawable it was inflated
     * with.
     */
    private var containerBackground: Drawable? = null

    /**
     * Created lazily on first use in setupViews, after onCreate has assigned the view model it
     * reads the user id from.
     */
    private val adapter by lazy {
        LeaderboardAdapter(mLiveSessionViewModel.dataManager.getUserId().toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLiveSessionViewModel =
            ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LeaderboardFragmentBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun setupViews() {
        containerBackground = binding.container.background
        binding.backButton.setOnClickListener {
            exitLeaderboard()
        }
        binding.leaderboardRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.leaderboardRecycler.adapter = adapter
    }
    private fun observeViewModel() {
        mLiveSessionViewModel.getLeaderboardLiveData().observe(viewLifecycleOwner) {
            // Null or empty lists are ignored, so the adapter keeps its last rows.
            if (!it.isNullOrEmpty()) {
                adapter.updateData(it)
            }
        }

        mLiveSessionViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (isAdded) {
                if (mLiveSessionViewModel.isTutor) return@observe
                if (it) {
                    binding.backButton.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                    binding.subtitleText.visibility = View.GONE
                    binding.container.setBackgroundResource(0)
                    binding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), com.otpless.R.color.white))
                } else {
                    binding.backButton.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.container.background = containerBackground
                }
            }
        }
    }

    private fun exitLeaderboard() {
        // TAG is the class's simple name, "LeaderboardFragment".
        mLiveSessionViewModel.postPollTag(TAG)
        if (isAdded) {
            mLiveSessionViewModel.userPresence = false
        }
    }

    companion object {
        private val TAG = LeaderboardFragment::class.java.simpleName

        fun newInstance(): LeaderboardFragment {
            return LeaderboardFragment()
        }
    }
}
