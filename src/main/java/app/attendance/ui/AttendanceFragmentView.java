package app.attendance.ui;

import app.drawer2.MvpView;

/** What the attendance presenter shows on the marking screen. */
public interface AttendanceFragmentView extends MvpView {

    void showError(String message);

    /** The remark of a marked student was saved. */
    void onRemarkUpdated();
}
