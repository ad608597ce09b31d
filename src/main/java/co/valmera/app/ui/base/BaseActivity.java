/*
 * Gives every screen one non-cancelable progress dialog, toasts, a connectivity check, keyboard
 * hiding and a permission flow, and routes the MvpView loading, progress and message calls onto
 * these. The loader dialog is built on first use and reused until onDestroy dismisses it. A
 * permission request goes from requestPermission to the launcher, then to onPermissionsAnswered,
 * and ends in onPermissionResult; pendingPermission carries the use case between those steps.
 * While the screen is resumed, one that is a BaseView.Listener is attached to BaseView as its
 * host, and it is detached again on pause.
 */
package co.valmera.app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Map;

import app.drawer2.MvpView;
import app.ui.helpers.PermissionUseCase;
import app.di.AppComponent;
import co.valmera.app.ValmeraApplication;

/**
 * Base of the app's activities: a blocking loader, messages, the keyboard, the network check and
 * permission checks, shared by every screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Null until the first showLoader call builds it, then kept for reuse.
     */
    private Dialog loader;

    /** The permission request waiting for its answer, or null. */
    private PermissionUseCase pendingPermission;

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the result API requires.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsAnswered);

    /** The application's AppComponent, which screens inject themselves from. */
    public AppComponent getActivityComponent() {
        // The cast throws ClassCastException if the application is not a ValmeraApplication.
        return ((ValmeraApplication) getApplication()).getAppComponent();
    }

    public void showLoader() {
        // Skips a finishing activity and a loader already showing, so repeated calls still show a
        // single dialog.
        if (isFinishing() || isLoaderShowing()) {
            return;
        }
        if (loader == null) {
            loader = new Dialog(this);
            // Back presses and outside taps cannot close it; only hideLoader or onDestroy do.
            loader.setCancelable(false);
            loader.setContentView(new ProgressBar(this));
        }
        loader.show();
    }

    public void hideLoader() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    public boolean isLoaderShowing() {
        return loader != null && loader.isShowing();
    }

    @Override
    public void showLoading() {
        showLoader();
    }

    @Override
    public void hideLoading() {
        hideLoader();
    }

    @Override
    public void showProgress() {
        showLoader();
    }

    @Override
    public void hideProgress() {
        hideLoader();
    }

    @Override
    public void showToast(@Nullable String message) {
        // Null and empty strings show nothing, so callers can pass a server message that may be
        // missing.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(@StringRes int messageRes) {
        showToast(getString(messageRes));
    }

    @Override
    public void showMessage(@Nullable String message) {
        showToast(message);
    }

    public void showErrorMessage(@Nullable String message) {
        showToast(message);
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @Nullable
    @Override
    public Context getViewContext() {
        return this;
    }

    public void hideKeyboard() {
        // The keyboard is closed through the focused view's window token, so with nothing focused
        // the call does nothing.
        View view = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions of {@code useCase}. The answer comes back in
     * {@link #onPermissionResult(PermissionUseCase)}, at once when all are already granted. Its
     * rationale, if any, is shown first when the user has turned the request down before.
     */
    public void requestPermission(@NonNull PermissionUseCase useCase) {
        String[] permissions = useCase.getPermissions();
        boolean allGranted = true;
        boolean explain = false;
        // Only missing permissions are checked for a rationale. Example: camera granted and
        // microphone denied with a rationale due gives allGranted false and explain true.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                allGranted = false;
                explain |= shouldShowRequestPermissionRationale(permission);
            }
        }
        // Answers at once without the dialog and leaves pendingPermission unchanged.
        if (allGranted) {
            useCase.setGranted(true);
            onPermissionResult(useCase);
            return;
        }
        // The rationale appears as a toast, and the system dialog is launched right after it
        // without waiting.
        if (explain && useCase.getRationale() != null) {
            showMessage(useCase.getRationale());
        }
        // A second request made before the answer replaces this one, so only the latest use case
        // gets the answer.
        pendingPermission = useCase;
        permissionLauncher.launch(permissions);
    }

    /** Receives the answer to {@link #requestPermission(PermissionUseCase)}; does nothing here. */
    public void onPermissionResult(@NonNull PermissionUseCase useCase) {
    }

    private void onPermissionsAnswered(Map<String, Boolean> answers) {
        PermissionUseCase useCase = pendingPermission;
        // Cleared first, so a repeated or stray callback finds null and returns.
        pendingPermission = null;
        if (useCase == null) {
            return;
        }
        // An empty map counts as denied; otherwise every answer must be true. Example: camera true
        // and microphone false gives false.
        boolean granted = !answers.isEmpty();
        for (Boolean answer : answers.values()) {
            granted &= Boolean.TRUE.equals(answer);
        }
        useCase.setGranted(granted);
        onPermissionResult(useCase);
    }

    /** A screen that implements {@link BaseView.Listener} hears from the view models while resumed. */
    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof BaseView.Listener) {
            BaseView.attachHost((BaseView.Listener) this);
        }
    }

    @Override
    protected void onPause() {
        // Detaches before super.onPause, the reverse of onResume, which attaches after
        // super.onResume.
        if (this instanceof BaseView.Listener) {
            BaseView.detachHost((BaseView.Listener) this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so the loader is
        // dismissed first.
        hideLoader();
        super.onDestroy();
    }
}
