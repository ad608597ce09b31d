/*
 * Shows the payments list for one user and tab, and opens a bottom sheet with details and actions
 * when an instalment is tapped. The fragment injects and attaches its presenter when the view is
 * created. The presenter fetches payments and calls back showPaymentsData, showEmptyState and the
 * refresh-loader methods, and showPaymentsData hands the summary and the due, upcoming and paid
 * lists to FeeTransactionAdapter. Taps come back through the adapter's listeners: a paid
 * instalment opens the paid sheet, otherwise tutors get the due sheet and everyone else the
 * upcoming sheet. Activities launched from the sheets report back to onActivityResult, which
 * fetches the payments again.
 */
package app.payments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsTracker
import co.valmera.app.ui.base.BaseFragment
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.valmera.app.utils.AmountFormatter
import co.valmera.app.utils.AmountUtils
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import databinding.PaymentsBinding
import app.paymentoptions.PaymentOptionsDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Implements PaymentsView so the presenter can push loading state, data and the empty state into
 * it. metaData and tab must be set before any fetch, because every fetch call unwraps
 * metaData.userId and tab.tabCategory with !! and throws a NullPointerException if either is null.
 */
class PaymentsFragment : BaseFragment(), PaymentsView {

    /**
     * Injected by injectDependencies from onCreateView. It serves every data call and every role
     * check here (isTutor, hasFacultyAccess, canRecordPayment, isStudentPaymentsEmpty).
     */
    @Inject
    lateinit var presenter: PaymentsPresenter<PaymentsView>

    private lateinit var binding: PaymentsBinding
    /**
     * Created in onViewCreated with both click listeners attached. If showPaymentsData ran before
     * that, the safe call would drop the data.
     */
    private var adapter: FeeTransactionAdapter? = null
    /**
     * Used only to parse due dates in bindDueTransaction. The pattern treats 'Z' as a literal, so
     * onViewCreated forces the zone to GMT; without that, the device zone would shift every parsed
     * instant.
     */
    private var dateFormat: SimpleDateFormat? = null

    /**
     * Each tap builds a new dialog and replaces the previous instance, so the dismiss calls in the
     * click listeners act on the sheet shown most recently.
     */
    private var unpaidSheet: BottomSheetDialog? = null
    private var paidSheet: BottomSheetDialog? = null

    /**
     * These fields point into whichever sheet was inflated last. Both sheet builders reassign
     * tvName, tvInstallment, tvAmount and tvNotes, so a bind call must directly follow the
     * show*Sheet call for the same layout. The remaining fields belong to one layout each and keep
     * pointing at the last sheet of that kind.
     */
    private var tvName: TextView? = null
    private var tvInstallment: TextView? = null
    private var tvPaymentMode: TextView? = null
    private var tvAmount: TextView? = null
    private var tvReceiptDate: TextView? = null
    private var tvNotes: TextView? = null
    private var tvDownloadReceipt: TextView? = null
    private var tvViewRecord: TextView? = null
    private var tvDate: TextView? = null
    private var tvDueDate: TextView? = null
    private var llEdit: View? = null
    private var tvRecordPayment: TextView? = null
    private var tvSendReminder: TextView? = null
    private var tvPayFees: TextView? = null
    private var llPayFeesWithEzCred: LinearLayout? = null

    /**
     * Must run before the binding is inflated and before any presenter call. attachView pairs with
     * detachView in onDestroyView.
     */
    private fun injectDependencies() {
        getFragmentComponent().inject(this)
        presenter.attachView(this)
    }

    /**
     * Only builds the dialog and captures its views. Nothing appears until the caller binds data
     * and calls show().
     */
    private fun showPaidSheet() {
        paidSheet = BottomSheetDialog(requireContext())
        val view: View = layoutInflater.inflate(R.layout.layout_bottom_sheet_paid_details, null)
        tvName = view.findViewById(R.id.tv_name)
        tvInstallment = view.findViewById(R.id.tv_installment)
        tvPaymentMode = view.findViewById(R.id.tv_payment_mode)
        tvAmount = view.findViewById(R.id.tv_amount)
        tvReceiptDate = view.findViewById(R.id.tv_receipt_date)
        tvNotes = view.findViewById(R.id.tv_notes)
        tvDownloadReceipt = view.findViewById(R.id.tv_download_receipt)
        tvViewRecord = view.findViewById(R.id.tv_view_record)
        paidSheet?.setContentView(view)
    }

    /**
     * One layout serves both the tutor's due sheet and the student's upcoming sheet. Each bind
     * function hides the controls that do not apply to its case.
     */
    private fun showUnpaidSheet() {
        unpaidSheet = BottomSheetDialog(requireContext())
        val view: View = layoutInflater.inflate(R.layout.layout_bottom_sheet_unpaid_upcoming_details, null)
        tvName = view.findViewById(R.id.tv_name)
        llEdit = view.findViewById(R.id.ll_edit)
        tvInstallment = view.findViewById(R.id.tv_installment)
        tvDate = view.findViewById(R.id.tv_date)
        tvAmount = view.findViewById(R.id.tv_amount)
        tvDueDate = view.findViewById(R.id.tv_due_date)
        tvNotes = view.findViewById(R.id.tv_notes)
        tvRecordPayment = view.findViewById(R.id.tv_record_payment)
        tvSendReminder = view.findViewById(R.id.tv_send_reminder)
        tvPayFees = view.findViewById(R.id.tv_pay_fees)
        llPayFeesWithEzCred = view.findViewById(R.id.ll_pay_fees_with_ez_cred)
        unpaidSheet?.setContentView(view)
    }

    /**
     * Injection comes before inflation, so the presenter is attached before onViewCreated can
     * trigger a fetch.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        injectDependencies()
        binding = PaymentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // The same pattern string is passed to DateUtils2 in the bind functions, so parsing and
        // display agree on the input format.
        dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        dateFormat?.timeZone = TimeZone.getTimeZone("GMT")
        adapter = FeeTransactionAdapter()
        // The paid status is checked first, whatever the role. Only unpaid instalments are split
        // by isTutor(), and a null from isTutor() counts as non-tutor here.
        adapter?.setTransactionClickListener(object : FeeTransactionAdapter.OnTransactionClickListener {
            override fun onTransactionClick(feeTransaction: FeeTransaction) {
                // A ParseException can only come from the due-date parse in bindDueTransaction.
                // When that happens, the sheet has been built but show() is skipped, so nothing
                // appears and the error goes only to the stack trace.
                try {
                    if (feeTransaction.isPaid == AppConstants.CategorySelectionState.YES.value) {
                        showPaidSheet()
                        bindPaidTransaction(feeTransaction)
                        paidSheet?.show()
                    } else if (presenter.isTutor() == true) {
                        showUnpaidSheet()
                        bindDueTransaction(feeTransaction)
                        unpaidSheet?.show()
                    } else {
                        showUnpaidSheet()
                        bindUpcomingTransaction(feeTransaction)
                        unpaidSheet?.show()
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        })
        adapter?.setInstalmentsClickListener(object : FeeTransactionAdapter.OnInstalmentsClickListener {
            // Opens the full listing for one adapter section. Request code 1234 makes
            // onActivityResult refetch when the user returns.
            override fun onInstalmentsClick(position: Int, title: String, instalments: String) {
                startActivityForResult(
                    PaymentsListingActivity.getIntent(
                        requireContext(),
                        position,
                        title,
                        instalments,
                        metaData?.userId,
                        tab?.tabCategory
                    ), 1234
                )
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Pull-to-refresh calls the presenter directly, without showLoader, and relies on the
        // swipe spinner for feedback.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.fetchPayments(metaData?.userId!!, tab?.tabCategory!!)
        }
        // Fetches only when isLoaded is set and isDataLoaded is not, so recreating the view after
        // the data has loaded does not fetch again.
        if (isLoaded && !isDataLoaded) {
            reloadPayments()
        }
    }

    /**
     * Changes the refresh state only when it differs from the requested one, in both directions.
     */
    override fun showRefreshLoader() {
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = true
        }
    }

    override fun hideRefreshLoader() {
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Starts the fetch, then shows the general loader; the presenter's callbacks hide it.
     */
    override fun reloadPayments() {
        presenter.fetchPayments(metaData?.userId!!, tab?.tabCategory!!)
        showLoader(true)
    }

    /**
     * Hides the list and fills the shared empty layout according to role. For tutors, the button
     * opens FeeRecordActivity (request 991) when they have faculty access and canRecordPayment is
     * true, opens PaymentOptionsDialog when they have access but canRecordPayment is false, and
     * shows an error without access. Students get no button.
     */
    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.layoutEmpty.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        if (presenter.isTutor() == true) {
            binding.layoutEmpty.tvTitle.text = getString(R.string.no_payment_records)
            binding.layoutEmpty.tvSubtitle.text = getString(R.string.its_super_easy_and_convenient_manage_payments_online)
            binding.layoutEmpty.btnAction.visibility = View.VISIBLE
            binding.layoutEmpty.btnAction.text = getString(R.string.add_payment_record)
            binding.layoutEmpty.root.setOnClickListener { view: View? ->
                logEvent("Profile_Payment_NewRecord_Click")
            }
            binding.layoutEmpty.btnAction.setOnClickListener { view: View? ->
                if (presenter.hasFacultyAccess() == true) if (presenter.canRecordPayment()) startActivityForResult(
                    Intent(
                        activity,
                        FeeRecordActivity::class.java
                    ), 991
                ) else PaymentOptionsDialog().show(childFragmentManager, PaymentOptionsDialog.TAG)
                else showErrorMessage(R.string.faculty_access_error)
            }
        } else {
            // When this is true, the subtitle text is cleared but the view stays visible;
            // otherwise the subtitle view itself is hidden.
            if (presenter.isStudentPaymentsEmpty() == true) {
                binding.layoutEmpty.tvTitle.text = getString(R.string.no_payment_records)
                binding.layoutEmpty.tvSubtitle.text = ""
                binding.layoutEmpty.btnAction.visibility = View.GONE
            } else {
                binding.layoutEmpty.tvTitle.text = getString(R.string.you_dont_have_any_transactions_to_show)
                binding.layoutEmpty.btnAction.visibility = View.GONE
                binding.layoutEmpty.tvSubtitle.visibility = View.GONE
            }
        }
    }

    /**
     * Reverses the empty-state visibility. It runs before every data bind, so a later result
     * replaces an earlier empty state.
     */
    fun showContent() {
        binding.layoutEmpty.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * A null data object or null lists become empty lists, so the adapter always receives three
     * non-null lists. The summary may still be null.
     */
    override fun showPaymentsData(data: PaymentsResponseModel.Data.ResponseData?) {
        showContent()
        val summary = data?.summary
        val due = data?.instalmentData?.dueInstalments ?: ArrayList(0)
        val upcoming = data?.instalmentData?.upcomingInstalments ?: ArrayList(0)
        val paid = data?.instalmentData?.paidInstalments ?: ArrayList(0)
        adapter?.setData(summary, due, upcoming, paid)
    }

    /**
     * Fills the paid sheet. This branch tests isTutor() == false, so a null from isTutor() takes
     * the tutor branch here, the opposite of the tap handler's test.
     */
    private fun bindPaidTransaction(paidTransaction: FeeTransaction) {
        if (presenter.isTutor() == false) {
            tvName?.text = paidTransaction.transactionName
            tvInstallment?.let { view ->
                view.text = String.format(
                    Locale.getDefault(),
                    getString(R.string.installment_number),
                    paidTransaction.instalmentNumber
                )
            }
        } else {
            tvName?.text = paidTransaction.student.name
            tvInstallment?.let { view ->
                view.text = String.format(
                    Locale.getDefault(),
                    getString(R.string.installment_name_number),
                    paidTransaction.transactionName,
                    paidTransaction.instalmentNumber
                )
            }
        }
        tvPaymentMode?.let { view ->
            view.text = String.format(
                Locale.getDefault(),
                getString(R.string.paid_by_paymentmode),
                paidTransaction.paymentMode
            )
        }
        // The shown amount is AmountUtils.calculateAmount applied to the discounted amount with
        // the transaction's own tax type and value, turned into a string and then formatted.
        tvAmount?.text = AmountFormatter.getInstance().formatAmount(
            AmountUtils.calculateAmount(
                paidTransaction.discountedAmount,
                paidTransaction.taxType,
                paidTransaction.taxValue
            ).toString()
        )
        // receiptDate is a GMT string in the same pattern as dateFormat and is converted to local
        // time in DateUtils2.dateFormat.
        tvReceiptDate?.text = DateUtils2.convertGmtToLocalFormat(
            paidTransaction.receiptDate,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateUtils2.dateFormat
        )
        // TextUtils.isEmpty is true for both null and "", so either hides the notes. Otherwise the
        // label and the remarks are joined with no separator added.
        if (!TextUtils.isEmpty(paidTransaction.remarks)) {
            tvNotes?.visibility = View.VISIBLE
            tvNotes?.let { view ->
                view.text = String.format(
                    Locale.getDefault(),
                    "%s%s",
                    getString(R.string.notes_with_colon),
                    paidTransaction.remarks
                )
            }
        } else {
            tvNotes?.visibility = View.GONE
        }
        // Logs the analytics event, attempts the download, then closes the sheet. The sheet closes
        // even when downloadReceipt ends in a permission request or an error message.
        tvDownloadReceipt?.setOnClickListener { view: View? ->
            AnalyticsTracker.trackEvent("Profile_Course Receipt", HashMap<String, Any>(), requireContext())
            if (presenter.isTutor() == true) {
                downloadReceipt(paidTransaction)
            } else {
                downloadReceipt(paidTransaction)
            }
            paidSheet?.dismiss()
        }
        if (presenter.isTutor() == false) {
            tvViewRecord?.visibility = View.GONE
        } else {
            tvViewRecord?.visibility = View.VISIBLE
            // Only tutors see this. It builds a FeeRecord that carries just the fee id and opens
            // the instalments screen with request 13222, which triggers a refetch on return.
            tvViewRecord?.setOnClickListener { view: View? ->
                val feeRecord = FeeRecord()
                feeRecord.id = paidTransaction.userFeeId
                val intent = Intent(activity, PaymentsInstallmentsActivity::class.java)
                intent.putExtra("param_fee_record", feeRecord)
                startActivityForResult(intent, 13222)
                paidSheet?.dismiss()
            }
        }
    }

    /**
     * Ends in one of three ways. With no receipt URL, it shows an error. With storage permission,
     * it starts DownloadPaymentReceiptService with the URL nested in a Bundle under
     * "param_bundle". Otherwise it requests the permissions that presenter.getPermissionsFor
     * returns, spread as varargs, with request code 3.
     */
    private fun downloadReceipt(paidTransaction: FeeTransaction) {
        if (!TextUtils.isEmpty(paidTransaction.receiptUrl)) {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val intent = Intent(activity, DownloadPaymentReceiptService::class.java)
                val bundle = Bundle()
                bundle.putString("param_download_url", paidTransaction.receiptUrl)
                intent.putExtra("param_bundle", bundle)
                requireActivity().startService(intent)
                showInfoMessage(R.string.receipt_being_downloaded_check_notification)
            } else {
                requestPermissions(
                    3,
                    *presenter.getPermissionsFor(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }
        } else {
            showErrorMessage(getString(R.string.receipt_not_available_currently))
        }
    }

    /**
     * Tutor view of an unpaid instalment: student name, instalment label, relative due time,
     * amount, due date, and the edit, record and remind actions.
     */
    private fun bindDueTransaction(dueTransaction: FeeTransaction) {
        tvName?.text = dueTransaction.student.name
        tvInstallment?.let { view ->
            view.text = String.format(
                Locale.getDefault(),
                getString(R.string.installment_name_number),
                dueTransaction.transactionName,
                dueTransaction.instalmentNumber
            )
        }
        // Parses dueDate as GMT and renders it relative to now with day granularity; for example,
        // a due time 48 hours ahead reads as in 2 days, in the framework's own wording. A
        // malformed date throws a ParseException up to the tap handler.
        tvDate?.let { textView -> textView.text = DateUtils.getRelativeTimeSpanString(dateFormat?.parse(dueTransaction.dueDate)!!.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS) }
        // Unlike the paid and upcoming sheets, this sheet takes the tax value from
        // presenter.getTaxValue() instead of the transaction.
        tvAmount?.text = AmountFormatter.getInstance().formatAmount(
            AmountUtils.calculateAmount(
                dueTransaction.discountedAmount,
                dueTransaction.taxType,
                presenter.getTaxValue()
            ).toString()
        )
        tvDueDate?.text = DateUtils2.convertGmtToLocalFormat(
            dueTransaction.dueDate,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateUtils2.dateFormat
        )
        if (!TextUtils.isEmpty(dueTransaction.remarks)) {
            tvNotes?.visibility = View.VISIBLE
            tvNotes?.let { view ->
                view.text = String.format(
                    Locale.getDefault(),
                    "%s%s",
                    getString(R.string.notes_with_colon),
                    dueTransaction.remarks
                )
            }
        } else {
            tvNotes?.visibility = View.GONE
        }
        // Opens the instalments screen for this fee record (id only) with request 13222 and closes
        // the sheet.
        llEdit?.setOnClickListener { view: View? ->
            val feeRecord = FeeRecord()
            feeRecord.id = dueTransaction.userFeeId
            val intent = Intent(activity, PaymentsInstallmentsActivity::class.java)
            intent.putExtra("param_fee_record", feeRecord)
            startActivityForResult(intent, 13222)
            unpaidSheet?.dismiss()
        }
        // Recording a payment requires an active instalment; an inactive one shows an error
        // instead. The sheet closes in both cases, and request 4521 triggers a refetch on return.
        tvRecordPayment?.setOnClickListener { view: View? ->
            if (dueTransaction.isActive == AppConstants.CategorySelectionState.YES.value) {
                val intent = Intent(activity, RecordPaymentActivity::class.java)
                intent.putExtra("param_fee_transaction", dueTransaction)
                startActivityForResult(intent, 4521)
            } else {
                showErrorMessage(R.string.make_instalment_active_first)
            }
            unpaidSheet?.dismiss()
        }
        // Sends the fee id, the instalment id and the presenter's current tab. No activity is
        // started, so onActivityResult does not refetch here.
        tvSendReminder?.setOnClickListener { view: View? ->
            if (dueTransaction.isActive == AppConstants.CategorySelectionState.YES.value) {
                presenter.sendReminder(dueTransaction.userFeeId, dueTransaction.id, presenter.getCurrentTab())
            } else {
                showErrorMessage(R.string.make_instalment_active_first)
            }
            unpaidSheet?.dismiss()
        }
        // The layout is shared with the student sheet, so the pay button is hidden for tutors.
        tvPayFees?.visibility = View.GONE
    }

    /**
     * Student view of an unpaid instalment: transaction name, instalment number, amount, due date,
     * and the pay actions.
     */
    private fun bindUpcomingTransaction(payTransaction: FeeTransaction) {
        tvName?.text = payTransaction.transactionName
        tvInstallment?.let { view ->
            view.text = String.format(
                Locale.getDefault(),
                getString(R.string.installment_number),
                payTransaction.instalmentNumber
            )
        }
        // Students do not see the relative due time.
        tvDate?.visibility = View.GONE
        tvAmount?.text = AmountFormatter.getInstance().formatAmount(
            AmountUtils.calculateAmount(
                payTransaction.discountedAmount,
                payTransaction.taxType,
                payTransaction.taxValue
            ).toString()
        )
        tvDueDate?.text = DateUtils2.convertGmtToLocalFormat(
            payTransaction.dueDate,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateUtils2.dateFormat
        )
        if (!TextUtils.isEmpty(payTransaction.remarks)) {
            tvNotes?.visibility = View.VISIBLE
            tvNotes?.let { view ->
                view.text = String.format(
                    Locale.getDefault(),
                    "%s%s",
                    getString(R.string.notes_with_colon),
                    payTransaction.remarks
                )
            }
        } else {
            tvNotes?.visibility = View.GONE
        }
        // Hides the tutor-only controls of the shared layout.
        llEdit?.visibility = View.GONE
        tvRecordPayment?.visibility = View.GONE
        tvSendReminder?.visibility = View.GONE
        // The default label is set again on every bind; the EzEMI branch below overrides it when
        // that option is active.
        tvPayFees?.text = getString(R.string.pay_fees)
        // With ezEMIActive, the main button becomes the full-payment option and the EzCred row
        // appears. The row's click closes the sheet first and then calls payInstalment only for an
        // active instalment.
        if (payTransaction.ezEMIActive == AppConstants.CategorySelectionState.YES.value) {
            tvPayFees?.text = getString(R.string.pay_full_fees)
            llPayFeesWithEzCred?.visibility = View.VISIBLE
            llPayFeesWithEzCred?.setOnClickListener { v: View? ->
                unpaidSheet?.dismiss()
                if (payTransaction.isActive == AppConstants.CategorySelectionState.YES.value) {
                    presenter.payInstalment(payTransaction.id)
                } else {
                    showErrorMessage(getString(R.string.you_can_pay_fees_active_instalments_only))
                }
            }
        } else {
            llPayFeesWithEzCred?.visibility = View.GONE
        }
        tvPayFees?.visibility = View.VISIBLE
        // For an active instalment, passes a one-element list under PARAM_TRANSACTIONS to
        // PayFeeActivity with request 776. The sheet closes either way.
        tvPayFees?.setOnClickListener { view: View? ->
            if (payTransaction.isActive == AppConstants.CategorySelectionState.YES.value) {
                val intent = Intent(activity, PayFeeActivity::class.java)
                val feeTransactions = ArrayList<FeeTransaction>()
                feeTransactions.add(payTransaction)
                intent.putParcelableArrayListExtra("PARAM_TRANSACTIONS", feeTransactions)
                startActivityForResult(intent, 776)
            } else {
                showErrorMessage(R.string.you_can_pay_fees_active_instalments_only)
            }
            unpaidSheet?.dismiss()
        }
    }

    /**
     * Refetches for any of the five request codes used by this fragment, whatever the resultCode,
     * so backing out of one of those screens also reloads. Permission request code 3 never arrives
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 776 || requestCode == 991 || requestCode == 1234 || requestCode == 4521 || requestCode == 13222) {
            presenter.fetchPayments(metaData?.userId!!, tab?.tabCategory!!)
        }
    }

    /**
     * Detaching stops the presenter from calling into this view after the binding's views are
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    private fun logEvent(event: String) {
        metaData?.userId
    }

    companion object {
        /**
         * Puts metaData into the arguments as a Parcelable and tab as a JSON string made by Gson,
         * each under the key that BaseFragment supplies.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): PaymentsFragment {
            val bundle = Bundle()
            bundle.putParcelable(BaseFragment.metaDataKey(), metaData)
            bundle.putString(BaseFragment.tabKey(), Gson().toJson(tab, Tab::class.java))
            val paymentsFragment = PaymentsFragment()
            paymentsFragment.arguments = bundle
            return paymentsFragment
        }
    }
}
