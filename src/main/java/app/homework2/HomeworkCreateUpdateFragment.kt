/*
 * Collects a homework assignment's topic, notes, start and deadline times, option checkboxes,
 * target students and attachments, then hands a new AssignmentDetail to the host activity through
 * OnHomeworkSubmitListener. onViewCreated reads the arguments written by newInstance and sets the
 * default times. It then builds the three attachment lists and, in edit mode, fills the form from
 * the parcelled homework. Attachments come from a bottom sheet that leads, after the permission
 * checks resolved in onPermissionResult, to the file picker, the doodle editor or a hold-to-record
 * audio dialog, and their results return through onActivityResult. Because the lists,
 * attachmentCount and the calendars are changed from these callbacks, and every callback reads
 * binding, they rely on the view existing between onCreateView and onDestroyView.
 */
package app.homework2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.valmera.app.ui.base.BaseFragment

import app.ui.helpers.DateUtils2
import app.ui.helpers.PermissionUseCase
import app.ui.helpers.RecordingFileUtils

import attachments.AttachmentAdapter

import datepicker.DatePickerFragment
import app.ui.pickers.TimePickerFragment

import co.alicia.zedi.R
import co.valmera.app.data.model.homework.AssignmentDetail
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppFileUtils

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xprep.library.doodling.DoodleActivity
import com.xprep.library.doodling.models.SelectedFile

import databinding.BottomSheetAttachBinding
import databinding.BottomSheetInfoBinding
import databinding.FragmentHomeworkCreateUpdateBinding

import extensions.hasValue
import extensions.toBoolean
import extensions.toVisibility

import java.io.File
import java.util.Calendar
import java.util.HashSet

import filepicker.FilePickerBuilder
import filesorting.FilePickerType

class HomeworkCreateUpdateFragment : BaseFragment() {
    /**
     * Read from PARAM_BATCH_ID in onViewCreated and passed to the view model as a string.
     */
    var batchId: Int = 0
    private lateinit var viewModel: HomeworkViewModel
    private var _binding: FragmentHomeworkCreateUpdateBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    /**
     * Set only in edit mode. collectDetail copies its id into the submitted detail, which keeps
     * the edit tied to the same record.
     */
    var homework: AssignmentDetail? = null
    /**
     * The deadline. onViewCreated gives it a default of now plus 24 h 10 min, so a form opened at
     * 09:00 shows 09:10 the next day. showTimePicker replaces it with the calendar the user picks.
     */
    var submissionCalendar: Calendar? = null
    /**
     * The start time. It defaults to now plus 5 minutes and is replaced in the same way as the
     * deadline.
     */
    var startCalendar: Calendar? = null
    /**
     * Reference time for both pickers' initial value and for the date picker's minimum. In edit
     * mode, populateForm moves it back to a past deadline so that date can still be picked.
     */
    var currentTime: Calendar? = null
    var listener: OnHomeworkSubmitListener? = null

    /**
     * One list per attachment kind. setupAttachmentLists gives each a fresh list and builds its
     * adapter from it, and each later change to a list is followed by notifyDataSetChanged on the
     * matching adapter.
     */
    var imageAttachments: ArrayList<Attachment> = ArrayList()
    var documentAttachments = ArrayList<Attachment>()
    var audioAttachments = ArrayList<Attachment>()
    var imageAdapter: AttachmentAdapter? = null
    var documentAdapter: AttachmentAdapter? = null
    var audioAdapter: AttachmentAdapter? = null
    var attachSheet: BottomSheetDialog? = null
    /**
     * Becomes true only after populateForm has loaded the homework's existing attachments. The
     * pickers use it to choose how they compute their maxCount.
     */
    var attachmentsLoaded: Boolean = false

    /**
     * Running count that the pickers subtract from 20 once attachmentsLoaded is true. It is set
     * from the adapter counts in populateForm, incremented for each kept recording and decremented
     * in the remove handlers.
     */
    private var attachmentCount = 0
    var batchCode: String? = null
    /**
     * Live only between a successful start in startRecording and stopRecording. It is released and
     * nulled on both the failure path and the stop path.
     */
    private var recorder: MediaRecorder? = null
    private var isRecording = false
    /**
     * Wall-clock time of a successful start. stopRecording uses it to drop recordings of one
     * second or less.
     */
    private var recordingStartMillis = 0L
    private var voiceAnimation: LottieAnimationView? = null
    /**
     * Holds the path of the recording in progress. It reaches audioAttachments only if
     * stopRecording keeps it.
     */
    private var recordingAttachment: Attachment? = null
    var isEditMode = false
    var totalStudents = 0
    /**
     * Two selection modes: when true, everyone except unselectedStudents is targeted; when false,
     * selectedStudents lists the targets. Both lists are nullable because the student picker's
     * result extras may be missing.
     */
    var allStudentsSelected = true
    var selectedStudents: ArrayList<Int>? = ArrayList()
    var unselectedStudents: ArrayList<Int>? = ArrayList()

    companion object HomeworkFragmentFactory {
        val TAG: String = HomeworkCreateUpdateFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(assignmentDetail: AssignmentDetail?, batchCode: String?,
                        isEdit: Boolean, size: Int, batchId: Int): HomeworkCreateUpdateFragment {
            val fragment = HomeworkCreateUpdateFragment()
            val args = Bundle()
            args.putParcelable("PARAM_HOMEWORK", assignmentDetail)
            args.putString("PARAM_BATCH_CODE", batchCode)
            args.putBoolean("PARAM_EDIT", isEdit)
            args.putInt("PARAM_BATCH_ID", batchId)
            args.putInt("PARAM_TOTAL_STUDENTS", size)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initViewModel runs here, before onViewCreated, because onViewCreated calls viewModel as
        // its first use.
        _binding = FragmentHomeworkCreateUpdateBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // Argument values are copied into fields before any view is filled. A missing arguments
        // bundle leaves the create-mode defaults in place.
        arguments?.run {
            isEditMode = getBoolean("PARAM_EDIT")
            totalStudents = getInt("PARAM_TOTAL_STUDENTS")
            // The parcelled homework is read only when the edit flag is set, so a detail passed in
            // create mode is ignored.
            if (isEditMode)
                homework = getParcelable("PARAM_HOMEWORK")

            batchCode = getString("PARAM_BATCH_CODE")
            batchId = getInt("PARAM_BATCH_ID")
            viewModel.setBatchId(batchId.toString())
        }

        // Example: opened at 14:50 on the 3rd, the deadline starts at 15:00 on the 4th.
        submissionCalendar = Calendar.getInstance()
        submissionCalendar?.add(Calendar.MINUTE, 10)
        submissionCalendar?.add(Calendar.HOUR_OF_DAY, 24)

        startCalendar = Calendar.getInstance()
        startCalendar?.add(Calendar.MINUTE, 5)

        // Snapshot taken once per view creation. Later picks never move it, so the pickers always
        // open at this time unless populateForm changes it.
        currentTime = Calendar.getInstance()
        submissionCalendar?.run { binding.tvSubmissionDateTime.text = DateUtils2.formatMillisDateTime(time.time) }
        startCalendar?.run { binding.tvStartDateTime.text = DateUtils2.formatMillisDateTime(time.time) }

        binding.run {
            // Lets the notes field scroll its own text. Nested scrolling is turned off for it and
            // the three lists so they do not compete with the enclosing scroll container.
            etNotes.movementMethod = ScrollingMovementMethod()
            ViewCompat.setNestedScrollingEnabled(etNotes, false)
            ViewCompat.setNestedScrollingEnabled(rvImageAttachments, false)
            ViewCompat.setNestedScrollingEnabled(rvDocumentAttachments, false)
            ViewCompat.setNestedScrollingEnabled(rvAudioAttachments, false)
        }

        // The adapters and lists must exist before populateForm adds the stored attachments and
        // notifies them.
        setupAttachmentLists()

        // Shows the create-mode default, "all students". In edit mode, populateForm then
        // overwrites this label.
        updateStudentsLabel()

        // The sheet is built once here and reused by every showAttachOptions call.
        setupAttachSheet()

        // Runs after the default calendars are set, so stored dates replace the defaults only
        // where they are not -1.
        if (isEditMode)
            populateForm()

        // Hides both the start date row and its label unless the view model enables start dates.
        // validateForm and validateDeadline check the same flag.
        binding.layoutStartDate.visibility = viewModel.isStartDateEnabled().toVisibility()
        binding.tvStartDateLabel.visibility = viewModel.isStartDateEnabled().toVisibility()
        binding.checkSendSms.isChecked = viewModel.getPrefs().smsSetting.toBoolean()

        //Setup click listeners here
        setupClickListeners()
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnHomeworkSubmitListener, because collectDetail reports only through listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnHomeworkSubmitListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Drops the host reference so a destroyed fragment cannot call back into the activity.
     */
    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    /**
     * Nulls the binding after the view is gone. Any callback that runs later and reads binding
     * will throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel() {
        // Injection must come first because it supplies vmFactory. The view model is scoped to the
        // activity, so it outlives this fragment's view.
        activityComponent.inject(this)
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[HomeworkViewModel::class.java]
    }

    /**
     * Each option dismisses the sheet before starting its permission flow. The audio row is made
     * visible and given a click handler only when isCameraOptionEnabled returns the YES value.
     */
    private fun setupAttachSheet() {
        val view = BottomSheetAttachBinding.inflate(layoutInflater)
        val contentView = view.root

        attachSheet = BottomSheetDialog(baseActivity)
        if (viewModel.isCameraOptionEnabled() == AppConstants.CategorySelectionState.YES.value) {
            view.layoutAudio.visibility = View.VISIBLE
            view.layoutAudio.setOnClickListener {
                attachSheet?.dismiss()
                checkRecordPermission()
            }
        }

        view.layoutDocument.setOnClickListener {
            attachSheet?.dismiss()
            requestStoragePermission()
        }
        view.layoutImage.setOnClickListener {
            attachSheet?.dismiss()
            requestCameraPermission()
        }
        view.btnCancel.setOnClickListener { attachSheet?.dismiss() }
        view.btnClose.setOnClickListener {
            attachSheet?.dismiss()
        }
        attachSheet?.setContentView(contentView)
    }

    /**
     * Returns only paths of attachments not yet uploaded, in the order images, audio, documents,
     * using the filter in getLocalPaths.
     */
    fun getAllAttachmentPaths(): ArrayList<String> {
        val files = ArrayList<String>()
        files.addAll(getLocalPaths(imageAttachments))
        files.addAll(getLocalPaths(audioAttachments))
        files.addAll(getLocalPaths(documentAttachments))
        return files
    }

    /**
     * Enforces the shared cap of 20 across all three lists; for example, 12 images, 5 documents
     * and 3 audio give 20 and block recording. Both microphone and storage access are needed. When
     * either is missing, the answer comes back to onPermissionResult as a
     * MicrophonePermissionUseCase.
     */
    private fun checkRecordPermission() {
        if (imageAttachments != null && documentAttachments != null
                && audioAttachments != null && imageAttachments.size + documentAttachments.size + audioAttachments.size >= 20) {
            showMessage(getString(R.string.cant_add_more_than_20_file))
            return
        }
        if (hasPermission(Manifest.permission.RECORD_AUDIO) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showRecordingDialog()
        } else {
            requestPermission(PermissionUseCase.MicrophonePermissionUseCase(1010, viewModel.getPermissionList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
        }
    }

    private fun startRecording() {
        // Returns without recording when no output file can be created. isRecording then stays
        // false, so releasing the button does nothing.
        val file = RecordingFileUtils.createRecordingFile(requireContext()) ?: return

        // Records mono AAC audio in an MPEG-4 container at 16 kbps and 48 kHz, with a five-minute
        // cap.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(file.path)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioChannels(1)
            setMaxDuration(5 * 60 * 1000) // 5 minutes
            setAudioEncodingBitRate(16 * 1000)
            setAudioSamplingRate(48 * 1000)
        }

        // On any failure in prepare or start, the recorder is released and nulled and isRecording
        // is left false. The touch handler's ACTION_UP branch therefore skips stopRecording.
        try {
            recorder?.prepare()
            recorder?.start()
            recordingStartMillis = System.currentTimeMillis()
            isRecording = true

            // Initialize only metadata
            recordingAttachment = Attachment().apply {
                localPath = file.path
            }
            voiceAnimation?.playAnimation()
            val v = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26. Older devices use the deprecated
            // duration-only vibrate call.
            if (Build.VERSION.SDK_INT >= 26) {
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(100)
            }

            showToast(R.string.recording_started)
        } catch (e: Exception) {
            showToast(R.string.recording_failed)
            Log.e("AUDIO", "prepare() failed ${e.message}")
            recorder?.release()
            recorder = null
        }
    }

    /**
     * stop is wrapped because MediaRecorder.stop throws when no valid audio was captured. The
     * recorder is released either way.
     */
    private fun stopRecording() {
        isRecording = false
        voiceAnimation?.cancelAnimation()
        val v = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(100)
        try {
            recorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recorder?.release()
        recorder = null
        // Recordings of 1000 ms or less are discarded; for example, a release after 800 ms shows
        // the too-short toast and adds nothing.
        if (System.currentTimeMillis() - recordingStartMillis <= 1000L) {
            showToast(R.string.recording_too_short)
            recordingAttachment = null
        }

        // The kept recording is counted and appended, and the audio list is refreshed.
        recordingAttachment?.let { attachment ->
            ++attachmentCount
            audioAttachments.add(attachment)
            audioAdapter?.notifyDataSetChanged()


            if (binding.etTopic.text != null) {
                binding.etTopic.text.toString()
            }
            Toast.makeText(requireContext(), R.string.recording_completed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears focus and the keyboard before either the cap message or the sheet appears.
     */
    fun showAttachOptions() {
        clearInputFocus()
        if (imageAttachments != null && documentAttachments != null && audioAttachments != null
                && imageAttachments.size + documentAttachments.size + audioAttachments.size >= 20) {
            showMessage(getString(R.string.cant_add_more_than_20_file))
        } else {
            attachSheet?.show()
        }
    }

    private fun clearInputFocus() {
        binding.etTopic.clearFocus()
        binding.etNotes.clearFocus()
        hideKeyboard()
    }

    /**
     * Each list is replaced with a fresh one and given its own adapter, all created with
     * isEditable = false and showDefault = true. Each adapter's remove callback goes to the
     * matching remove method below.
     */
    private fun setupAttachmentLists() {
        binding.run {
            rvImageAttachments.setHasFixedSize(true)
            rvImageAttachments.layoutManager = LinearLayoutManager(baseActivity)
            imageAttachments = arrayListOf()
            imageAdapter = AttachmentAdapter(baseActivity, imageAttachments, viewModel, isEditable = false, showDefault = true).apply {
                setOnRemoveListener { attachment ->
                    removeImageAttachment(attachment)
                }
            }
            rvImageAttachments.adapter = imageAdapter

            rvDocumentAttachments.setHasFixedSize(true)
            rvDocumentAttachments.layoutManager = LinearLayoutManager(baseActivity)
            documentAttachments = arrayListOf()
            documentAdapter = AttachmentAdapter(baseActivity, documentAttachments, viewModel, isEditable = false, showDefault = true).apply {
                setOnRemoveListener { attachment ->
                    removeDocumentAttachment(attachment)
                }
            }
            rvDocumentAttachments.adapter = documentAdapter

            rvAudioAttachments.setHasFixedSize(true)
            rvAudioAttachments.layoutManager = LinearLayoutManager(baseActivity)
            audioAttachments = arrayListOf()
            audioAdapter = AttachmentAdapter(baseActivity, audioAttachments, viewModel, isEditable = false, showDefault = true).apply {
                setOnRemoveListener { attachment ->
                    removeAudioAttachment(attachment)
                }
            }
            rvAudioAttachments.adapter = audioAdapter
        }
    }

    /**
     * attachmentCount is decremented only when the attachment id is not -1. The item leaves the
     * list whatever its id.
     */
    private fun removeImageAttachment(attachment: Attachment) {
        if (attachment.id != -1) --attachmentCount
        imageAttachments.remove(attachment)
        imageAdapter?.notifyDataSetChanged()
    }

    private fun removeDocumentAttachment(attachment: Attachment) {
        if (attachment.id != -1) --attachmentCount
        documentAttachments.remove(attachment)
        documentAdapter?.notifyDataSetChanged()
    }

    /**
     * Unlike the image and document handlers, this one decrements attachmentCount without checking
     * the id.
     */
    private fun removeAudioAttachment(attachment: Attachment) {
        --attachmentCount
        audioAttachments.remove(attachment)
        audioAdapter?.notifyDataSetChanged()
    }

    /**
     * With storage access it goes straight to the document picker. Otherwise the request's answer
     * arrives in onPermissionResult as a StoragePermissionUseCase.
     */
    private fun requestStoragePermission() {
        hideKeyboard()
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openDocumentPicker()
        } else {
            requestPermission(PermissionUseCase.StoragePermissionUseCase(1009, viewModel.getPermissionList(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
        }
    }

    /**
     * Both camera and storage access are needed for the image picker. Otherwise the answer arrives
     * as a CameraStoragePermissionUseCase.
     */
    private fun requestCameraPermission() {
        hideKeyboard()
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.CAMERA)) {
            openImagePicker()
        } else {
            requestPermission(PermissionUseCase.CameraStoragePermissionUseCase(1008, viewModel.getPermissionList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
        }
    }

    /**
     * Each option row toggles its checkbox, so the whole row is tappable. The date row and the
     * date text both open the same picker, with true meaning the start date.
     */
    private fun setupClickListeners() {
        binding.run {
            layoutLateSubmission.setOnClickListener { checkLateSubmission.isChecked = !checkLateSubmission.isChecked }
            layoutNotify.setOnClickListener { checkNotifyAfterDeadline.isChecked = !checkNotifyAfterDeadline.isChecked }
            layoutSendSms.setOnClickListener { checkSendSms.isChecked = !checkSendSms.isChecked }

            layoutDeadlineDate.setOnClickListener { showDatePicker(false) }
            tvSubmissionDateTime.setOnClickListener { showDatePicker(false) }
            layoutStartDate.setOnClickListener { showDatePicker(true) }
            tvStartDateTime.setOnClickListener { showDatePicker(true) }
            btnSelectStudents.setOnClickListener { openStudentPicker() }
            tvSelectStudentsLink.setOnClickListener { openStudentPicker() }
            btnAttachFile.setOnClickListener { showAttachOptions() }
            btnAttachInfo.setOnClickListener { showInfoSheet() }
            btnSave.setOnClickListener { validateAndSave() }
        }
    }

    /**
     * The chosen date is written into a fresh calendar for the current moment, so its seconds and
     * milliseconds stay at the moment of opening. The picker opens at currentTime's date and
     * forbids earlier dates.
     */
    private fun showDatePicker(isForStartDate: Boolean) {
        clearInputFocus()
        val calendar = Calendar.getInstance()
        val datePickerFragment = DatePickerFragment()
        currentTime?.let {
            datePickerFragment.setInitialDate(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH))
            datePickerFragment.setMinDate(it.timeInMillis)
        }
        datePickerFragment.setOnDateSetListener { year, monthOfYear, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = monthOfYear
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            showTimePicker(calendar, isForStartDate)
        }
        // The field is set to this calendar only once a time is chosen in showTimePicker.
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        datePickerFragment.show(childFragmentManager, DatePickerFragment.TAG)
    }

    /**
     * The picker opens at currentTime's hour and minute, not at the time chosen earlier. Passing
     * the same calendar on retry keeps the date already chosen.
     */
    fun showTimePicker(calendar: Calendar, isForStartDate: Boolean) {
        val mTimePicker = TimePickerFragment()
        // Open the picker at the reference time
        currentTime?.let{
            mTimePicker.setInitialTime(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE), false)
        }
        mTimePicker.setOnTimeSetListener { hourOfDay, minute ->
            if (isEditMode || !viewModel.isCurrentTime(calendar, hourOfDay, minute)) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)
                if (isForStartDate) {
                    binding.tvStartDateTime.setText(
                            DateUtils2.formatMillisDateTime(calendar.time.time))
                } else {
                    binding.tvSubmissionDateTime.setText(
                            DateUtils2.formatMillisDateTime(calendar.time.time))
                }
                binding.tvSubmissionLabel.visibility = if (binding.tvSubmissionDateTime.text.isNotEmpty()) View.VISIBLE else View.GONE

                // The picked calendar object itself becomes the field, so validateDeadline and
                // collectDetail read exactly this date and time.
                if (isForStartDate) startCalendar = calendar
                else submissionCalendar = calendar
            } else {
                // The current time is not accepted, so ask for the time again
                if (isForStartDate) {
                    showMessage(getString(R.string.submission_start_date_cant_be_current))
                } else showMessage(getString(R.string.submission_date_cant_be_current))
                showTimePicker(calendar, isForStartDate)
            }
        }
        mTimePicker.show(childFragmentManager, TimePickerFragment.TAG)
    }

    /**
     * Sends the current selection state so the picker can restore it. Its result returns to
     * onActivityResult under request code 130.
     */
    private fun openStudentPicker() {
        val intent = Intent(activity, SelectHomeworkStudentActivity::class.java)
        intent.putExtra("EXTRA_BATCH_CODE", batchCode)
        intent.putExtra("EXTRA_IS_ALL_SELECTED", allStudentsSelected)
        intent.putExtra("EXTRA_SELECTED_ITEMS", selectedStudents)
        intent.putExtra("EXTRA_UNSELECTED_ITEMS", unselectedStudents)
        intent.putExtra("EXTRA_TOTAL_STUDENTS_COUNT", totalStudents)
        startActivityForResult(intent, 130)
    }

    /**
     * In create mode the deadline must be later than now. A null deadline falls back to 0 and is
     * therefore rejected. Example: a deadline picked for 10:00, saved at 10:02, shows the message
     * and nothing is submitted.
     */
    private fun validateAndSave() {
        val calendar = Calendar.getInstance()
        if (validateForm()) {
            if (!isEditMode && calendar.timeInMillis > (submissionCalendar?.timeInMillis ?: 0L)) {
                showMessage(getString(R.string.submission_date_cant_be_current))
            } else collectDetail()
        }
    }

    /**
     * Checks run in order and stop at the first failure, with one message each. The order is:
     * students label shown, topic present, topic at least 3 characters, deadline text present,
     * start text present when start dates are on, then validateDeadline. Example: topic "ab" fails
     * with the more-than-2-characters message.
     */
    fun validateForm(): Boolean {
        if (binding.tvSelectedStudents.visibility == View.GONE) {
            showMessage(getString(R.string.please_select_students))
            return false
        } else if (binding.etTopic.text.isNotEmpty()) {
            if (binding.etTopic.text.toString().length < 3)
                showMessage(getString(R.string.topic_name_more_than_2_chars))
            else if (binding.tvSubmissionDateTime.text.isEmpty()) {
                showMessage(getString(R.string.please_select_submission_date))
            } else {
                if (viewModel.isStartDateEnabled() && binding.tvStartDateTime.text.isEmpty()) {
                    showMessage(getString(R.string.select_start_date))
                    return false
                } else if (!validateDeadline()) {//for date validation
                    return false
                }
                return true
            }
        } else showMessage(getString(R.string.Topic_name_required))
        return false
    }

    /**
     * With start dates on, it passes only when the two displayed texts differ and the deadline is
     * not before the start. Example: start 10:00 and deadline 09:30 shows the ordering message. A
     * null submissionCalendar returns false without a message.
     */
    fun validateDeadline(): Boolean {
        if (viewModel.isStartDateEnabled()) {
            submissionCalendar?.run {

                if (binding.tvStartDateTime.text != binding.tvSubmissionDateTime.text
                        && !time.before(startCalendar?.time)) {
                    return true
                } else showMessage(getString(R.string.submission_deadline_should_be_after_start_date_and_time))
            }
        } else {
            return true
        }
        return false
    }

    /**
     * Builds a new detail rather than changing homework, copying only the id from it. Attachments
     * are not set here, and the detail goes to the host through listener.
     */
    fun collectDetail() {
        val assignmentDetail = AssignmentDetail()
        homework?.run { assignmentDetail.id = id }

        assignmentDetail.topic = binding.etTopic.text.toString()
        submissionCalendar?.run { assignmentDetail.submissionDate = timeInMillis }
        startCalendar?.run { assignmentDetail.startDate = timeInMillis }

        // Empty notes are sent as null, not as an empty string.
        assignmentDetail.notes = if (binding.etNotes.text.isEmpty()) null else binding.etNotes.text.toString()

        // Each checkbox is mapped to the YES or NO value of CategorySelectionState, which is the
        // same encoding populateForm reads back.
        assignmentDetail.sendSms = (if (binding.checkSendSms.isChecked) AppConstants.CategorySelectionState.YES
        else AppConstants.CategorySelectionState.NO).value
        assignmentDetail.notifyAfterDeadline = (if (binding.checkNotifyAfterDeadline.isChecked) AppConstants.CategorySelectionState.YES else AppConstants.CategorySelectionState.NO).value
        assignmentDetail.lateSubmission = (if (binding.checkLateSubmission.isChecked) AppConstants.CategorySelectionState.YES else AppConstants.CategorySelectionState.NO).value

        assignmentDetail.selectedStudents = selectedStudents
        assignmentDetail.unselectedStudents = unselectedStudents
        // The boolean is sent as 1 or 0.
        assignmentDetail.allSelected = when(allStudentsSelected) {
            true -> 1
            else -> 0
        }

        listener?.onSubmit(assignmentDetail)
    }

    /**
     * Copies the parcelled homework into the form. It must run after setupAttachmentLists, because
     * it fills the lists the adapters were built from.
     */
    @SuppressLint("SetTextI18n")
    fun populateForm() {
        homework?.run {
            binding.etTopic.setText(topic.orEmpty())
            binding.etNotes.setText(notes.orEmpty())

            // -1 means no stored deadline, which keeps the default. A deadline already in the past
            // also moves currentTime back, so the date picker's minimum allows that date.
            if (submissionDate != -1L) {
                submissionCalendar?.timeInMillis = submissionDate
                if (submissionDate < System.currentTimeMillis()) {
                    currentTime?.timeInMillis = submissionDate
                }
            }

            if (startDate != -1L)
                startCalendar?.timeInMillis = startDate

            submissionCalendar?.run { binding.tvSubmissionDateTime.text = DateUtils2.formatMillisDateTime(time.time) }
            startCalendar?.run { binding.tvStartDateTime.text = DateUtils2.formatMillisDateTime(time.time) }
            binding.tvSubmissionLabel.visibility = binding.tvSubmissionDateTime.text.isNotEmpty().toVisibility()

            totalStudents = totalStudentsInBatch

            // Example: 30 students in the batch, all selected with 4 excluded, gives "26
            // students". With no exclusions, the label reads "all students".
            if (allSelected.toBoolean()) {
                allStudentsSelected = true

                if (unselectedStudents != null && unselectedStudents?.size ?: 0 > 0) {
                    val unselectedSize = unselectedStudents?.size ?: 0
                    binding.tvSelectedStudents.visibility = View.VISIBLE
                    binding.tvSelectedStudents.text = "${totalStudents - unselectedSize} ${getString(R.string.text_students)}"

                } else {
                    binding.tvSelectedStudents.visibility = View.VISIBLE
                    binding.tvSelectedStudents.setText(R.string.all_students)
                }

            } else {

                allStudentsSelected = false

                // Outside all-selected mode, the label shows the selected count minus the
                // unselected count, each treated as 0 when null or empty.
                val studentsIdSize = if (unselectedStudents != null && unselectedStudents?.size ?: 0 > 0)
                    unselectedStudents?.size ?: 0
                else
                    0

                val selectedStudentsSize = if (selectedStudents != null && selectedStudents?.size ?: 0 > 0)
                    selectedStudents?.size ?: 0
                else
                    0

                binding.tvSelectedStudents.visibility = View.VISIBLE
                binding.tvSelectedStudents.text = "${selectedStudentsSize-studentsIdSize} ${getString(R.string.text_students)}"
            }

            // The qualified names are needed because inside run the bare names refer to the
            // homework's own lists.
            this@HomeworkCreateUpdateFragment.selectedStudents = selectedStudents
            this@HomeworkCreateUpdateFragment.unselectedStudents = unselectedStudents

            // Each stored attachment is sorted by the file type of its url: images, then
            // documents, and anything else goes to audio.
            attachments?.run {
                for (attachment in this) {
                    val fileType = viewModel.getFileType(attachment.url)
                    when (true) {
                        AppFileUtils.isImageFile(fileType) -> imageAttachments.add(attachment)
                        AppFileUtils.isDocumentFile(fileType) -> documentAttachments.add(attachment)
                        else -> audioAttachments.add(attachment)
                    }
                }

                attachmentsLoaded = true

                imageAdapter?.notifyDataSetChanged()
                documentAdapter?.notifyDataSetChanged()
                audioAdapter?.notifyDataSetChanged()

                // The count is taken from the three adapters and is set only when all three exist.
                imageAdapter?.let { images ->
                    documentAdapter?.let { documents ->
                        audioAdapter?.let { audio ->
                            attachmentCount = images.itemCount + documents.itemCount + audio.itemCount
                        }
                    }
                }
            }

            //SET notifyAfterDeadline, sendSms, lateSubmission
            if (notifyAfterDeadline != -1)
                binding.checkNotifyAfterDeadline.isChecked = notifyAfterDeadline == AppConstants.CategorySelectionState.YES.value
            if (lateSubmission != -1)
                binding.checkLateSubmission.isChecked = lateSubmission == AppConstants.CategorySelectionState.YES.value
            if (sendSms != -1)
                binding.checkSendSms.isChecked = sendSms == AppConstants.CategorySelectionState.YES.value

            binding.btnSave.setText(R.string.save_changes)
        }
    }

    /**
     * The cap check is repeated because this also runs straight from onPermissionResult. Current
     * image and document URIs are handed to the picker as its existing selection.
     */
    private fun openImagePicker() {
        if (imageAttachments != null && documentAttachments != null && audioAttachments != null
                && imageAttachments.size + documentAttachments.size + audioAttachments.size >= 20) {
            showMessage(getString(R.string.cant_add_more_than_20_file))
            return
        }

        if (attachmentsLoaded) {
            val selectedFileUri = ArrayList<Uri>()
            selectedFileUri.addAll(AppFileUtils.toUriList(imageAttachments))
            selectedFileUri.addAll(AppFileUtils.toUriList(documentAttachments))

            // Example: attachmentCount 7 gives maxCount 13.
            FilePickerBuilder.create()
                .maxCount(20 - attachmentCount)
                .addSelected(selectedFileUri)
                .withTheme(R.style.FilePickerTheme)
                .showImages(true)
                .type(FilePickerType.NAME)
                .launch(requireActivity())
        } else {

            val selectedFileUri = ArrayList<Uri>()
            selectedFileUri.addAll(AppFileUtils.toUriList(imageAttachments))
            selectedFileUri.addAll(AppFileUtils.toUriList(documentAttachments))

            // Before stored attachments load, only audio items are subtracted; for example, 3
            // recordings give maxCount 17.
            FilePickerBuilder.create()
                    .maxCount(20 - (audioAdapter?.itemCount ?: 0))
                    .addSelected(selectedFileUri)
                    .showImages(true)
                    .type(FilePickerType.NAME)
                    .withTheme(R.style.FilePickerTheme)
                    .launch(requireActivity())
        }
    }

    /**
     * Mirrors openImagePicker, with the same cap, preselection and maxCount rules, but ends with
     * start instead of launch.
     */
    private fun openDocumentPicker() {
        if (imageAttachments != null && documentAttachments != null && audioAttachments != null
                && imageAttachments.size + documentAttachments.size + audioAttachments.size >= 20) {
            showMessage(getString(R.string.cant_add_more_than_20_file))
            return
        }

        if (attachmentsLoaded) {
            val selectedFileUri = ArrayList<Uri>()
            selectedFileUri.addAll(AppFileUtils.toUriList(imageAttachments))
            selectedFileUri.addAll(AppFileUtils.toUriList(documentAttachments))

            FilePickerBuilder.create()
                .maxCount(20 - attachmentCount)
                .addSelected(selectedFileUri)
                .withTheme(R.style.FilePickerTheme)
                .showImages(true)
                .type(FilePickerType.NAME)
                .start(requireActivity())
        } else {

            val selectedFileUri = ArrayList<Uri>()
            selectedFileUri.addAll(AppFileUtils.toUriList(imageAttachments))
            selectedFileUri.addAll(AppFileUtils.toUriList(documentAttachments))

            FilePickerBuilder.create()
                    .maxCount(20 - (audioAdapter?.itemCount ?: 0))
                    .addSelected(selectedFileUri)
                    .showImages(true)
                    .type(FilePickerType.NAME)
                    .withTheme(R.style.FilePickerTheme)
                    .start(requireActivity())
        }
    }

    /**
     * A new sheet is built on every tap and closes only from its own button or by normal
     * dismissal.
     */
    private fun showInfoSheet() {
        val sheet = BottomSheetDialog(baseActivity)
        val infoBinding = BottomSheetInfoBinding.inflate(layoutInflater)
        val view = infoBinding.root

        infoBinding.btnClose.setOnClickListener { sheet.dismiss() }
        sheet.setContentView(view)
        sheet.show()
    }

    /**
     * Unlike getAllAttachmentPaths, this includes uploaded attachments too, in the order images,
     * audio, documents.
     */
    fun getAllAttachments(): ArrayList<Attachment> {
        val files = ArrayList<Attachment>()

        imageAttachments?.run { files.addAll(this) }
        audioAttachments?.run { files.addAll(this) }
        documentAttachments?.run { files.addAll(this) }
        return files
    }

    /**
     * Each result reopens the action that asked for it, or explains the missing permission. The
     * base class is always called afterwards.
     */
    override fun onPermissionResult(permissionUseCase: PermissionUseCase) {
        when (permissionUseCase) {
            is PermissionUseCase.CameraStoragePermissionUseCase -> {
                if (permissionUseCase.isGranted) {
                    openImagePicker()
                } else {
                    showMessage(getString(R.string.camera_storage_permission_required))
                }
            }
            is PermissionUseCase.StoragePermissionUseCase -> {
                if (permissionUseCase.isGranted)
                    openDocumentPicker()
                else
                    showMessage(getString(R.string.storage_permission_required))
            }
            is PermissionUseCase.MicrophonePermissionUseCase -> {
                if (permissionUseCase.isGranted) {
                    showRecordingDialog()
                } else {
                    showMessage(getString(R.string.microphone_storage_permission_required))

                }
            }
            else -> {}
        }
        super.onPermissionResult(permissionUseCase)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showRecordingDialog() {
        val notificationDialog = Dialog(requireContext())
        notificationDialog.setContentView(R.layout.layout_dialog_audio_record)
        val recordButton = notificationDialog.findViewById<Button>(R.id.btnStartStopRecording)
        voiceAnimation = notificationDialog.findViewById(R.id.lavVoice)
        // Hold to record, release to stop
        recordButton.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    startRecording()
                    true
                }

                MotionEvent.ACTION_UP -> {
                    if (isRecording) {
                        if (notificationDialog.isShowing) notificationDialog.dismiss()
                        stopRecording()
                    }
                    true
                }

                else -> false
            }
        }
        notificationDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (binding.etTopic.text != null) {
            binding.etTopic.text.toString()
        }

        // Dispatches by request code. The 130 and 12345 branches match the codes used in
        // openStudentPicker and openDoodleEditor.
        when (requestCode) {
            // Picked URIs are filtered to image types and kept in a set, which drops duplicates.
            // URIs already attached with a local path are removed from the set, and only the rest
            // go to the doodle editor. Attachments without a local path are skipped in that check.
            // Existing images are not removed in this branch.
            233 -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS") != null) {
                    if (data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")!!.size > 0) {
                        val selectedImages: ArrayList<Uri>? = data.getParcelableArrayListExtra("SELECTED_PHOTOS")

                        val newImages: HashSet<Uri> = HashSet()

                        selectedImages?.run {
                            for (uri in this) {
                                val path = AppFileUtils.getRealPath(requireContext(), uri.toString())

                                if (AppFileUtils.isImageFile(viewModel.getFileType(path)))
                                    newImages.add(uri)
                            }
                        }

                        imageAttachments?.run {
                            for (attachment in this) {
                                if (attachment.localPath.hasValue().not()) continue

                                if (newImages.contains(attachment.pathUri)) {
                                    newImages.remove(attachment.pathUri)
                                }
                            }
                        }

                        val files = ArrayList<SelectedFile>()
                        newImages.forEach { uri ->
                            val path = AppFileUtils.getRealPath(requireContext(), uri.toString())
                            val file = File(path)
                            files.add(SelectedFile(file.absolutePath, uri))
                        }

                        openDoodleEditor(files)
                    }
                }
            }
            // Syncs local documents with the picker's selection, while uploaded ones without a
            // local path are left alone. Example: local A and B attached, picker returns B and C,
            // so A is removed, B is kept and C is added.
            234 -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS") != null) {
                    if (data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")!!.size > 0) {
                        val selectedDocs: ArrayList<Uri>? = data.getParcelableArrayListExtra("SELECTED_DOCS")

                        val newDocs: HashSet<Uri> = HashSet()

                        selectedDocs?.run {
                            for (uri in this) {
                                val path = AppFileUtils.getRealPath(requireContext(), uri.toString())

                                if (AppFileUtils.isDocumentFile(viewModel.getFileType(path)))
                                    newDocs.add(uri)
                            }
                        }

                        val removeTasks: ArrayList<Attachment> = ArrayList()

                        documentAttachments?.run {
                            for (attachment in this) {
                                if (attachment.localPath.hasValue().not()) continue

                                if (newDocs.contains(attachment.pathUri)) {
                                    newDocs.remove(attachment.pathUri)
                                } else removeTasks.add(attachment)
                            }
                        }
                        documentAttachments.removeAll(removeTasks)

                        newDocs.forEach { uri ->
                            documentAttachments?.add(AppFileUtils.createAttachment(uri.toString(), requireContext()))
                        }

                        documentAdapter?.notifyDataSetChanged()
                    }
                }
            }
            // The edited list extra is asserted non-null. When the editor asks for more images,
            // the picker reopens with the edited URIs selected. Otherwise each edited path is
            // appended to the images.
            12345 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val editPaths = data.getParcelableArrayListExtra<SelectedFile>("EDITED_IMAGE_PATHS")!!
                    if (data.getBooleanExtra("IS_MORE_IMAGES_REQUEST", false)) {
                        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            val selectedFileUri = ArrayList<Uri>()
                            loop@ for (attachment in editPaths) {
                                val uri = attachment.uri ?: continue@loop
                                selectedFileUri.add(uri)
                            }

                            val audioSize: Int = audioAdapter?.itemCount ?: 0
                            val imageSize: Int = imageAdapter?.itemCount ?: 0
                            val docSize: Int = documentAdapter?.itemCount ?: 0
                            // Example: 5 audio, 10 images and 8 documents give -3, which is
                            // clamped to 0.
                            var maxCount = 20 - (audioSize + imageSize + docSize)
                            if (maxCount < 0) maxCount = 0
                            FilePickerBuilder.create()
                                    .maxCount(maxCount)
                                    .withTheme(R.style.FilePickerTheme)
                                    .showImages(true)
                                    .addSelected(selectedFileUri)
                                    .type(FilePickerType.NONE)
                                    .launch(requireActivity())


                        } else {
                            requestPermission(PermissionUseCase.CameraStoragePermissionUseCase(1008, viewModel.getPermissionList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                        }
                    } else {
                        loop@ for (attachment in editPaths) {
                            imageAttachments?.run { add(AppFileUtils.createAttachment(attachment.path.toString(), requireContext())) }
                        }
                        imageAdapter?.notifyDataSetChanged()
                    }
                }
            }
            // The returned selection replaces all three fields and refreshes the label. Missing
            // list extras make the lists null.
            130 -> {
                if (Activity.RESULT_OK == resultCode && data != null) {
                    allStudentsSelected = data.getBooleanExtra("EXTRA_IS_ALL_SELECTED", false)
                    selectedStudents = data.getIntegerArrayListExtra("EXTRA_SELECTED_ITEMS")
                    unselectedStudents = data.getIntegerArrayListExtra("EXTRA_UNSELECTED_ITEMS")

                    updateStudentsLabel()
                }
            }
        }
    }

    /**
     * Edited results come back under 12345 and are handled in onActivityResult.
     */
    private fun openDoodleEditor(files: ArrayList<SelectedFile>) {
        val i = Intent(requireContext(), DoodleActivity::class.java)
        i.putParcelableArrayListExtra("FILE_PATHS_LIST", files)
        startActivityForResult(i, 12345)
    }

    /**
     * Picks the list by the file type of the local path and updates the first item with the same
     * local path through its adapter. A type that matches none of the three kinds, or a path not
     * found, changes nothing.
     */
    fun notifyAttachmentChanged(attachment: Attachment) {
        val fileType = viewModel.getFileType(attachment.localPath)
        when (true) {
            AppFileUtils.isImageFile(fileType) -> {
                for (i in 0 until imageAttachments.size) {
                    if (imageAttachments[i].localPath == attachment.localPath) {
                        imageAdapter?.updateItem(i, attachment)
                        break
                    }
                }
            }
            AppFileUtils.isDocumentFile(fileType) -> {
                for (i in 0 until documentAttachments.size) {
                    if (documentAttachments[i].localPath == attachment.localPath) {
                        documentAdapter?.updateItem(i, attachment)
                        break
                    }
                }
            }
            AppFileUtils.isAudioFile(fileType) -> {
                for (i in 0 until audioAttachments.size) {
                    if (audioAttachments[i].localPath == attachment.localPath) {
                        audioAdapter?.updateItem(i, attachment)
                        break
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The trim lambda strips every character at or below the space, including control characters,
     * before the emptiness test. A null list yields an empty result.
     */
    fun getLocalPaths(attachments: ArrayList<Attachment>?): ArrayList<String> {
        val paths = ArrayList<String>()
        attachments?.run {
            for (attachment in this) {
                //If attachment is already uploaded then its url is not empty.
                if (attachment.url.trim { it <= ' ' }.isEmpty())
                    paths.add(attachment.localPath)
            }
        }
        return paths
    }

    @SuppressLint("SetTextI18n")
    fun updateStudentsLabel() {
        binding.tvSelectedStudents.visibility = View.VISIBLE
        when {
            allStudentsSelected && (unselectedStudents?.isNotEmpty() == true) -> {
                binding.tvSelectedStudents.text = "${totalStudents - unselectedStudents!!.size} ${getString(R.string.text_students)}"
            }
            allStudentsSelected -> binding.tvSelectedStudents.setText(R.string.all_students)

            selectedStudents?.size == totalStudents -> {
                binding.tvSelectedStudents.setText(R.string.all_students)
            }

            else -> binding.tvSelectedStudents.text = "${selectedStudents?.size} ${getString(R.string.text_students)}"
        }
    }

    /**
     * The host activity must implement this; onAttach throws otherwise. onSubmit receives the
     * detail built by collectDetail.
     */
    interface OnHomeworkSubmitListener {
        fun onSubmit(homeworkDetail: AssignmentDetail)
    }
}
