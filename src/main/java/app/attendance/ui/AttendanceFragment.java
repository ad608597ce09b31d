/*
 * Hosts the attendance list. setupViews builds the adapter from the fragment arguments, and
 * setAttendanceData loads rows and keeps a baseline list. The request getters turn the adapter's
 * full set into JSON through the presenter. A row tap opens a bottom sheet for that student's
 * remark, and saving either sends it through the presenter or, for a row with no attendance id,
 * stores it on the row. The presenter is injected and attached in onCreateView, and the host
 * activity must implement AttendanceFragmentListener.
 */
package app.attendance.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import co.valmera.app.ui.base.BaseFragment;

import app.ui.helpers.ErrorLogger;

import co.alicia.zedi.R;
import co.valmera.app.data.model.attendance.AttendanceItem;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import databinding.FragmentAttendanceBinding;

import java.util.ArrayList;

import javax.inject.Inject;

import com.google.gson.JsonArray;

public class AttendanceFragment extends BaseFragment implements AttendanceFragmentView, AttendanceAdapter.AttendanceListener {

    public static final String TAG = AttendanceFragment.class.getSimpleName();

    @Inject
    public AttendanceView<AttendanceFragmentView> presenter;
    public FragmentAttendanceBinding binding;
    public AttendanceAdapter adapter;
    public boolean hasPermission;
    public int batchId, classId;
    public AttendanceFragmentListener listener;
    /**
     * This holds the sheet most recently opened by showRemarkSheet. The close button and
     * onRemarkUpdated both act on it.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * getUpdateRequest compares the current rows against this baseline. setAttendanceData and
     * refreshAttendanceItems set it.
     */
    public ArrayList<AttendanceItem> attendanceItems;

    public AttendanceFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys here must match those that setupViews reads back.
     */
    public static AttendanceFragment newInstance(boolean hasPermission, int batchId, int classId) {
        AttendanceFragment fragment = new AttendanceFragment();
        Bundle args = new Bundle();
        args.putBoolean("param_attendance_permission", hasPermission);
        args.putInt("PARAM_BATCH_ID", batchId);
        args.putInt("PARAM_CLASS_ID", classId);
        fragment.setArguments(args);
        return fragment;
    }

    private void dismissBottomSheet(View view) {
        bottomSheetDialog.dismiss();
    }

    public void setAttendanceData(ArrayList<AttendanceItem> items, boolean enabled) {
        // The baseline is taken from the incoming rows before setMarkingEnabled and setData run,
        // the two calls that can rewrite isPresent through applySharedChoice.
        attendanceItems = ErrorLogger.copyList(items);
        // The flag is set first so that setData's own applySharedChoice already sees it for the
        // new rows.
        adapter.setMarkingEnabled(enabled);
        adapter.setData(items);
        // Checked after setData, because getItemCount counts the rows that setData just filled.
        if (adapter.getItemCount() == 0)
            binding.rlEmpty.setVisibility(View.VISIBLE);
        else
            binding.rlEmpty.setVisibility(View.GONE);
    }

    public final void initPresenter(View view) {
        getActivityComponent().inject(this);
        presenter.onAttach(this);
    }

    public final void showRemarkSheet(AttendanceItem item) {
        // A new dialog is built on each call, and the field is overwritten so later closes act on
        // this sheet.
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.layout_bottomsheet_attendance_remark, null);
        TextView tvRating = sheetView.findViewById(R.id.tv_rating);
        EditText etRemark = sheetView.findViewById(R.id.et_remark);
        Button btnSave = sheetView.findViewById(R.id.btn_bottom_sheet_save);
        TextView tvStudentFeedback = sheetView.findViewById(R.id.tv_student_feedback);
        RatingBar ratingBar = sheetView.findViewById(R.id.rb_feedback);
        sheetView.findViewById(R.id.iv_close).setOnClickListener(this::dismissBottomSheet);
        // The bar only displays the student's rating and cannot be changed here.
        ratingBar.setEnabled(false);
        if (item.getRating() == null) {
            tvRating.setVisibility(View.VISIBLE);
            tvRating.setText(R.string.feedback_not_updated);
            ratingBar.setVisibility(View.GONE);
        } else {
            tvRating.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(item.getRating());
        }
        if (item.getFeedback() != null)
            tvStudentFeedback.setText(item.getFeedback());
        else
            tvStudentFeedback.setText(R.string.not_available);

        if (item.getRemark() != null)
            etRemark.setText(item.getRemark());
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etRemark.getText() == null || etRemark.getText().toString().isEmpty()) {
                    Toast.makeText(getViewContext(), R.string.please_provide_remark, Toast.LENGTH_LONG).show();
                } else {
                    // An attendance id of -1 sends nothing to the server. The remark is kept on
                    // the row instead, where getMarkAllRequest sends it as remarks.
                    if (item.getAttendaceId() != -1) {
                        bottomSheetDialog.dismiss();
                        presenter.submitRemark(item.getStudentId(), item.getAttendaceId(), etRemark.getText().toString(), batchId, classId);
                    } else {
                        item.setRemark(etRemark.getText().toString());
                        adapter.updateItem(item);
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        // The sheet frame is looked up after show(), once the dialog has its content, and is then
        // fully expanded.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.draw.vj.R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setupViews(View view) {
        // These read back the keys that newInstance wrote. A missing key reads as false or 0.
        hasPermission = getArguments().getBoolean("param_attendance_permission");
        batchId = getArguments().getInt("PARAM_BATCH_ID");
        classId = getArguments().getInt("PARAM_CLASS_ID");
        binding.rvAttendance.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty, and hasPermission decides whether its radios accept taps.
        adapter = new AttendanceAdapter(getActivity(), new ArrayList<>(), hasPermission, this);
        binding.rvAttendance.setAdapter(adapter);
    }

    public void refreshAttendanceItems() {
        attendanceItems = ErrorLogger.copyList(adapter.getFilteredItems());
    }

    @Override
    public void onRemarkUpdated() {
        // After onDetach the listener is null, so a late server reply shows no toast and closes no
        // sheet.
        if (listener == null)
            return;
        Toast.makeText(getViewContext(), R.string.remark_updated_successfully, Toast.LENGTH_LONG).show();
        listener.onAttendanceUpdated();
        bottomSheetDialog.dismiss();
    }

    public AttendanceAdapter getAdapter() {
        return adapter;
    }

    public ArrayList<AttendanceItem> getAttendanceItems() {
        // This returns the full set rather than only the rows a filter shows. It is null before
        // any data is set.
        return adapter.getFilteredItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, attaching fails at once with a
        // RuntimeException.
        if (context instanceof AttendanceFragmentListener) {
            listener = (AttendanceFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentAttendanceBinding.inflate(inflater, container, false);
        // The presenter is attached after the binding exists and before the view is returned.
        initPresenter(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public JsonArray getMarkAllRequest() {
        return presenter.getMarkAllRequest(adapter.getFilteredItems());
    }

    public JsonArray getUpdateRequest() {
        // The two lists are compared position by position, so both must list the students in the
        // same order.
        return presenter.getUpdateRequest(adapter.getFilteredItems(), attendanceItems);
    }

    public boolean hasItems() {
        // A filter with no matches makes this false even when data was loaded.
        return adapter.getItemCount() > 0;
    }

    @Override
    public void onRemarkRequested(AttendanceItem item) {
        showRemarkSheet(item);
    }

    public interface AttendanceFragmentListener {
        void onAttendanceUpdated();
    }

}
