package co.valmera.app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.data.DataManager;
import co.valmera.app.utils.AppConstants;
import app.drawer2.MvpPresenter;
import app.drawer2.MvpView;
import co.alicia.zedi.R;
import com.google.gson.JsonObject;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.utils.AppConstants;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

/**
 * Base of the presenters: holds the view between attach and detach, the data manager, the
 * schedulers and the subscriptions (cleared on detach), and reports failed calls to the view.
 */
public class BasePresenter<V> implements MvpPresenter<V> {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V mvpView;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void onDetach() {
        compositeDisposable.clear();
        mvpView = null;
    }

    @Override
    public void attachView(V mvpView) {
        onAttach(mvpView);
    }

    @Override
    public void detachView() {
        onDetach();
    }

    @Override
    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public V getView() {
        return mvpView;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public UserBaseModel getCurrentUser() {
        return dataManager.getCurrentUser();
    }

    @Nullable
    public OrganizationDetails getOrganizationDetails() {
        return dataManager.getOrganizationDetails();
    }

    public boolean isTeacher() {
        return dataManager.getUserType() == AppConstants.UserType.TUTOR.getValue();
    }

    public boolean isStudent() {
        return dataManager.getUserType() == AppConstants.UserType.STUDENT.getValue();
    }

    public boolean isParent() {
        return dataManager.getUserType() == AppConstants.UserType.PARENT.getValue();
    }

    /** Whether the organisation serves attendance through its second version of the endpoints. */
    public boolean isAttendanceV2() {
        OrganizationDetails details = dataManager.getOrganizationDetails();
        return details != null && details.isAttendanceV2() == AppConstants.CategorySelectionState.YES.getValue();
    }

    /** The organisation travels in the access token; only a request without one names it. */
    public boolean shouldSendOrgId() {
        return dataManager.getAccessToken() == null;
    }

    /** Repeats the call that failed under {@code apiName}, with its values in the bundle; does nothing here. */
    public void retryApiCall(@Nullable Bundle bundle, @Nullable String apiName) {
    }

    /** Same as {@link #retryApiCall(Bundle, String)}, under the name some presenters use. */
    public void handleRetry(@Nullable Bundle bundle, @Nullable String apiName) {
        retryApiCall(bundle, apiName);
    }

    /**
     * Shows a failed call on the view: the server's message for an HTTP error, the no-connection
     * message when no answer came, a general one otherwise. The bundle and API name say which call
     * failed, for views that offer a retry.
     */
    public void handleError(@Nullable RetrofitException error, @Nullable Bundle bundle, @Nullable String apiName) {
        if (!(mvpView instanceof MvpView)) {
            return;
        }
        MvpView view = (MvpView) mvpView;
        view.hideLoading();
        if (error != null && error.isHttpError() && error.getErrorMessage() != null) {
            view.showMessage(error.getErrorMessage());
        } else if (error != null && !error.isHttpError() && !view.isNetworkAvailable()) {
            view.showToast(R.string.no_internet_connection);
        } else {
            view.showToast(R.string.something_went_wrong);
        }
        if (apiName != null) {
            view.offerRetry(bundle, apiName);
        }
    }

    /** Whether a new conversation names the screen it came from; none of the screens that create one asks for it. */
    public boolean isSourceRequired() {
        return false;
    }

    /** True when calls name the student they are for: a parent acts for the child in view. */
    public boolean shouldAddStudentId() {
        return dataManager.getUserType() == AppConstants.UserType.PARENT.getValue();
    }

    public void handleError(@Nullable RetrofitException error, @Nullable Bundle bundle) {
        handleError(error, bundle, null);
    }

    public void handleApiError(@Nullable RetrofitException error, @Nullable Bundle bundle, @Nullable String apiName) {
        handleError(error, bundle, apiName);
    }

    /** Like handleError for any throwable; one that is not a RetrofitException counts as unexpected. */
    public void handleThrowable(Throwable throwable, @Nullable Bundle bundle, @Nullable String apiName) {
        handleError(throwable instanceof RetrofitException ? (RetrofitException) throwable
                : RetrofitException.unexpectedError(throwable), bundle, apiName);
    }

    /** The retry hook ({@link #retryApiCall}) under the names some presenters use. */
    public void onRetry(@Nullable Bundle bundle, @Nullable String apiTag) {
    }

    public void retryRequest(@Nullable Bundle bundle, @Nullable String apiTag) {
    }

    /** The body that adds ({@code active}) or removes this device for the user's notifications. */
    public static JsonObject buildDeviceJson(@Nullable String deviceId, boolean active) {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceId);
        body.addProperty("isActive", active ? 1 : 0);
        return body;
    }

    /** A call the user did not start: it fails quietly unless the server answered with an error. */
    public void handleBackgroundError(@Nullable RetrofitException error, @Nullable Bundle bundle, @Nullable String apiName) {
        if (error != null && error.isHttpError()) {
            handleError(error, bundle, apiName);
        }
    }
}
