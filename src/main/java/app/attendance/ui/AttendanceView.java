package app.attendance.ui;

import co.valmera.app.data.model.attendance.AttendanceItem;

import java.util.ArrayList;

import app.drawer2.MvpPresenter;

import qp.f_2;

public interface AttendanceView<V extends AttendanceFragmentView> extends MvpPresenter<V> {
    /**
     * list1 is the current state and list2 the baseline, compared position by position.
     */
    f_2 getUpdateRequest(ArrayList<AttendanceItem> list1, ArrayList<AttendanceItem> list2);

    f_2 getMarkAllRequest(ArrayList<AttendanceItem> items);

    void submitRemark(int studentId, int attendaceId, String remark, int batchId, int classId);
}
