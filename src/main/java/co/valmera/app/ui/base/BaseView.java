/*
 * Gives view models one shared helper for session and device state. It reads the signed-in user,
 * the organisation and the token from DataManager, and writes a new sign-in back into it. It
 * forwards progress, toasts, dialogs and navigation to whichever Listener is attached. The
 * attached screen is kept in one static weak reference, so every instance reports to the same
 * activity, and each forwarding call does nothing while none is attached. A sign-in is stored by
 * handleLoginDetails, and the per-role handlers then open that role's home; failed calls go
 * through handleError, which signs out, offers a retry or shows a message.
 */
package co.valmera.app.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import com.google.gson.Gson;

import app.data.DataManager;
import co.alicia.zedi.R;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.jwplayer.HelpVideoData;
import co.valmera.app.data.model.login_signup_otp.AllUserData;
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails;
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails;
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails;
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.utils.AppConstants;
import common.BaseViewModelContract;
import config.AppConfig;
import rebus.permissionutils.PermissionEnum;

/**
 * What the view models share: the signed-in user and the organisation (read from
 * {@link DataManager}), storing a new sign-in, and the bridge to the screen in front.
 *
 * <p>A view model holds one of these (injected) and delegates to it. Everything meant for the
 * screen (progress, messages, dialogs, opening a home screen) goes to the attached {@link Listener},
 * the activity in front: {@link BaseActivity} attaches itself while resumed when it implements
 * {@link Listener}. With no screen attached those calls do nothing.
 */
public class BaseView implements app.drawer2.BaseView, BaseViewModelContract {

    /**
     * The screen side: the calls a view model makes on the activity in front. Every method does
     * nothing unless the activity overrides it.
     */
    public interface Listener {

        /**
         * Receives true when work starts and false when it ends; handleError,
         * handleApiErrorWithRetry, handleResponse and onEmptyResult send false before doing
         * anything else.
         */
        default void showProgress(boolean show) {
        }

        /**
         * BaseView only calls this with a non-empty text, because showToast drops null and empty
         * messages before they get here.
         */
        default void showToast(@Nullable String message) {
        }

        /** Shows {@code message}: a dialog or a note, by its type. */
        default void showDialog(@NonNull Message message) {
        }

        /** Opens the screen named {@code screen} with {@code extras}. */
        default void openScreen(@NonNull Bundle extras, @NonNull String screen) {
        }

        /**
         * details is passed on unchanged from handleTutorDetails and may be null when the sign-in
         * carried none; the student and parent homes below work the same way.
         */
        default void openTutorHome(@Nullable TutorLoginDetails details) {
        }

        default void openStudentHome(@Nullable StudentLoginDetails details) {
        }

        default void openParentHome(@Nullable ParentLoginDetails details) {
        }

        /** The session is over (signed out or no longer valid): go back to the sign-in. */
        default void openLogin() {
        }
    }

    /** Something to show the user beyond a toast. */
    public abstract static class Message {

        /** A dialog without text of its own. */
        public abstract static class Dialog extends Message {

            /** The user was moved to another organisation. */
            public static final class AccountSwitched extends Dialog {
            }

            /** The session expired; the user has to sign in again. */
            public static final class SessionExpired extends Dialog {
            }
        }

        /** A dialog that shows a text. */
        public abstract static class Dialog2 extends Message {

            /**
             * May be null, for example when BaseView looks up a string resource while no
             * application context exists.
             */
            private final String text;

            /**
             * Not public, so code outside this package creates texted dialogs only through
             * ErrorDialog or RetryDialog.
             */
            Dialog2(@Nullable String text) {
                this.text = text;
            }

            @Nullable
            public String getText() {
                return text;
            }

            public static final class ErrorDialog extends Dialog2 {

                public ErrorDialog(@Nullable String text) {
                    super(text);
                }
            }

            /**
             * A failed call that the user may try again; the tag and extras name the call, and
             * {@link #retry()} repeats it.
             */
            public static final class RetryDialog extends Dialog2 {

                /**
                 * The extras and tag of the failing call, kept so the screen can read which call
                 * failed; the retry action built by BaseView captures the same two values.
                 */
                private final Bundle extras;
                private final String apiTag;
                /**
                 * Null when the three-argument constructor was used; retry() then has nothing to
                 * run.
                 */
                private final Runnable retry;

                public RetryDialog(@Nullable String text, @Nullable Bundle extras, @Nullable String apiTag) {
                    this(text, extras, apiTag, null);
                }

                public RetryDialog(@Nullable String text, @Nullable Bundle extras, @Nullable String apiTag,
                                   @Nullable Runnable retry) {
                    super(text);
                    this.extras = extras;
                    this.apiTag = apiTag;
                    this.retry = retry;
                }

                /** Repeats the failed call; the screen calls it when the user asks to. */
                public void retry() {
                    // A dialog built without an action makes retry() do nothing instead of
                    // throwing a NullPointerException.
                    if (retry != null) {
                        retry.run();
                    }
                }

                @Nullable
                public Bundle getExtras() {
                    return extras;
                }

                @Nullable
                public String getApiTag() {
                    return apiTag;
                }
            }
        }
    }

    /**
     * Static, so all helpers share one screen. The weak reference lets a finished activity be
     * garbage-collected even if it never detached; after that get() returns null and forwarding
     * stops.
     */
    private static WeakReference<Listener> host = new WeakReference<>(null);

    /** Makes {@code listener} the screen that the view models report to. */
    public static void attachHost(@NonNull Listener listener) {
        // A later attach replaces the earlier screen, so only the most recently attached one
        // receives calls.
        host = new WeakReference<>(listener);
    }

    /** Detaches {@code listener} if it is the attached screen. */
    public static void detachHost(@NonNull Listener listener) {
        // Compared by identity, so a screen that detaches after another has attached leaves the
        // newer one in place.
        if (host.get() == listener) {
            host = new WeakReference<>(null);
        }
    }

    @Nullable
    public static Listener getHost() {
        return host.get();
    }

    /**
     * The only store this helper reads and writes; every user, organisation and session value goes
     * through it.
     */
    private final DataManager dataManager;
    /**
     * Set by attach and its aliases. It is read by isReady and by the retry path, which hands the
     * retry to it.
     */
    private ViewModel viewModel;
    /**
     * Held only in memory on this instance, and only the setter changes it.
     */
    private int otpAttemptCount;
    /**
     * Shared by getSelectedTabIndex and getCurrentPage, so both report the value last passed to
     * setTabIndex; it starts at 0.
     */
    private int selectedTabIndex;

    @Inject
    public BaseView(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    // ---------------------------------------------------------------------------------------
    // Attaching
    // ---------------------------------------------------------------------------------------

    /** Records the view model this delegate works for. */
    public void attach(@NonNull ViewModel viewModel) {
        // Replaces any earlier view model; the four methods below are other names for this one
        // call.
        this.viewModel = viewModel;
    }

    public void attachViewModel(@NonNull ViewModel viewModel) {
        attach(viewModel);
    }

    public void register(@NonNull ViewModel viewModel) {
        attach(viewModel);
    }

    public void bindViewModel(@NonNull ViewModel viewModel) {
        attach(viewModel);
    }

    public void attachView(@NonNull ViewModel viewModel) {
        attach(viewModel);
    }

    @Override
    public boolean isReady() {
        // False until attach or one of its aliases has run.
        return viewModel != null;
    }

    @Override
    public boolean isAttached() {
        return getHost() != null;
    }

    @Override
    public boolean isVisible() {
        // Same test as isAttached: an attached screen counts as visible.
        return getHost() != null;
    }

    // ---------------------------------------------------------------------------------------
    // Organisation and user
    // ---------------------------------------------------------------------------------------

    /** The stored organisation id, or the app's own when none is stored. */
    public int getOrgId() {
        int orgId = dataManager.getOrgId();
        // A stored id of 0 or below counts as none stored.
        if (orgId > 0) {
            return orgId;
        }
        try {
            // Falls back to the organisation id in the app configuration; for example, a stored 0
            // with a configured "42" gives 42.
            return Integer.parseInt(AppConfig.INSTANCE.getOrgId());
        } catch (NumberFormatException e) {
            // A configured id that is not a number leaves the stored value, so the result can be 0
            // or negative.
            return orgId;
        }
    }

    @NonNull
    public String getOrgCode() {
        return AppConfig.INSTANCE.getOrgCode();
    }

    @Nullable
    @Override
    public OrganizationDetails getOrganizationDetails() {
        return dataManager.getOrganizationDetails();
    }

    @Nullable
    public OrganizationDetails getCurrentOrganization() {
        return getOrganizationDetails();
    }

    @NonNull
    @Override
    public OrganizationDetails getOrganization() {
        OrganizationDetails details = getOrganizationDetails();
        // Never null: with nothing stored, a fresh empty OrganizationDetails is returned on each
        // call, and changes to it are not stored anywhere.
        return details != null ? details : new OrganizationDetails();
    }

    @Override
    public void getOrgDetails(boolean forceRefresh) {
    }

    @NonNull
    public UserBaseModel getCurrentUser() {
        // Returns whatever DataManager holds, even after sign-out; getUserBaseModel adds the
        // signed-in check.
        return dataManager.getCurrentUser();
    }

    @NonNull
    public UserBaseModel getUserModel() {
        return getCurrentUser();
    }

    /** The signed-in user, or null when nobody is signed in. */
    @Nullable
    public UserBaseModel getUserBaseModel() {
        // Checks the stored mode first, so a signed-out session yields null even while user values
        // remain stored.
        return isUserLoggedIn() ? getCurrentUser() : null;
    }

    @Nullable
    @Override
    public UserBaseModel getUser() {
        return getUserBaseModel();
    }

    @Override
    public int getUserId() {
        return dataManager.getUserId();
    }

    @Nullable
    @Override
    public String getToken() {
        return dataManager.getAccessToken();
    }

    public int getOtpAttemptCount() {
        return otpAttemptCount;
    }

    public void setOtpAttemptCount(int otpAttemptCount) {
        this.otpAttemptCount = otpAttemptCount;
    }

    @Override
    public boolean isUserLoggedIn() {
        // Signed in only when the stored mode equals MODE_LOGGED_IN's value; saveUser sets that
        // mode and clearData replaces it with MODE_LOGGED_OUT.
        return dataManager.getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.getType();
    }

    @Override
    public boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    private boolean isUserOfType(AppConstants.UserType type) {
        // The type check also needs the signed-in mode, so stored user values from an earlier
        // session match no role once signed out.
        return isUserLoggedIn() && dataManager.getUserType() == type.getValue();
    }

    @Override
    public boolean isTutorLoggedIn() {
        return isUserOfType(AppConstants.UserType.TUTOR);
    }

    @Override
    public boolean isStudentLoggedIn() {
        return isUserOfType(AppConstants.UserType.STUDENT);
    }

    @Override
    public boolean isParentLoggedIn() {
        return isUserOfType(AppConstants.UserType.PARENT);
    }

    @Override
    public boolean isGuestLoggedIn() {
        return isUserOfType(AppConstants.UserType.GUEST);
    }

    @Override
    public boolean isStudent() {
        return isStudentLoggedIn();
    }

    @Override
    public boolean isParent() {
        return isParentLoggedIn();
    }

    @Override
    public boolean isTeacher() {
        return isTutorLoggedIn();
    }

    @Override
    public boolean isSubAdmin() {
        // Only a signed-in tutor can count as a sub-admin, and only a stored flag of exactly 1
        // counts; any other value means not a sub-admin.
        return isTutorLoggedIn() && dataManager.getIsSubAdmin() == 1;
    }

    /** A tutor who is not a sub-admin runs the organisation. */
    @Override
    public boolean isAdmin() {
        // Built on isSubAdmin: a signed-in tutor with flag 0 is admin and owner, a tutor with flag
        // 1 is neither, and non-tutors never are.
        return isTutorLoggedIn() && !isSubAdmin();
    }

    @Override
    public boolean isOwner() {
        return isAdmin();
    }

    @Override
    public boolean isFreeUser() {
        return !isPaidUser();
    }

    @Override
    public boolean isPaidUser() {
        // Only a premium status of exactly 1 counts as paid; every other stored value makes
        // isFreeUser true. The check does not depend on being signed in.
        return dataManager.getPremiumStatus() == 1;
    }

    @Override
    public boolean isSubscribed() {
        return isPaidUser();
    }

    @Override
    public boolean isEnrolled() {
        return false;
    }

    @Override
    public boolean isOfflineEnabled() {
        return dataManager.isOfflineDownloadEnabled();
    }

    // ---------------------------------------------------------------------------------------
    // Device state
    // ---------------------------------------------------------------------------------------

    @Nullable
    private static Context context() {
        // Prefers the application's stored context and falls back to its instance. It is null only
        // when neither is set, and each caller then returns a default.
        return ValmeraApplication.appContext != null ? ValmeraApplication.appContext : ValmeraApplication.instance;
    }

    @Override
    public boolean isNetworkConnected() {
        Context context = context();
        if (context == null) {
            return false;
        }
        // The system service may be null, so the manager and then its active network are each
        // checked before use.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline; the aliases below
        // and isOffline all rest on this result.
        return network != null && network.isConnected();
    }

    @Override
    public boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    @Override
    public boolean isConnectedToInternet() {
        return isNetworkConnected();
    }

    @Override
    public boolean isOffline() {
        return !isNetworkConnected();
    }

    @Nullable
    private static Configuration configuration() {
        Context context = context();
        // Null without a context, which makes each configuration check below return its default.
        return context == null ? null : context.getResources().getConfiguration();
    }

    @Override
    public float getScale() {
        Configuration configuration = configuration();
        // The user's font scale, for example 1.3 when system text is enlarged; 1 when no
        // configuration is available.
        return configuration == null ? 1f : configuration.fontScale;
    }

    @Override
    public boolean isTablet() {
        Configuration configuration = configuration();
        // Tablet means a smallest width of at least 600 dp, so a 411 dp phone gives false in
        // either orientation while an 800 dp screen gives true.
        return configuration != null && configuration.smallestScreenWidthDp >= 600;
    }

    @Override
    public boolean isLandscape() {
        Configuration configuration = configuration();
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isDarkMode() {
        Configuration configuration = configuration();
        // Masks uiMode down to its night bits, because the other bits carry the UI mode type; only
        // UI_MODE_NIGHT_YES counts as dark.
        return configuration != null
                && (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // ---------------------------------------------------------------------------------------
    // Permissions
    // ---------------------------------------------------------------------------------------

    @NonNull
    @Override
    public PermissionEnum[] checkPermissions(@NonNull String... permissions) {
        return PermissionEnum.fromManifestPermissions(permissions);
    }

    @NonNull
    @Override
    public List<PermissionEnum> checkPermissionsList(@NonNull String... permissions) {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, so callers may
        // add or remove entries.
        return new ArrayList<>(Arrays.asList(checkPermissions(permissions)));
    }

    @NonNull
    public PermissionEnum[] getPermissionsArray(@NonNull String... permissions) {
        return checkPermissions(permissions);
    }

    @NonNull
    public List<PermissionEnum> getPermissionsList(@NonNull String... permissions) {
        return checkPermissionsList(permissions);
    }

    // ---------------------------------------------------------------------------------------
    // Messages and progress
    // ---------------------------------------------------------------------------------------

    @Override
    public void showProgress(boolean show) {
        // The host is looked up on every call because the attached screen can change between
        // calls; every forwarding method below does the same.
        Listener listener = getHost();
        if (listener != null) {
            listener.showProgress(show);
        }
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        showProgress(visible);
    }

    @Override
    public void setLoadingState(boolean show) {
        showProgress(show);
    }

    public void setLoading(boolean loading) {
        showProgress(loading);
    }

    @Override
    public void showToast(@Nullable String message) {
        Listener listener = getHost();
        // Null and empty texts are dropped, so callers may pass a server message without checking
        // it.
        if (listener != null && message != null && !message.isEmpty()) {
            listener.showToast(message);
        }
    }

    @Override
    public void showMessage(@Nullable String message) {
        showToast(message);
    }

    /** Shows {@code message}, or the general error message when it is empty. */
    public void showError(@Nullable String message) {
        // An empty message becomes the general error text; if no context is available that lookup
        // yields null, and the toast is dropped.
        showToast(message == null || message.isEmpty() ? string(R.string.error_occurred_please_try_again) : message);
    }

    public void showErrorMessage(@Nullable String message) {
        showError(message);
    }

    public void showDialog(@NonNull Message message) {
        Listener listener = getHost();
        if (listener != null) {
            listener.showDialog(message);
        }
    }

    public void showMessage(@NonNull Message message) {
        showDialog(message);
    }

    public void sendEvent(@NonNull Message message) {
        showDialog(message);
    }

    @Nullable
    private static String string(int res) {
        Context context = context();
        // Null when no application context exists; callers pass this on, and showToast then shows
        // nothing.
        return context == null ? null : context.getString(res);
    }

    // ---------------------------------------------------------------------------------------
    // Errors
    // ---------------------------------------------------------------------------------------

    /**
     * Reports a failed call: an expired session sends the user back to the sign-in, a lost
     * connection offers to retry, anything else shows the server's message.
     */
    @Override
    public void handleError(@Nullable RetrofitException e, @Nullable Bundle extras, @Nullable String apiTag) {
        // Progress goes off first, so the screen does not stay in a loading state after a failure,
        // whichever branch follows.
        showProgress(false);
        if (e == null) {
            showError(null);
        } else if (e.isAuthError()) {
            // Checked before connectivity, so an auth failure signs the user out even while
            // offline.
            refreshUserSession();
        } else if (!isNetworkConnected()) {
            // Reached only for non-auth failures; with no connection, the user gets the retry
            // dialog with the no-internet text instead of the server's message.
            retryApiCall(extras, apiTag);
        } else {
            // Connected and not an auth error: shows the exception's own message, or the general
            // text when that message is empty.
            showError(e.getErrorMessage());
        }
    }

    @Override
    public void handleApiError(@Nullable RetrofitException e, @Nullable Bundle extras, @Nullable String apiTag) {
        handleError(e, extras, apiTag);
    }

    /** Reports a failed call with the offer to try it again. */
    public void handleApiErrorWithRetry(@Nullable RetrofitException e, @Nullable Bundle extras, @Nullable String apiTag) {
        // Progress and auth handling match handleError, but every other failure, online or
        // offline, gets a retry dialog.
        showProgress(false);
        if (e != null && e.isAuthError()) {
            refreshUserSession();
            return;
        }
        String message = e == null ? null : e.getErrorMessage();
        // The dialog text is the server message, or the general error when that is empty; its
        // action hands extras and apiTag back to the attached view model.
        showDialog(new Message.Dialog2.RetryDialog(
                message == null || message.isEmpty() ? string(R.string.error_occurred_please_try_again) : message,
                extras, apiTag, () -> retryViewModel(extras, apiTag)));
    }

    @Override
    public void onError(@Nullable RetrofitException e, @Nullable Bundle extras, @Nullable String apiTag) {
        handleError(e, extras, apiTag);
    }

    public void onApiError(@Nullable RetrofitException e, @Nullable Bundle extras, @Nullable String apiTag) {
        handleError(e, extras, apiTag);
    }

    public void showApiError(@Nullable RetrofitException e, @Nullable Bundle extras, @Nullable String apiTag) {
        handleError(e, extras, apiTag);
    }

    public void reportApiError(@Nullable RetrofitException e, @Nullable Bundle extras, @Nullable String apiTag) {
        handleError(e, extras, apiTag);
    }

    /** Shows the message of an answer that carried no data. */
    public void handleResponse(@Nullable Bundle extras, @Nullable String message) {
        // Progress goes off, then the given message, or the general error text when it is empty,
        // shows as a toast.
        showProgress(false);
        showError(message);
    }

    @Override
    public void onEmptyResult(@Nullable Bundle extras, @Nullable String apiTag) {
        // Only hides progress; an empty result shows no message.
        showProgress(false);
    }

    /** Offers the user to repeat the call tagged {@code apiTag}. */
    @Override
    public void retryApiCall(@Nullable Bundle extras, @Nullable String apiTag) {
        // The text is the no-internet message. Choosing retry calls retryViewModel with the same
        // extras and tag, so the view model decides what to repeat.
        showDialog(new Message.Dialog2.RetryDialog(string(R.string.no_internet_error), extras, apiTag,
                () -> retryViewModel(extras, apiTag)));
    }

    /** Asks the attached view model to repeat the call tagged {@code apiTag}. */
    private void retryViewModel(@Nullable Bundle extras, @Nullable String apiTag) {
        // Tries app.drawer2.BaseView first, then BaseViewModelContract. With no view model
        // attached, or one that implements neither, the retry does nothing.
        if (viewModel instanceof app.drawer2.BaseView) {
            ((app.drawer2.BaseView) viewModel).onRetry(extras, apiTag);
        } else if (viewModel instanceof BaseViewModelContract) {
            ((BaseViewModelContract) viewModel).onRetry(extras, apiTag);
        }
    }

    @Override
    public void onRetry(@Nullable Bundle extras, @Nullable String apiTag) {
        // Shows the retry dialog rather than repeating anything itself; the call is only repeated
        // through the dialog's action.
        retryApiCall(extras, apiTag);
    }

    public void handleRetry(@Nullable Bundle extras, @Nullable String apiTag) {
        retryApiCall(extras, apiTag);
    }

    @Override
    public void retryOnReconnect(@Nullable Bundle extras, @Nullable String apiTag) {
        retryApiCall(extras, apiTag);
    }

    /** The session is no longer valid: clears the user's values and goes back to the sign-in. */
    public void refreshUserSession() {
        // Nothing is refreshed: an invalid session is handled as a full sign-out.
        logout();
    }

    @Override
    public void refreshSession() {
        refreshUserSession();
    }

    // ---------------------------------------------------------------------------------------
    // User storage
    // ---------------------------------------------------------------------------------------

    /** Keeps the signed-in user's values: id, name, type, mobile, e-mail and picture. */
    public void cacheUser(@Nullable UserLoginDetails details) {
        // A null details object and one without a user both leave storage untouched.
        UserBaseModel user = details == null ? null : details.getUser();
        if (user == null) {
            return;
        }
        dataManager.setUserId(user.getId());
        dataManager.setUserName(user.getName());
        dataManager.setUserType(user.getType());
        dataManager.setUserMobile(user.getMobile());
        dataManager.setUserEmail(user.getEmail());
        dataManager.setUserImageUrl(user.getImageUrl());
        dataManager.setUserBio(user.getBio());
        // Written for every user, so a later sign-in replaces any stored sub-admin flag.
        dataManager.setIsSubAdmin(user.isSubAdmin());
        // Role-specific values are chosen by the runtime class of details; any other class keeps
        // only the common values above.
        if (details instanceof TutorLoginDetails) {
            TutorLoginDetails tutor = (TutorLoginDetails) details;
            dataManager.setPremiumType(tutor.getPremiumType());
            dataManager.setPremiumExpiry(tutor.getPremiumExpiry());
        } else if (details instanceof StudentLoginDetails) {
            dataManager.setStudentId(((StudentLoginDetails) details).getStudentId());
        } else if (details instanceof ParentLoginDetails) {
            dataManager.setParentId(((ParentLoginDetails) details).getParentId());
        }
    }

    /** Keeps the organisation's details that the home fetched. */
    public void onOrgDetailsReceived(@NonNull OrganizationDetails details) {
        dataManager.setOrganizationDetails(details);
    }

    /** Keeps the values of the user that the server's user details name. */
    public void saveUserDetails(@Nullable AllUserData data) {
        // Wrapped in a plain UserLoginDetails, which matches none of the role branches in
        // cacheUser, so only the common values are stored; a missing user stores nothing.
        UserLoginDetails details = new UserLoginDetails();
        details.setUser(data == null ? null : data.getUser());
        cacheUser(details);
    }

    public void saveStudentDetails(@Nullable AllUserData data) {
        if (data == null || data.getUser() == null) {
            return;
        }
        dataManager.setStudentId(data.getUser().getId());
        // The parents list is kept as a Gson JSON string; a null list stores null.
        dataManager.setParentsJson(data.getParents() == null ? null : new Gson().toJson(data.getParents()));
    }

    public void saveParentDetails(@Nullable AllUserData data) {
        if (data == null || data.getUser() == null) {
            return;
        }
        dataManager.setParentId(data.getUser().getId());
        // The children list is kept the same way as a JSON string, or null when absent.
        dataManager.setChildrenJson(data.getChildren() == null ? null : new Gson().toJson(data.getChildren()));
    }

    public void saveTutorDetails(@Nullable AllUserData data) {
        if (data != null && data.getUser() != null) {
            dataManager.setTutorId(data.getUser().getId());
        }
    }

    public void saveGuestDetails(@Nullable AllUserData data) {
        if (data != null && data.getUser() != null) {
            dataManager.setGuestId(data.getUser().getId());
        }
    }

    /** Keeps the access token and marks the user signed in. */
    public void saveUser(@Nullable UserLoginDetails details) {
        // Without a token nothing is stored and the mode stays as it was, so the user is not
        // marked signed in.
        if (details == null || details.getToken() == null) {
            return;
        }
        dataManager.setAccessToken(details.getToken());
        dataManager.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN);
    }

    public void storeUserSession(@Nullable UserLoginDetails details) {
        saveUser(details);
    }

    public void storeUserDetails(@Nullable UserLoginDetails details) {
        cacheUser(details);
    }

    /** Keeps a whole sign-in: the user's values, then the token. */
    public void handleLoginDetails(@Nullable UserLoginDetails details) {
        // User values come first, then the token and signed-in mode, so when both are present the
        // user type is stored before the mode reads signed in. Details with a token but no user
        // are still marked signed in.
        cacheUser(details);
        saveUser(details);
    }

    public void handleUserDetails(@Nullable UserLoginDetails details) {
        cacheUser(details);
    }

    public void handleGuestDetails(@Nullable GuestLoginDetails details) {
        if (details == null) {
            return;
        }
        // Trimmed and parsed, so " 17 " is kept as 17; a non-numeric id is skipped while the rest
        // of the sign-in is still stored.
        String guestId = details.getGuestId();
        if (guestId != null) {
            try {
                dataManager.setGuestId(Integer.parseInt(guestId.trim()));
            } catch (NumberFormatException ignored) {
                // A guest id that is not a number is not kept.
            }
        }
        // Stored whatever the id parse did, and before the common sign-in handling runs.
        dataManager.setGuestToken(details.getToken());
        handleLoginDetails(details);
    }

    public void handleTutorDetails(@Nullable TutorLoginDetails details) {
        // Stored first, so the values are in place before the home opens; with no screen attached,
        // the sign-in is stored but nothing opens.
        handleLoginDetails(details);
        openTutorHome(details);
    }

    public void handleStudentDetails(@Nullable StudentLoginDetails details) {
        handleLoginDetails(details);
        openStudentHome(details);
    }

    public void handleParentDetails(@Nullable ParentLoginDetails details) {
        handleLoginDetails(details);
        openParentHome(details);
    }

    /** Takes the profile changes of the signed-in user into the stored values. */
    @Override
    public void updateProfile(@Nullable Integer userId, @NonNull String name, @NonNull String email,
                              @NonNull String imageUrl, @NonNull String mobile) {
        // A change for another user id is ignored, and null means the signed-in user; the Integer
        // is unboxed for the comparison.
        if (userId != null && userId != dataManager.getUserId()) {
            return;
        }
        dataManager.setUserName(name);
        dataManager.setUserEmail(email);
        dataManager.setUserImageUrl(imageUrl);
        dataManager.setUserMobile(mobile);
    }

    /** Clears the user's values and goes back to the sign-in. */
    public void logout() {
        // Data is cleared before navigating, so the sign-in screen already sees a signed-out
        // state; with no attached screen, only the data is cleared.
        clearData();
        Listener listener = getHost();
        if (listener != null) {
            listener.openLogin();
        }
    }

    /** Clears the stored values of the signed-in user. */
    public void clearData() {
        dataManager.clearCache();
        // The mode is set explicitly after clearing, so isUserLoggedIn and every role check return
        // false afterwards.
        dataManager.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_OUT);
    }

    // ---------------------------------------------------------------------------------------
    // Navigation
    // ---------------------------------------------------------------------------------------

    public void openTutorHome(@Nullable TutorLoginDetails details) {
        // Skipped silently when no screen is attached, and the caller is not told.
        Listener listener = getHost();
        if (listener != null) {
            listener.openTutorHome(details);
        }
    }

    public void openStudentHome(@Nullable StudentLoginDetails details) {
        Listener listener = getHost();
        if (listener != null) {
            listener.openStudentHome(details);
        }
    }

    public void openParentHome(@Nullable ParentLoginDetails details) {
        Listener listener = getHost();
        if (listener != null) {
            listener.openParentHome(details);
        }
    }

    @Override
    public void openScreen(@NonNull Bundle extras, @NonNull String screen) {
        Listener listener = getHost();
        if (listener != null) {
            listener.openScreen(extras, screen);
        }
    }

    @Override
    public void startActivityWithExtras(@NonNull Bundle extras, @NonNull String screen) {
        openScreen(extras, screen);
    }

    // ---------------------------------------------------------------------------------------
    // Screen state the delegate only keeps, or that belongs to the screen itself
    // ---------------------------------------------------------------------------------------

    @Override
    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    @Override
    public void setTabIndex(int index) {
        selectedTabIndex = index;
    }

    @Override
    public int getCurrentPage() {
        // Reports the stored tab index, so it changes together with setTabIndex.
        return selectedTabIndex;
    }

    @Override
    public int getLoadedCount() {
        return 0;
    }

    @Override
    public int getCartCount() {
        return 0;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Nullable
    @Override
    public ArrayList<HelpVideoData> getHelpVideos() {
        return null;
    }

    @Override
    public void setShowBackButton(boolean show) {
    }

    @Override
    public void setShowToolbar(boolean show) {
    }

    @Override
    public void setBadgeCount(@Nullable Integer size) {
    }

    @Override
    public void applyFilters(@Nullable Integer categories, @Nullable Integer subCategories, @Nullable Integer fees,
                             @Nullable Integer offers, @Nullable Integer sort, @Nullable Integer rating,
                             @NonNull String search, @Nullable String tag) {
    }
}
