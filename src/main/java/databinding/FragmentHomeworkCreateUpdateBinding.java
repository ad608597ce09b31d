/*
 * Inflates the form for creating or editing a homework task and holds all of its controls. These
 * are the topic and notes inputs, the start and submission date texts with their labels and rows,
 * the check boxes for late submission, notifying after the deadline and sending SMS, and three
 * attachment lists for images, documents and audio. It also holds the student-selection, attach
 * and save controls. The private constructor resolves every view once from the inflated root, and
 * inflate is the only factory. Unlike the inflaters that test the parent for null, attaching here
 * needs a non-null parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import co.alicia.zedi.R;

/** Views of layout/fragment_homework_create_update.xml. */
public final class FragmentHomeworkCreateUpdateBinding {
    public final View root;
    public final EditText etTopic;
    public final EditText etNotes;
    public final TextView tvSubmissionDateTime;
    public final TextView tvStartDateTime;
    public final TextView tvStartDateLabel;
    public final TextView tvSubmissionLabel;
    public final TextView tvSelectedStudents;
    /**
     * The row containers are typed only as View, so only visibility, click listeners and other
     * View members are reachable through them without a cast.
     */
    public final View layoutStartDate;
    public final View layoutDeadlineDate;
    public final View layoutLateSubmission;
    public final View layoutNotify;
    public final View layoutSendSms;
    public final CheckBox checkLateSubmission;
    public final CheckBox checkNotifyAfterDeadline;
    public final CheckBox checkSendSms;
    /**
     * Images, documents and audio are kept in three separate lists. Each needs its own adapter and
     * layout manager before it shows anything.
     */
    public final RecyclerView rvImageAttachments;
    public final RecyclerView rvDocumentAttachments;
    public final RecyclerView rvAudioAttachments;
    public final Button btnSelectStudents;
    public final TextView tvSelectStudentsLink;
    public final Button btnAttachFile;
    /**
     * btnAttachInfo is a plain View rather than a Button, so only View members are reachable on it
     * without a cast.
     */
    public final View btnAttachInfo;
    public final Button btnSave;

    private FragmentHomeworkCreateUpdateBinding(View root) {
        this.root = root;
        etTopic = root.findViewById(R.id.et_topic);
        etNotes = root.findViewById(R.id.et_notes);
        tvSubmissionDateTime = root.findViewById(R.id.tv_submission_date_time);
        tvStartDateTime = root.findViewById(R.id.tv_start_date_time);
        tvStartDateLabel = root.findViewById(R.id.tv_start_date_label);
        tvSubmissionLabel = root.findViewById(R.id.tv_submission_label);
        tvSelectedStudents = root.findViewById(R.id.tv_selected_students);
        layoutStartDate = root.findViewById(R.id.layout_start_date);
        layoutDeadlineDate = root.findViewById(R.id.layout_deadline_date);
        layoutLateSubmission = root.findViewById(R.id.layout_late_submission);
        layoutNotify = root.findViewById(R.id.layout_notify);
        layoutSendSms = root.findViewById(R.id.layout_send_sms);
        checkLateSubmission = root.findViewById(R.id.check_late_submission);
        checkNotifyAfterDeadline = root.findViewById(R.id.check_notify_after_deadline);
        checkSendSms = root.findViewById(R.id.check_send_sms);
        rvImageAttachments = root.findViewById(R.id.rv_image_attachments);
        rvDocumentAttachments = root.findViewById(R.id.rv_document_attachments);
        rvAudioAttachments = root.findViewById(R.id.rv_audio_attachments);
        btnSelectStudents = root.findViewById(R.id.btn_select_students);
        tvSelectStudentsLink = root.findViewById(R.id.tv_select_students_link);
        btnAttachFile = root.findViewById(R.id.btn_attach_file);
        btnAttachInfo = root.findViewById(R.id.btn_attach_info);
        btnSave = root.findViewById(R.id.btn_save);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentHomeworkCreateUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False is passed for attaching, so the inflater uses parent only for layout params. When
        // attachToParent is true, parent must be non-null, because addView is called on it with no
        // check and a null parent throws NullPointerException.
        View view = inflater.inflate(R.layout.fragment_homework_create_update, parent, false);
        if (attachToParent) parent.addView(view);
        return new FragmentHomeworkCreateUpdateBinding(view);
    }
}
