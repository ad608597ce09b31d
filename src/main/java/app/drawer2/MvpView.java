package app.drawer2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * The screen side of a presenter contract: the loading, message and network calls every view offers.
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void showProgress();

    void hideProgress();

    void showToast(@Nullable String message);

    void showToast(@StringRes int messageRes);

    void showMessage(@Nullable String message);

    boolean isNetworkAvailable();

    @Nullable
    Context getViewContext();

    /** A failed call that {@code bundle} and {@code apiName} name and the view may offer to repeat. */
    default void offerRetry(@Nullable Bundle bundle, @Nullable String apiName) {
    }
}
