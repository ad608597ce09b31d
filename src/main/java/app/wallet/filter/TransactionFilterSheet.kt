/*
 * Bottom sheet where the user picks a date range for the transaction history and then commits it.
 * The view model comes from the activity's ViewModelProvider, so the sheet and the activity read
 * and write the same filter. Checking a radio button only sets pendingFilter, and selectedFilter
 * falls back to the view model's filter until something is checked. Apply copies the choice into
 * the view model, asks the listener to refresh and dismisses the sheet. Close dismisses it, and
 * the pending choice is lost with the sheet.
 */
package app.wallet.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding.SheetTransactionFilterBinding
import app.drawer2.BaseBottomSheetFragment
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.utils.AppConstants.DateFilter

class TransactionFilterSheet(private val listener: TransactionsHistoryActivity.FilterListener) : BaseBottomSheetFragment() {

    /** For the system's recreation only: that copy has no listener, so it closes at once (see [BaseBottomSheetFragment]). */
    constructor() : this(object : TransactionsHistoryActivity.FilterListener {
        override fun onFilterApplied(refresh: Boolean) = Unit
    })

    lateinit var binding: SheetTransactionFilterBinding

    /**
     * Lazy because requireActivity throws until the fragment is attached, so the first use must
     * come after attachment.
     */
    val viewModel: TransactionHistoryViewModel by lazy {
        ViewModelProvider(requireActivity()).get(TransactionHistoryViewModel::class.java)
    }

    private var pendingFilter: DateFilter? = null

    val selectedFilter: DateFilter
        get() = pendingFilter ?: viewModel.filter

    private val closeClick = View.OnClickListener {
        dismiss()
    }

    /**
     * Each check records the choice in the sheet; it reaches the shared filter only when Apply is pressed.
     */
    private val filterChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        selectFilterById(checkedId)
    }

    private val applyClick = View.OnClickListener {
        viewModel.filter = selectedFilter
        listener.onFilterApplied(true)
        dismiss()
    }

    /**
     * Maps a radio id to its range and stores it as pending. An id that matches no button, such as
     * -1 when the group is cleared, keeps the current selectedFilter.
     */
    fun selectFilterById(id: Int) {
        val filter =
            when (id) {
                binding.rbToday.id -> DateFilter.TODAY
                binding.rbYesterday.id -> DateFilter.YESTERDAY
                binding.rbWeek.id -> DateFilter.WEEK
                binding.rbFifteenDays.id -> DateFilter.FIFTEEN_DAYS
                binding.rbMonth.id -> DateFilter.MONTH
                binding.rbThreeMonths.id -> DateFilter.THREE_MONTHS
                else -> selectedFilter
            }
        pendingFilter = filter
    }

    /**
     * Reads binding, so it only works after onCreateView. A filter outside the six listed leaves
     * the group as inflated.
     */
    fun updateCheckedRadio() {
        with(binding) {
            when (viewModel.filter) {
                DateFilter.TODAY -> rbToday.isChecked = true
                DateFilter.YESTERDAY -> rbYesterday.isChecked = true
                DateFilter.WEEK -> rbWeek.isChecked = true
                DateFilter.FIFTEEN_DAYS -> rbFifteenDays.isChecked = true
                DateFilter.MONTH -> rbMonth.isChecked = true
                DateFilter.THREE_MONTHS -> rbThreeMonths.isChecked = true
                else -> Unit
            }
        }
    }

    fun applyFilter(filter: DateFilter) {
        // The guard stops the lazy view model from calling requireActivity on a detached fragment.
        if (isAdded) {
            viewModel.filter = filter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SheetTransactionFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFilter(viewModel.filter)
        bindListeners()
    }

    fun bindListeners() {
        // The saved radio is checked before the listener is attached, so this programmatic check
        // never sets pendingFilter.
        updateCheckedRadio()
        binding.btnClose.setOnClickListener(closeClick)
        binding.rgFilters.setOnCheckedChangeListener(filterChangeListener)
        binding.btnApply.setOnClickListener(applyClick)
    }
}
