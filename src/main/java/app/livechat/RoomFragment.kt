/*
 * Shows the people in a live session as a list, split into Purchased and Demo tabs only when the
 * organization's live-class-share flag is on and the promoted course id is at least 1. Participant
 * data comes from the activity-scoped LiveSessionViewModel and from LiveSessionManager live data,
 * and every route to the screen goes through submitList, which keeps a snapshot in shownList
 * before handing the list to the adapter. Search runs through RoomViewModel, whose filtered list
 * and flags are observed back here. onCreate must build roomViewModel before onCreateView binds
 * it, and views, search and observers are then wired in that order once the binding exists.
 */
package app.livechat

import adapter.ParticipantsAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.base.BaseFragment
import co.alicia.zedi.R
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.ui.antmedia.ui.session.HandRaiseState
import databinding.RoomFragmentBinding
import kotlinx.coroutines.launch
import app.ui.helpers.AppLogger
import chat.LiveSessionManager
import extensions.hide
import extensions.isAtLeast
import extensions.isFlagEnabled
import extensions.isNotEmptyString
import extensions.isTrue
import extensions.setLayoutWeight
import extensions.setTextValue
import extensions.show
import extensions.toVisibility
import live.session.viewmodel.LiveSessionViewModel
import viewmodel.RoomViewModel
import java.util.concurrent.CopyOnWriteArrayList

class RoomFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the same instance is shared with anything else using that
     * activity's provider; lazy creation means the first access must come after the fragment is
     * attached, since requireActivity throws otherwise.
     */
    private val viewModelHolder by lazy {
        ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    /* ------------------------------------------------------------------
     * State & utilities
     * ---------------------------------------------------------------- */

    private fun getViewModel(): LiveSessionViewModel = viewModelHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.d("@@RoomFragment", "onCreate: ")
        super.onCreate(savedInstanceState)
        // Injection runs before the next statement because the RoomViewModel factory is read
        // there; if getAppComponent returns null, injection is skipped.
        getAppComponent()?.inject(this)
        // Scoped to this fragment, unlike the shared session view model, and it must exist before
        // onCreateView assigns it to the binding's vm.
        roomViewModel =
            ViewModelProvider(this, vmFactory).get(RoomViewModel::class.java)
    }

    override fun onViewInflated(view: View?) { }

    private fun getParticipantsAdapter(): ParticipantsAdapter = participantsAdapterHolder


    private lateinit var roomViewModel: RoomViewModel
    /**
     * Tracks the active tab; search, the participants observer and clearSearchAndRefresh all read
     * it to pick demoList or purchasedList.
     */
    private var isDemoTab = false

    /**
     * Each tab keeps its own trimmed query so switching tabs can put that tab's search text back
     * into the box.
     */
    private var demoSearchQuery = ""
    private var purchasedSearchQuery = ""
    /**
     * Built on first access in setupViews; the hand-raise flags are read only once here, and the
     * callbacks are bound as function references back into this fragment.
     */
    private val participantsAdapterHolder by lazy {
        ParticipantsAdapter(
            list = CopyOnWriteArrayList(),
            shouldHideHandRaiseCounter = !getViewModel().isHandRaiseEnabled,
            isTakeActionVisible = getViewModel().isTutorHandRaised(),
            fragmentManager = parentFragmentManager,
            checkStatus = ::isBlockedUser,
            blockUnblockCallBack = ::onBlockStatusUpdate,
            checkIfHandRaiseLimitIsAvailable = ::isHandRaiseLimitAvailable,
            updateHandRaiseCounter = ::updateHandRaiseCounter
        )
    }

    /**
     * List of students who have Purchased course access.
     */
    private val purchasedList = CopyOnWriteArrayList<RoomParticipants>()

    /**
     * List of students who have Demo course access.
     */
    private val demoList = CopyOnWriteArrayList<RoomParticipants>()

    /**
     * The list last handed to the adapter, so row positions match what is shown.
     */
    private var shownList = CopyOnWriteArrayList<RoomParticipants>()


    /* ------------------------------------------------------------------
     * Lifecycle
     * ---------------------------------------------------------------- */


    private lateinit var roomFragmentBinding: RoomFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        AppLogger.d("@@RoomFragment", "onCreateView: ")
        roomFragmentBinding =
            DataBindingUtil.inflate<RoomFragmentBinding>(
                inflater,
                R.layout.room_fragment,
                container,
                false
            ).apply {
                vm = roomViewModel
                lifecycleOwner = this@RoomFragment
                // Retry asks the session view model to retry the room, then clears user presence
                // only while the fragment is still added.
                errorRetryButton.setOnClickListener {
                    getViewModel().roomRetry("@@RoomFragment")
                    if (isAdded) {
                        getViewModel().setUserPresence(false)
                    }
                }
            }
        // Views and the adapter are set up before the search listener and observers, so the lists
        // and adapter exist when live data delivers its first value.
        setupViews()
        setupSearch()
        observeViewModel()
        return roomFragmentBinding.root
    }

    /**
     * Clears the search query, hides search result containers, and restores the full list
     * based on the currently active tab (Demo or Purchased).
     * */
    private fun clearSearchAndRefresh() {
        // Setting empty text fires the search TextWatcher, which stores an empty query for the
        // current tab and runs search with it before the full list is restored below.
        roomFragmentBinding.roomSearchBox.setText("")
        roomFragmentBinding.llNoSearchResult.hide()
        // With tabs hidden nothing is resubmitted here; only the tab lists are restored by this
        // method.
        if (roomFragmentBinding.llLivePersonTabs.isVisible) {
            submitList(if (isDemoTab) demoList else purchasedList)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the clear icon with roomViewModel.searchQuery, which can already hold text when
        // the view comes back.
        updateClearSearchIcon()
    }

    /* ------------------------------------------------------------------
    * Setup helpers
    * ---------------------------------------------------------------- */

    private fun setupViews() {
        roomFragmentBinding.roomParticipantRecycler.apply {
            layoutManager =
                LinearLayoutManager(requireActivity()).apply { orientation = RecyclerView.VERTICAL }
            setHasFixedSize(true)
            adapter = getParticipantsAdapter()
        }
        // Both conditions must hold: with the flag enabled but promotedCourseId 0, tabs stay
        // hidden and the plain participant list is shown.
        roomFragmentBinding.llLivePersonTabs.visibility =
            (roomViewModel.getOrganizationDetails()?.isLiveClassShareEnabled.isFlagEnabled() &&
                    getViewModel().promotedCourseId.isAtLeast(1)).toVisibility()


        // Without tabs the whole participant list is shown and no tab click listeners are
        // installed.
        if (!roomFragmentBinding.llLivePersonTabs.isVisible) {
            submitList(getViewModel().getParticipants())
            return
        }
        // Purchased is the default tab, so its list and styling are applied first.
        isDemoTab = false
        refreshTabCounts()
        submitList(purchasedList)
        updateTabStyles(
            activeLayout = roomFragmentBinding.viewPurchased,
            activeText = roomFragmentBinding.tvPurchasedTitle,
            inactiveLayout = roomFragmentBinding.viewDemo,
            inactiveText = roomFragmentBinding.tvDemoTitle
        )

        roomFragmentBinding.llActiveTab.setOnClickListener {
            isDemoTab = false
            updateTabStyles(
                activeLayout = roomFragmentBinding.viewPurchased,
                activeText = roomFragmentBinding.tvPurchasedTitle,
                inactiveLayout = roomFragmentBinding.viewDemo,
                inactiveText = roomFragmentBinding.tvDemoTitle
            )
            getParticipantsAdapter().setDemoTabVisible(false)
            submitList(purchasedList)
            // The Purchased count shows one less than the list size, so five entries give a label
            // of 4, matching refreshTabCounts.
            roomFragmentBinding.tvPurchasedTitle.setTextValue(
                String.format(
                    getString(R.string.purchased_count),
                    (purchasedList.size - 1).toString()
                )
            )

            // Setting the saved query fires the TextWatcher, which re-runs search against this
            // tab's list; with no saved query the box is cleared and the full tab list shown.
            if (purchasedSearchQuery.isNotEmptyString())
                roomFragmentBinding.roomSearchBox.setText(purchasedSearchQuery)
            else
                clearSearchAndRefresh()
        }

        roomFragmentBinding.llSecondTab.setOnClickListener {
            isDemoTab = true
            updateTabStyles(
                activeLayout = roomFragmentBinding.viewDemo,
                activeText = roomFragmentBinding.tvDemoTitle,
                inactiveLayout = roomFragmentBinding.viewPurchased,
                inactiveText = roomFragmentBinding.tvPurchasedTitle
            )
            getParticipantsAdapter().setDemoTabVisible(true)
            submitList(demoList)
            // Unlike the Purchased label, the Demo count uses the full list size with nothing
            // subtracted.
            roomFragmentBinding.tvDemoTitle.setTextValue(
                String.format(getString(R.string.demo_count), demoList.size.toString())
            )

            if (demoSearchQuery.isNotEmptyString())
                roomFragmentBinding.roomSearchBox.setText(demoSearchQuery)
            else
                clearSearchAndRefresh()
        }
    }

    /**
     * The active tab gets the primary color, layout weight 2 and bold text, while the inactive one
     * gets the grey separator color, weight 1 and normal text.
     */
    private fun updateTabStyles(
        activeLayout: View,
        activeText: TextView,
        inactiveLayout: View,
        inactiveText: TextView,
    ) {
        inactiveLayout.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.separator_grey)
        )
        inactiveLayout.setLayoutWeight(1f)
        inactiveText.setTypeface(inactiveText.typeface, Typeface.NORMAL)

        activeLayout.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )
        activeLayout.setLayoutWeight(2f)
        activeText.setTypeface(activeText.typeface, Typeface.BOLD)
    }

    /**
     * Both lists are cleared before reclassifying so repeated calls from the participants observer
     * never add the same participant twice.
     */
    private fun refreshTabCounts() {
        demoList.clear()
        purchasedList.clear()
        getViewModel().getParticipants().forEach { participants ->
            participants.classifyParticipant()
        }
        roomFragmentBinding.tvPurchasedTitle.setTextValue(
            String.format(
                getString(R.string.purchased_count),
                (purchasedList.size - 1).toString()
            )
        )
        roomFragmentBinding.tvDemoTitle.setTextValue(
            String.format(getString(R.string.demo_count), demoList.size.toString())
        )
    }

    private fun setupSearch() {
        roomFragmentBinding.roomSearchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            // The source list is LiveSessionManager's full list when tabs are hidden, otherwise
            // the active tab's list; the query is trimmed, so "  ab " is searched and saved as
            // "ab".
            override fun afterTextChanged(s: Editable?) {
                val fullList =
                    if (!roomFragmentBinding.llLivePersonTabs.isVisible) LiveSessionManager.getInstance().getParticipantsList()
                    else if (isDemoTab) demoList else purchasedList
                if (roomFragmentBinding.llLivePersonTabs.isVisible) {
                    if (isDemoTab) demoSearchQuery = s.toString().trim()
                    else purchasedSearchQuery = s.toString().trim()
                }
                roomViewModel.search(
                    query = s.toString().trim(),
                    fullList = fullList
                )
                // Runs after search because the icon state is read from roomViewModel.searchQuery
                // rather than from the text box.
                updateClearSearchIcon()
            }
        })

        roomFragmentBinding.ivClearSearchText.setOnClickListener { clearSearchAndRefresh() }
    }

    private fun observeViewModel() {
        // The emitted value is not used; each emission rebuilds the tab lists from the session
        // view model, or resubmits the plain list when tabs are hidden.
        LiveSessionManager.getInstance().getParticipantsListLiveData().observe(viewLifecycleOwner) { listSize ->
            if (!isAdded) return@observe
            lifecycleScope.launch {
                if (roomFragmentBinding.llLivePersonTabs.isVisible) {
                    refreshTabCounts()
                    submitList(
                        if (isDemoTab) demoList
                        else purchasedList
                    )
                } else {
                    submitList(getViewModel().getParticipants())
                }
            }
        }

        // Matching runs against shownList, so indexes line up with the list last submitted to the
        // adapter; a null blocked list refreshes nothing.
        getViewModel().getHostMetaData().observe(viewLifecycleOwner) { hmsMetaData1 ->
            hmsMetaData1.blocked?.forEach { blockedItem ->
                shownList.forEachIndexed { index, item ->
                    if (item.connectionID == blockedItem) {
                        // Each blocked connection ID refreshes the row at its index in the list
                        // currently shown by the adapter.
                        roomFragmentBinding.roomParticipantRecycler.adapter?.notifyItemChanged(index)
                    }
                }
            }
        }

        // A mutated participant updates its row in place, and a withdrawn hand-raise request also
        // lowers the hand-raise counter.
        getViewModel().getMutateParticipantLiveData().observe(viewLifecycleOwner) { participant ->
            getParticipantsAdapter().updateParticipant(participant)
            if (participant.studentMetaData?.handraiseStatus == HandRaiseState.HR_REQ_ACC_WITHDRAW.name)
                updateHandRaiseCounter(isRequestSent = false)
        }

        // The filtered list is submitted only while the box has text; with an empty query the tab
        // handlers and clearSearchAndRefresh restore the unfiltered list.
        roomViewModel.listUpdateFlag.observe(viewLifecycleOwner) { triggerUpdate ->
            if (!isAdded) return@observe
            if (triggerUpdate)
                lifecycleScope.launch {
                    if (roomFragmentBinding.roomSearchBox.text.toString()
                            .isNotEmptyString()
                    ) {
                        submitList(roomViewModel.filteredList)
                    }
                }
        }

        // The no-result panel shows the current query in its description text, and it is hidden
        // again once results exist.
        roomViewModel.noResultFlag.observe(viewLifecycleOwner) { shouldHideList ->
            if (shouldHideList) {
                roomFragmentBinding.llNoSearchResult.show()
                roomFragmentBinding.tvNoSearchResultDesc.text =
                    getString(R.string.live_class_no_result_desc, roomViewModel.searchQuery)
            } else
                roomFragmentBinding.llNoSearchResult.hide()
        }

        roomViewModel.noPeerJoined.observe(viewLifecycleOwner) {
            if (it)
                roomFragmentBinding.liveClassEmptyChatLayout.show()
            else
                roomFragmentBinding.liveClassEmptyChatLayout.hide()
        }

        // Once the student poll is done the label drops the number; otherwise it shows either
        // computeRemainderCode(peopleCount, 1) or the raw count, depending on
        // shouldAdjustPeopleCount.
        getViewModel().getRequiredParticipantCount().observe(viewLifecycleOwner) {peopleCount ->
            if (getViewModel().isStudentPollDone())
                roomFragmentBinding.liveTotalPeople.text =
                    getString(R.string.people)
            else{
                if (getViewModel().shouldAdjustPeopleCount())
                    roomFragmentBinding.liveTotalPeople.text =
                        String.format(getString(R.string.people_count), getViewModel().computeRemainderCode(peopleCount, 1))
                else
                    roomFragmentBinding.liveTotalPeople.text =
                        String.format(getString(R.string.people_count), peopleCount)

            }
        }
    }

    private fun isBlockedUser(id: String): Boolean = getViewModel().checkIfStudentIsBlocked(id)

    /**
     * A null id is ignored; position comes from the adapter, so only that row is redrawn after the
     * block status is stored in the session metadata.
     */
    private fun onBlockStatusUpdate(id: String?, position: Int, blockStatus: String?) {
        id ?: return
        getViewModel().updateBlockedUserHmsSessionMetaData(id, blockStatus)
        roomFragmentBinding.roomParticipantRecycler.adapter?.notifyItemChanged(position)
    }

    private fun isHandRaiseLimitAvailable(): Boolean = getViewModel().isHandRaiseLimitAvailable()

    /**
     * Public and also called from the mutated-participant observer with isRequestSent false.
     */
    fun updateHandRaiseCounter(isRequestSent: Boolean) {
        getViewModel().updateHandRaiseCounter(isRequestSent)
    }

    /**
     * Passed to the adapter with every submitted list; all it does is reset the RoomViewModel
     * search.
     */
    private fun checkIfNoPeerJoined() {
        roomViewModel.resetSearch()
    }

    private fun updateClearSearchIcon() {
        if (roomViewModel.searchQuery.isNotEmpty())
            roomFragmentBinding.ivClearSearchText.show()
        else
            roomFragmentBinding.ivClearSearchText.hide()
    }
    /**
     * shownList is a separate copy, so blocked-row index lookups keep matching what was submitted
     * even after refreshTabCounts clears and refills demoList or purchasedList; the adapter itself
     * receives the passed list.
     */
    private fun submitList(
        list: CopyOnWriteArrayList<RoomParticipants>,
    ) {
        shownList = CopyOnWriteArrayList(list)
        getParticipantsAdapter().setParticipants(list, ::checkIfNoPeerJoined)
    }

    /**
     * Classifies and adds this participant to either [demoList] or [purchasedList]
     * based on their HMS role name.
     *
     * - Participants with role "demostudent" or "demostudentwebrtc" (case-insensitive)
     *   are added to [demoList].
     * - All other participants are considered purchased users and added to [purchasedList].
     * */
    private fun RoomParticipants.classifyParticipant() {
        // Both role names are compared ignoring case, so "DemoStudent" also lands in demoList.
        if (this.hmsPeer?.hmsRole?.name?.equals("demostudent", true).isTrue() ||
            this.hmsPeer?.hmsRole?.name?.equals("demostudentwebrtc", true).isTrue()) {
            demoList.add(this)
        } else {
            purchasedList.add(this)
        }
    }

    companion object {
        /**
         * Takes no arguments; all state the fragment uses comes from its view models and
         * injection.
         */
        fun create(): RoomFragment {
            return RoomFragment()
        }
    }
}
