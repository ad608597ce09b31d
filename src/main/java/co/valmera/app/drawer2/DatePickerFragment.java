package co.valmera.app.drawer2;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.di.AppComponent;
import app.drawer2.MvpView;
import co.valmera.app.ValmeraApplication;

/**
 * Base of the app's dialogs that inject themselves and take their view models from the app's
 * factory; their loader is the host screen's.
 */
public abstract class DatePickerFragment extends DialogFragment {

    public AppComponent getComponent() {
        return ((ValmeraApplication) requireActivity().getApplication()).getAppComponent();
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return getComponent().viewModelFactory();
    }

    public void showLoading() {
        if (getActivity() instanceof MvpView) {
            ((MvpView) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof MvpView) {
            ((MvpView) getActivity()).hideLoading();
        }
    }
}
