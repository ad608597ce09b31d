package co.valmera.app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

import javax.inject.Inject;

import app.data.DataManager;
import app.di.AppComponent;
import app.drawer2.MvpView;
import app.ui.helpers.PermissionUseCase;
import co.alicia.zedi.R;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.studentprofile.MetaData;
import co.valmera.app.data.model.studentprofile.SubTabs;
import co.valmera.app.data.model.studentprofile.Tab;
import co.valmera.app.utils.AppConstants;
import rebus.permissionutils.PermissionEnum;

/**
 * Base of the app's fragments: messages, the loader, the keyboard, the network check, runtime
 * permissions, the tab arguments, and the hooks a screen fills in.
 *
 * <p>Once the view exists, {@link #onViewCreated(View, Bundle)} calls, in this order,
 * {@link #onViewCreated(View)}, {@link #initViews(View)}, {@link #setupViews(View)},
 * {@link #setUp(View)} and {@link #onViewInflated(View)}; a screen overrides the ones it needs and
 * should not call them itself as well.
 *
 * <p>The hooks take platform-typed arguments, so a Kotlin screen may override them with a
 * nullable or a non-null parameter.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    /** Argument key of the tab, stored as Gson JSON. */
    public static final String KEY_TAB = "key_tab";
    /** Argument key of the metadata of the profile shown, a Parcelable. */
    public static final String KEY_META_DATA = "key_meta_data";
    /** Argument key of the sub-tab, a Parcelable. */
    public static final String KEY_SUB_TAB = "key_sub_tab";

    /** Filled by injection; the factory of the screen's view models. */
    @Inject
    public ViewModelProvider.Factory vmFactory;

    /** The same factory under the name some screens use. */
    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    private ViewGroup rootView;
    private Dialog loader;
    private boolean dataLoaded;

    /** The request code of the permission request waiting for its answer. */
    private int pendingRequestCode;
    /** The use case waiting for its answer, or null when a plain request code is waiting. */
    private PermissionUseCase pendingUseCase;

    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsAnswered);

    public static String tabKey() {
        return KEY_TAB;
    }

    public static String metaDataKey() {
        return KEY_META_DATA;
    }

    public static String subTabKey() {
        return KEY_SUB_TAB;
    }

    // ---------------------------------------------------------------------------------------
    // Tab arguments
    // ---------------------------------------------------------------------------------------

    /** The tab passed under {@link #KEY_TAB} as Gson JSON, or null. */
    @Nullable
    public Tab getTab() {
        Bundle args = getArguments();
        String json = args == null ? null : args.getString(KEY_TAB);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Tab.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The sub-tab passed under {@link #KEY_SUB_TAB}, or null. */
    @Nullable
    public SubTabs getSubTab() {
        Bundle args = getArguments();
        return args == null ? null : args.getParcelable(KEY_SUB_TAB);
    }

    /** Who the profile screen shows, passed under {@link #KEY_META_DATA}, or null. */
    @Nullable
    public MetaData getMetaData() {
        Bundle args = getArguments();
        return args == null ? null : args.getParcelable(KEY_META_DATA);
    }

    // ---------------------------------------------------------------------------------------
    // Hooks
    // ---------------------------------------------------------------------------------------

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView == null && view instanceof ViewGroup) {
            rootView = (ViewGroup) view;
        }
        onViewCreated(view);
        initViews(view);
        setupViews(view);
        setUp(view);
        onViewInflated(view);
    }

    /** Called first once the view exists. */
    public void onViewCreated(View view) {
    }

    /** Sets up the views; called after {@link #onViewCreated(View)}. */
    public void initViews(View view) {
    }

    /** Sets up the views; called after {@link #initViews(View)}. */
    public void setupViews(View view) {
    }

    /** Sets up the screen; called after {@link #setupViews(View)}. */
    public void setUp(View view) {
    }

    /** Called last once the view is set up. */
    public void onViewInflated(View view) {
    }

    /** Sets up the continue button of a sign-in screen; the view may be null. */
    public void setupContinueButton(View view) {
    }

    /** Makes {@code root} the view that messages are shown on. */
    public void initRootView(ViewGroup root) {
        rootView = root;
    }

    /** Same as {@link #initRootView(ViewGroup)}. */
    public void attachView(ViewGroup root) {
        initRootView(root);
    }

    /** Same as {@link #initRootView(ViewGroup)}. */
    public void addContent(ViewGroup root) {
        initRootView(root);
    }

    /** Same as {@link #initRootView(ViewGroup)}. */
    public void bindViews(ViewGroup root) {
        initRootView(root);
    }

    /** Same as {@link #setDataLoaded(boolean)}. */
    public void setDataFetched(boolean dataFetched) {
        setDataLoaded(dataFetched);
    }

    /** The host's application, or null while detached. */
    @Nullable
    public android.app.Application getApplication() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplication();
    }

    /** Repeats what failed; does nothing here. */
    public void onRetry() {
    }

    /** Loads the screen's data; does nothing here. */
    public void loadData() {
    }

    /** Loads the screen's data when its host asks for it; does nothing here. */
    public void onLoadData() {
    }

    /** Set by a screen that loads its data as soon as its view exists rather than when shown. */
    public boolean toPerformApiWork;

    private boolean dataRequested;

    /** True once the screen has asked for its data ({@link #setRefreshing(boolean)} with true). */
    public boolean hasLoadedBatches() {
        return dataRequested;
    }

    /** Shows or hides the screen's loading state; showing it means the data has been asked for. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            dataRequested = true;
            showLoading();
        } else {
            hideLoading();
        }
    }

    /** Whether a pull to refresh may start now; a screen with its own refresh state overrides it. */
    public boolean isRefreshEnabled() {
        return true;
    }

    /** Same as {@link #isRefreshEnabled()}, under the name some screens use. */
    public boolean isNotRefreshing() {
        return isRefreshEnabled();
    }

    /** Whether the screen's data has been loaded, as the screen records it. */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    /** Whether the fragment is attached with its view made. */
    public boolean isLoaded() {
        return isAdded() && getView() != null;
    }

    /** Whether the user is shown this fragment: false for a pager's page that is not the current one. */
    public boolean getUserVisible() {
        return isMenuVisible();
    }

    /** Opens the screen's filter; does nothing here. */
    public void openFilter() {
    }

    public OrganizationDetails getOrganizationDetails() {
        DataManager dataManager = dataManager();
        return dataManager == null ? null : dataManager.getOrganizationDetails();
    }

    public boolean isTutor() {
        return userType() == AppConstants.UserType.TUTOR.getValue();
    }

    public boolean isStudent() {
        return userType() == AppConstants.UserType.STUDENT.getValue();
    }

    // ---------------------------------------------------------------------------------------
    // Context
    // ---------------------------------------------------------------------------------------

    @Nullable
    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Nullable
    public Context fragmentContext() {
        return getContext();
    }

    @Nullable
    public Context getActivityContext() {
        return getActivity();
    }

    /** The host activity; throws when the fragment is not attached. */
    @NonNull
    public FragmentActivity getBaseActivity() {
        return requireActivity();
    }

    /** The application's AppComponent, which screens inject themselves from; every accessor name callers use. */
    public AppComponent getAppComponent() {
        return ValmeraApplication.instance.getAppComponent();
    }

    public AppComponent appComponent() {
        return getAppComponent();
    }

    public AppComponent getActivityComponent() {
        return getAppComponent();
    }

    public AppComponent activityComponent() {
        return getAppComponent();
    }

    public AppComponent getFragmentComponent() {
        return getAppComponent();
    }

    public AppComponent getComponent() {
        return getAppComponent();
    }

    @Nullable
    public ValmeraApplication getValmeraApplication() {
        Activity activity = getActivity();
        if (activity != null && activity.getApplication() instanceof ValmeraApplication) {
            return (ValmeraApplication) activity.getApplication();
        }
        return ValmeraApplication.instance;
    }

    /**
     * The organisation id that OTP requests are sent for: the stored one, else the app's own.
     */
    @Nullable
    public Integer getOtpTypeValue() {
        DataManager dataManager = dataManager();
        int orgId = dataManager == null ? -1 : dataManager.getOrgId();
        // Before any sign-in stores one, OTP requests go out for the app's own organisation.
        return orgId > 0 ? Integer.valueOf(orgId) : Integer.valueOf(config.AppConfig.INSTANCE.getOrgId());
    }

    private DataManager dataManager() {
        ValmeraApplication application = getValmeraApplication();
        return application == null ? null : application.getDataManager();
    }

    private int userType() {
        DataManager dataManager = dataManager();
        return dataManager == null ? -1 : dataManager.getUserType();
    }

    // ---------------------------------------------------------------------------------------
    // Network
    // ---------------------------------------------------------------------------------------

    @Override
    public boolean isNetworkAvailable() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    // ---------------------------------------------------------------------------------------
    // Messages
    // ---------------------------------------------------------------------------------------

    @Override
    public void showToast(@Nullable String message) {
        Context context = getContext();
        if (context != null && message != null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(@StringRes int messageRes) {
        if (getContext() != null) {
            showToast(getString(messageRes));
        }
    }

    public void showToastRes(@StringRes int messageRes) {
        showToast(messageRes);
    }

    /** Shows {@code message} on the root view, or as a toast when there is none. */
    @Override
    public void showMessage(@Nullable String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        View root = rootView != null ? rootView : getView();
        if (root != null && root.isAttachedToWindow()) {
            Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
        } else {
            showToast(message);
        }
    }

    public void showMessage(@StringRes int messageRes) {
        if (getContext() != null) {
            showMessage(getString(messageRes));
        }
    }

    public void showErrorMessage(@Nullable String message) {
        showMessage(message);
    }

    public void showErrorMessage(@StringRes int messageRes) {
        showMessage(messageRes);
    }

    public void showInfoMessage(@Nullable String message) {
        showMessage(message);
    }

    public void showInfoMessage(@StringRes int messageRes) {
        showMessage(messageRes);
    }

    public void showSuccessMessage(@Nullable String message) {
        showMessage(message);
    }

    public void showSuccessMessage(@StringRes int messageRes) {
        showMessage(messageRes);
    }

    /** Shows the general error message. */
    public void showError() {
        showError(R.string.error_occurred_please_try_again);
    }

    /** Shows {@code message}, or the general error message when it is empty. */
    public void showError(@Nullable String message) {
        if (message == null || message.isEmpty()) {
            showError();
        } else {
            showErrorMessage(message);
        }
    }

    public void showError(@StringRes int messageRes) {
        showErrorMessage(messageRes);
    }

    /** Reports a failed call: its message, or the general error message when it has none. */
    public void onError(@Nullable String message) {
        showError(message);
    }

    // ---------------------------------------------------------------------------------------
    // Loader and keyboard
    // ---------------------------------------------------------------------------------------

    /** Shows or hides the loader: the host's when it is a BaseActivity, else one of its own. */
    public void showLoader(boolean show) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            if (show) {
                ((BaseActivity) activity).showLoader();
            } else {
                ((BaseActivity) activity).hideLoader();
            }
            return;
        }
        if (!show) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loader == null) {
            loader = new Dialog(activity);
            loader.setCancelable(false);
            loader.setContentView(new ProgressBar(activity));
        }
        if (!loader.isShowing()) {
            loader.show();
        }
    }

    /** Same as {@link #showLoader(boolean)}. */
    public void setLoading(boolean loading) {
        showLoader(loading);
    }

    /** True while the loader shows. */
    public boolean isLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isLoaderShowing();
        }
        return loader != null && loader.isShowing();
    }

    @Override
    public void showLoading() {
        showLoader(true);
    }

    @Override
    public void hideLoading() {
        showLoader(false);
    }

    @Override
    public void showProgress() {
        showLoader(true);
    }

    @Override
    public void hideProgress() {
        showLoader(false);
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        View view = focused != null ? focused : getView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        loader = null;
        rootView = null;
        super.onDestroyView();
    }

    // ---------------------------------------------------------------------------------------
    // Permissions
    // ---------------------------------------------------------------------------------------

    public boolean hasPermission(String permission) {
        Context context = getContext();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permission values of the given manifest names. */
    public PermissionEnum[] getPermissionRequests(String... permissions) {
        return PermissionEnum.fromManifestPermissions(permissions);
    }

    /** Same as {@link #getPermissionRequests(String...)}. */
    public PermissionEnum[] getPermissionEnums(String... permissions) {
        return getPermissionRequests(permissions);
    }

    /**
     * Asks for {@code permissions}; the answer comes back in {@link #onPermissionResult(int, boolean)}
     * under {@code requestCode}, at once when all are already granted.
     */
    public void askPermissions(int requestCode, String... permissions) {
        pendingUseCase = null;
        launch(requestCode, permissions);
    }

    public void askPermissions(int requestCode, PermissionEnum... permissions) {
        askPermissions(requestCode, PermissionEnum.toManifestPermissions(permissions));
    }

    /** Same as {@link #askPermissions(int, String...)}. */
    public void requestPermissions(int requestCode, String... permissions) {
        askPermissions(requestCode, permissions);
    }

    public void requestPermissions(int requestCode, PermissionEnum... permissions) {
        askPermissions(requestCode, permissions);
    }

    /**
     * Asks for the permissions of {@code useCase}; the answer comes back in
     * {@link #onPermissionResult(PermissionUseCase)}.
     */
    public void requestPermission(@NonNull PermissionUseCase useCase) {
        pendingUseCase = useCase;
        launch(useCase.getRequestCode(), useCase.getPermissions());
    }

    private void launch(int requestCode, String[] permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= hasPermission(permission);
        }
        pendingRequestCode = requestCode;
        if (allGranted) {
            deliver(true);
        } else {
            permissionLauncher.launch(permissions);
        }
    }

    private void onPermissionsAnswered(Map<String, Boolean> answers) {
        boolean granted = !answers.isEmpty();
        for (Boolean answer : answers.values()) {
            granted &= Boolean.TRUE.equals(answer);
        }
        deliver(granted);
    }

    private void deliver(boolean granted) {
        PermissionUseCase useCase = pendingUseCase;
        pendingUseCase = null;
        if (useCase != null) {
            useCase.setGranted(granted);
            onPermissionResult(useCase);
        } else {
            onPermissionResult(pendingRequestCode, granted);
        }
    }

    /** Receives the answer to {@link #requestPermission(PermissionUseCase)}; does nothing here. */
    public void onPermissionResult(@NonNull PermissionUseCase useCase) {
    }

    /** Receives the answer to {@link #askPermissions(int, String...)}; passes it on to
     * {@link #handlePermissionResult(int, boolean)}. */
    public void onPermissionResult(int requestCode, boolean granted) {
        handlePermissionResult(requestCode, granted);
    }

    public void handlePermissionResult(int requestCode, boolean granted) {
    }
}
