package app.attendance.ui;

import co.valmera.app.data.model.attendance.AttendanceItem;

import java.util.ArrayList;

import app.drawer2.MvpPresenter;

import com.google.gson.JsonArray;

public interface AttendanceView<V extends AttendanceFragmentView> extends MvpPresenter<V> {
    /**
     * current holds the rows as they stand and baseline the rows they are compared with, position by position.
     */
    JsonArray getUpdateRequest(ArrayList<AttendanceItem> current, ArrayList<AttendanceItem> baseline);

    JsonArray getMarkAllRequest(ArrayList<AttendanceItem> items);

    void submitRemark(int studentId, int attendaceId, String remark, int batchId, int classId);
}
