package app.attendance.ui;

import co.valmera.app.data.model.attendance.AttendanceItem;

import java.util.ArrayList;

import app.drawer2.MvpPresenter;

import com.google.gson.JsonArray;

public interface AttendanceView<V extends AttendanceFragmentView> extends MvpPresenter<V> {
    /**
     * list1 is the current state and list2 the baseline, compared position by position.
     */
    JsonArray getUpdateRequest(ArrayList<AttendanceItem> list1, ArrayList<AttendanceItem> list2);

    JsonArray getMarkAllRequest(ArrayList<AttendanceItem> items);

    void submitRemark(int studentId, int attendaceId, String remark, int batchId, int classId);
}
