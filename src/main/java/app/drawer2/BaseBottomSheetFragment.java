package app.drawer2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import co.alicia.zedi.R;

/**
 * Base of the app's bottom sheets: a blocking loader and short messages. The sheets carry their
 * callbacks and data on the instance, not in arguments, so a sheet the system recreates (a turn, or
 * a restored process) through its no-argument constructor has lost them and closes at once.
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    private Dialog loader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    public void showLoading() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (loader == null) {
            loader = new Dialog(context);
            loader.setCancelable(false);
            loader.setContentView(new ProgressBar(context));
        }
        if (!loader.isShowing()) {
            loader.show();
        }
    }

    public void hideLoading() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    public void showToast(@Nullable String message) {
        Context context = getContext();
        if (context != null && message != null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows {@code message}, or the general error message when it is empty. */
    public void showError(@Nullable String message) {
        if (message == null || message.isEmpty()) {
            if (getContext() != null) {
                showToast(getString(R.string.error_occurred_please_try_again));
            }
        } else {
            showToast(message);
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        loader = null;
        super.onDestroyView();
    }
}
