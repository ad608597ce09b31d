/*
 * Shows a live-session poll inside a fragment, driven by LiveData from an activity-scoped
 * LiveSessionViewModel. Poll data flows from the results LiveData through onPollDataChanged into
 * showPoll, which sets up the header and question and hands sorted options to PollOptionsAdapter.
 * Once the list is committed, onOptionListCommitted either renders results or restores and reports
 * a selection. Timer events update a countdown until resultsShown is set. pollId and correctAnswer
 * are written on each list commit and read later when the user taps an option, so taps depend on a
 * poll having been shown first.
 */
package app.livechat

import adapters.PollOptionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import bindings.PollsBinding
import co.alicia.zedi.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.ui.antmedia.ui.session.SessionDemoTracker
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DimensionUtils
import extensions.gone
import extensions.isCorrectAnswer
import extensions.isGreaterThan
import extensions.isTrue
import extensions.isValidIndex
import extensions.isWrongAnswer
import extensions.orFalse
import extensions.toInt
import extensions.toVisibility
import extensions.visible
import events.TimerState
import live.session.viewmodel.LiveSessionViewModel

class PollsFragment : Fragment() {

    /**
     * Non-null only while a view exists; the binding getter throws if it is read outside that
     * window.
     */
    private var _binding: PollsBinding? = null
    private lateinit var viewModel: LiveSessionViewModel

    /**
     * Set by showPollResults and cleared by showPoll; while true, timer ticks and the finish event
     * only log, so the result message is not overwritten.
     */
    private var resultsShown = false
    /**
     * Taken from the poll on each commit while selection is enabled, falling back to -1, then
     * compared with the tapped position in onOptionSelected.
     */
    private var correctAnswer: Int? = -1
    /**
     * Holds the string form of the poll id, so a null id becomes the text "null".
     */
    private var pollId: String? = ""

    private val binding get() = _binding!!

    /**
     * Lazy, so one adapter lives for the whole fragment instance and outlives any single view;
     * taps come back through onOptionSelected.
     */
    private val adapter: PollOptionsAdapter by lazy { PollOptionsAdapter(::onOptionSelected) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this instance is shared with anything else that asks the same
        // activity for it.
        viewModel = ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java]
        viewModel.getStudentPollResults()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PollsBinding.inflate(inflater, container, false)
        setupListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so their callbacks touch the binding only
        // while the view exists.
        observeViewModel()
    }

    private fun setupListeners() {
        binding.submitBtn.setOnClickListener(::onSubmitClicked)
        binding.noPoll.visible()
    }

    /**
     * The tag is posted first; presence is cleared only while the fragment is still attached.
     */
    private fun onSubmitClicked(view: View) {
        viewModel.postPollTag(TAG)
        if (isAdded) {
            viewModel.setUserPresence(false)
        }
    }

    private fun observeViewModel() {
        viewModel.getPollResultsLiveData().observe(viewLifecycleOwner) { pollCreatedData ->
            onPollDataChanged(pollCreatedData)
        }
        viewModel.getPollVisibilityLiveData().observe(viewLifecycleOwner) { isVisible ->
            onPollVisibilityChanged(isVisible)
        }
        viewModel.getPollEventLiveData().observe(viewLifecycleOwner) { event ->
            onLeaderboardEvent(event)
        }
    }

    private fun onPollDataChanged(pollCreatedData: CreatedPollData?) {
        // Whether a poll exists is reported to the view model before the layout is switched.
        viewModel.setPollVisibility(pollCreatedData != null)
        if (pollCreatedData != null) {
            showPoll(pollCreatedData)
        } else {
            binding.noPoll.visible()
            binding.mainLayout.gone()
        }
    }

    private fun onPollVisibilityChanged(isVisible: Boolean) {
        // Resources and the binding need an attached fragment.
        if (!isAdded) return

        // Tutors keep the layout as it is. For others, a visible poll hides the button, header and
        // footer and swaps the rounded background for plain white, and a hidden poll restores
        // them.
        if (!viewModel.isTutor) {
            if (isVisible) {
                binding.submitBtn.visibility = View.GONE
                binding.pollHeader.visibility = View.GONE
                binding.pollFooter.visibility = View.GONE
                // Clears the drawable so the plain colour replaces it.
                binding.pollContainer.setBackgroundResource(0)
                binding.pollContainer.setBackgroundColor(
                    resources.getColor(
                        com.otpless.R.color.white
                    )
                )
            } else {
                binding.submitBtn.visibility = View.VISIBLE
                binding.pollHeader.visibility = View.VISIBLE
                binding.pollFooter.visibility = View.VISIBLE
                binding.pollContainer.setBackgroundResource(R.drawable.less_rounded_corners)
            }
        }
    }


    private fun showPoll(pollData: CreatedPollData) {
        // Reset so timer events write to the countdown again for this poll.
        resultsShown = false
        val isPortrait = viewModel.isPortraitMode()
        // Portrait uses portraitHeader and portraitTimerTv; other orientations use timerTv.
        binding.portraitHeader.visibility = isPortrait.toVisibility()
        binding.timerTv.visibility = (!isPortrait).toVisibility()
        binding.noPoll.gone()
        binding.mainLayout.visible()
        // The kind is set before the selection check below, so that check reflects this poll.
        adapter.setPollKind("${pollData.kind}")
        if (adapter.isSelectionEnabled()) {
            binding.pollTitleTv.text = getString(R.string.please_select_your_answer)
            binding.questionTv.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.shape_rectangle_filled_white_outline_black_r16
            )
            // The boxed question gets pixel margins converted from dp; the results layout uses
            // zero margins.
            setQuestionMargins(DimensionUtils.dpToPx(15f), DimensionUtils.dpToPx(16f))
        } else {
            binding.pollTitleTv.text = getString(R.string.poll_result)
            binding.questionTv.background = null
            setQuestionMargins(DimensionUtils.dpToPx(0f), DimensionUtils.dpToPx(0f))
        }

        if (pollData.question.isNullOrBlank())
            binding.questionTv.gone()
        else {
            val formattedQuestion = String.format(
                getString(R.string.question_str),
                pollData.question
            )
            binding.questionTv.text = formattedQuestion
            binding.questionTv.visible()
        }

        // Reattached on every call because the lazy adapter can outlive an earlier view.
        binding.optionsRecyclerView.adapter = adapter
        adapter.setCorrectAnswer(pollData.correctAnswer)
        adapter.setMetaDataReady(viewModel.isStudentMetaDataReady().orFalse())

        // Options are sorted by index. The callback runs only after the list is committed, so
        // onOptionListCommitted sees the adapter's current items.
        adapter.submitList(pollData.optionList?.sortedWith(OptionComparator())) {
            // triggered after list commit
            onOptionListCommitted(pollData)
        }

    }

    fun setOptionsLocked(isLocked: Boolean) {
        adapter.setLocked(isLocked)
    }

    private fun onOptionListCommitted(pollData: CreatedPollData) {
        pollId = "${pollData.pollId}"
        // Three cases: selection disabled shows results; selection enabled and unlocked restores a
        // stored choice and reports it; locked only hides the results.
        if (!adapter.isSelectionEnabled()) {
            showPollResults(pollData)
        } else if (adapter.isSelectionEnabled() && !adapter.isLocked()) {
            correctAnswer = pollData.correctAnswer ?: -1
            var index = -1
            // With hand raise on, stored student entries are matched to this poll by id, ignoring
            // case. The last match sets index; for example, an entry with selection 2 gives index
            // 2 and marks the option at sorted position 2.
            if (viewModel.isHandRaiseEnabled) {
                viewModel.getStudentPollResults()?.pollOptionsList?.forEach { pollOptionList ->
                    if ("${pollData.pollId}".equals(pollOptionList.pollId, true)) {
                        index = pollOptionList.selection ?: -1
                        markSelectedOption(pollData, pollOptionList)
                    }
                }
            }
            viewModel.setPollResultsPending(false)
            // Reports the restored position, or -1 when none matched, with -1 in the third field
            // because the answer has not been judged yet.
            viewModel.onLeaderboardOptionSelected(
                SelectedPollOption(index, "$pollId", -1)
            )
            setResultsVisibility(View.GONE)
        } else {
            setResultsVisibility(View.GONE)
        }
    }

    private fun onLeaderboardEvent(event: TimerState) {
        when (event) {
            is TimerState.Tick -> {
                if (resultsShown) {
                    println("OnLeaderboard pollResultStatsExecuted")
                } else if (viewModel.isPortraitMode()) {
                    binding.portraitTimerTv.text = getString(
                        R.string.time_left_poll,
                        event.remainingMillis / 1000
                    )
                    binding.portraitTimerTv.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_0A1629
                        )
                    )
                } else {
                    binding.timerTv.text = getString(
                        R.string.time_left_poll,
                        event.remainingMillis / 1000
                    )
                    binding.timerTv.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_32A22A
                        )
                    )
                }
            }

            is TimerState.Finished -> {
                // Once results are on screen, the finish event leaves the verdict text in place.
                if (resultsShown) {
                    println("OnLeaderboard OnPollTimerFinished")
                } else
                    showTimeOver()
            }
        }
    }

    private fun markSelectedOption(pollData: CreatedPollData, pollOptionList: SelectedPollOption) {
        // Sorts a new copy with the same comparator as showPoll, so the selection is read as a
        // position in adapter order.
        val list: MutableList<OptionData>? =
            pollData.optionList?.sortedWith(OptionComparator())?.toMutableList()
        val selectedIndex = pollOptionList.selection
        if (list != null && selectedIndex.isValidIndex()) {
            // Checks the size before indexing; for example, with 4 options, selection 3 marks the
            // fourth and selection 4 is skipped.
            if (list.size.isGreaterThan(selectedIndex ?: -1)) {
                // setSelected changes the OptionData object itself, so the poll's own option list
                // sees the flag too.
                list[selectedIndex ?: 0].setSelected(true)
                adapter.submitList(list)
            }
        }
    }

    private fun onOptionSelected(optionData: OptionData) {
        // When student metadata is ready, a tap only tracks the purchase-modal entry and updates
        // the demo poll state; no selection is recorded or forwarded.
        if (viewModel.isStudentMetaDataReady().isTrue()) {
            viewModel.clickHandler?.trackPurchaseModalOpen(
                SessionDemoTracker.DemoPurchaseEntrypoint.POLL,
                viewModel.remainingTimeText
            )
            viewModel.updateDemoPollState(false)
            return
        }
        // Only when the view model reports no active poll: marks the tapped item and clears the
        // others by index. While unlocked, it reports the selected item's adapter position and
        // whether that position equals correctAnswer, passed through toInt. For example, a tap at
        // position 1 with correctAnswer 1 reports the comparison as true.
        if (!viewModel.isPollActive()) {
            // update local state first
            adapter.currentList.forEachIndexed { index, optionData1 ->
                optionData1.setSelected(
                    optionData1.index == optionData.index
                )
                if (!adapter.isLocked() && optionData1.isSelected().orFalse()) {
                    viewModel.onLeaderboardOptionSelected(
                        SelectedPollOption(
                            index, "$pollId", (correctAnswer == index).toInt()
                        )
                    )
                }
            }
            // The items were changed in place, so a full refresh is needed to redraw them.
            adapter.notifyDataSetChanged()
        }
        // Reached on every tap that does not take the metadata branch, whatever the poll state.
        viewModel.setOptionData(optionData)
    }

    /**
     * The four result views always share one visibility.
     */
    private fun setResultsVisibility(visibility: Int) {
        binding.resultsContainer.visibility = visibility
        binding.resultsHeader.visibility = visibility
        binding.resultsFooter.visibility = visibility
        binding.answerLayout.visibility = visibility
    }

    private fun showPollResults(pollData: CreatedPollData) {
        resultsShown = true
        val isPortrait = viewModel.isPortraitMode()
        // The results panel shows only in portrait.
        setResultsVisibility(isPortrait.toVisibility())
        // Without hand raise, the verdict comes from the adapter's own selection, and it is
        // reported only while unlocked.
        if (!viewModel.isHandRaiseEnabled) {
            val timerTextView =
                if (isPortrait) binding.portraitTimerTv else binding.timerTv
            setTimerTextResult(timerTextView, adapter.getSelectedAnswer())
            if (!adapter.isLocked())
                viewModel.onLeaderboardOptionSelected(
                    SelectedPollOption(
                        adapter.getSelectedIndex(),
                        pollId ?: "", adapter.getSelectedAnswer()
                    )
                )
        }
        var correctCount = 0
        var incorrectCount = 0
        var notAttemptedCount = 0
        // Each stored entry is counted, whatever poll it belongs to; only entries for this poll,
        // with hand raise on, also mark the option and set the verdict.
        viewModel.getStudentPollResults()?.pollOptionsList?.forEach { pollOptionList ->
            if (viewModel.isHandRaiseEnabled && "${pollData.pollId}".equals(
                    pollOptionList.pollId,
                    ignoreCase = true
                )
            ) {
                markSelectedOption(pollData, pollOptionList)
                val timerTextView =
                    if (isPortrait) binding.portraitTimerTv else binding.timerTv
                setTimerTextResult(timerTextView, pollOptionList.isCorrect())
                viewModel.setPollResultsPending(false)
            }

            // Values outside the three states are left out of every count.
            when (pollOptionList.isCorrect()) {
                AppConstants.CategorySelectionState.YES.value -> correctCount++
                AppConstants.CategorySelectionState.NO.value -> incorrectCount++
                AppConstants.CategorySelectionState.INVALID.value -> notAttemptedCount++
            }
        }

        if (isPortrait) {
            binding.yesCountTv.text = correctCount.toString()
            binding.noCountTv.text = incorrectCount.toString()
            binding.invalidCountTv.text = notAttemptedCount.toString()
        }
        // With nothing counted, the results panel is hidden even in portrait.
        if (correctCount == 0 && incorrectCount == 0 && notAttemptedCount == 0) {
            setResultsVisibility(View.GONE)
        }
    }

    private fun showTimeOver() {
        val timerTextView =
            if (viewModel.isPortraitMode()) binding.portraitTimerTv else binding.timerTv
        // Text colour depends on the lock: one colour while unlocked, another once locked.
        timerTextView.text = getString(R.string.time_over_poll)
        timerTextView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (!adapter.isLocked()) R.color.color_0A1629 else R.color.color_FF4058
            )
        )
    }

    private fun setTimerTextResult(textView: TextView, isCorrect: Int?) {
        // A locked adapter shows the time-over text in place of a verdict.
        if (adapter.isLocked()) showTimeOver()
        else {
            println("OnLeaderboard setTimerTextResult")
            // Anything the extensions treat as neither correct nor wrong, such as null, reads as
            // not attempted.
            textView.text = when {
                isCorrect.isCorrectAnswer() -> {
                    getString(R.string.you_got_the_correct_answer)
                }

                isCorrect.isWrongAnswer() -> {
                    getString(R.string.you_got_the_wrong_answer)
                }

                else -> {
                    getString(R.string.you_have_not_attempted_answer)
                }
            }
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0A1629))
        }
    }

    private fun setQuestionMargins(starMargin: Int, topMargin: Int) {
        val layoutParams = binding.questionTv.layoutParams as ViewGroup.MarginLayoutParams
        // Only the start and top margins are set; the right and bottom margins are set to zero.
        layoutParams.setMargins(starMargin, topMargin, 0, 0)

    }

    companion object {
        /**
         * Also used as the tag that onSubmitClicked posts.
         */
        val TAG: String = PollsFragment::class.java.simpleName

        fun newInstance(): PollsFragment {
            return PollsFragment()
        }
    }

    class OptionComparator : Comparator<OptionData> {
        override fun compare(
            o1: OptionData,
            o2: OptionData
        ): Int {
            // compareValues puts null before any value, so indices 2, null, 0 sort to null, 0, 2.
            return compareValues(o1.index?.toInt() ?: null, o2.index?.toInt() ?: null)
        }
    }


}
