/*
 * Builds JSON bodies for attendance updates and sends a single student's remark to the server.
 * submitRemark runs the request on the io scheduler, handles the reply on the ui scheduler, and
 * reports to the attached AttendanceFragmentView. On a RetrofitException the request parameters
 * are packed into a Bundle under the REMARK_API type, which retryApiCall reads to send the same
 * remark again. Replies that arrive after the view has detached are dropped.
 */
package app.attendance.ui;

import android.os.Bundle;

import app.data.DataManager;

import co.valmera.app.data.model.attendance.AttendanceItem;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import scheduler.SchedulerProvider;

public class AttendancePresenter<V extends AttendanceFragmentView> extends BasePresenter<V> implements AttendanceView<V> {

    @Inject
    public AttendancePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                               CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public JsonArray getUpdateRequest(ArrayList<AttendanceItem> current, ArrayList<AttendanceItem> baseline) {
        JsonArray jsonArray=new JsonArray();
        // Iterates over current, so baseline must have at least as many entries, or the lookup throws.
        for(int i=0;i<current.size();i++)
        {
            // Example: current [student 1 present, student 2 absent] against baseline [1 absent, 2
            // absent] gives one entry, for student 1 with its new isPresent value. Rows whose
            // value is unchanged are left out.
            if(current.get(i).getIsPresent()!=baseline.get(i).getIsPresent())
            {
                AttendanceItem changed=current.get(i);
                JsonObject object=new JsonObject();
                object.addProperty("studentId",changed.getStudentId());
                object.addProperty("isPresent",changed.getIsPresent());
                jsonArray.add(object);
            }
        }
        return jsonArray;
    }

    @Override
    public JsonArray getMarkAllRequest(ArrayList<AttendanceItem> items) {
        JsonArray jsonArray=new JsonArray();
        // Every row is added, changed or not. Gson writes a null remark as JSON null.
        for(AttendanceItem attendanceItem:items)
        {
            JsonObject object=new JsonObject();
            object.addProperty("remarks",attendanceItem.getRemark());
            object.addProperty("studentId",attendanceItem.getStudentId());
            object.addProperty("isPresent",attendanceItem.getIsPresent());
            jsonArray.add(object);
        }
        return jsonArray;
    }

    public final JsonObject buildRemarkRequest(int studentId, int attendanceId, String remark, int batchId, int classId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("studentId", studentId);
        jsonObject.addProperty("attendanceId", attendanceId);
        jsonObject.addProperty("remarks", remark);
        jsonObject.addProperty("batchId", batchId);
        // A classId of -1 leaves the key out of the body entirely.
        if (classId!=-1)
            jsonObject.addProperty("classId", classId);
        return jsonObject;
    }

    private void onRemarkSuccess(BaseResponseModel responseModel) throws Exception {
        if (!isViewAttached()) return;
        ((AttendanceFragmentView) getMvpView()).onRemarkUpdated();
        ((AttendanceFragmentView) getMvpView()).hideLoading();
    }

    private void onRemarkError(int attendanceId, int studentId, int batchId, String remark, int classId, Throwable e) throws Exception {
        if (!isViewAttached()) return;
        ((AttendanceFragmentView) getMvpView()).hideLoading();
        // Only a RetrofitException shows a message and builds the retry bundle. Any other error
        // just hides the loading state.
        if (e instanceof RetrofitException) {
            RetrofitException retrofitException = (RetrofitException) e;
            ((AttendanceFragmentView) getMvpView()).showError(retrofitException.getErrorMessage());
        }
        // These keys must match the ones retryApiCall reads. PARAM_ATTENDANCE holds the attendance
        // id.
        Bundle bundle=new Bundle();
        bundle.putInt("PARAM_ATTENDANCE",attendanceId);
        bundle.putInt("PARAM_STUDENT_ID",studentId);
        bundle.putInt("PARAM_BATCH_ID",batchId);
        bundle.putString("PARAM_REMARK",remark);
        bundle.putInt("PARAM_CLASS_ID",classId);

        if(e instanceof RetrofitException)
            handleError((RetrofitException)e,bundle,"REMARK_API");
    }

    @Override
    public void submitRemark(int studentId, int attendanceId, String remark, int batchId, int classId) {
        ((AttendanceFragmentView) getMvpView()).showLoading();
        // The subscription is added to the CompositeDisposable, so disposing that cancels a
        // request still in flight.
        getCompositeDisposable().add(getDataManager().updateAttendanceRemark(getDataManager().getAccessToken(), buildRemarkRequest(studentId, attendanceId, remark, batchId, classId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseModel -> onRemarkSuccess(responseModel),
                        throwable ->onRemarkError(attendanceId,studentId,batchId,remark,classId,throwable)));
    }

    @Override
    public void retryApiCall(Bundle input, String type) {
        // Request types other than REMARK_API are ignored.
        if(type.equals("REMARK_API")){
            submitRemark(input.getInt("PARAM_STUDENT_ID"),
                    input.getInt("PARAM_ATTENDANCE"),
                    input.getString("PARAM_REMARK"),
                    input.getInt("PARAM_BATCH_ID"),
                    input.getInt("PARAM_CLASS_ID"));
        }
    }
}
