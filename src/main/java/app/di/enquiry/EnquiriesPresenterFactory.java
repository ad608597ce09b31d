/*
 * Produces EnquiriesPresenter objects for any view type V extending EnquiriesListView, from
 * DataManager, SchedulerProvider and CompositeDisposable providers. get resolves the three
 * providers anew each time and forwards to newInstance, the single constructor call, so a fresh
 * presenter comes back on every request. create mirrors the constructor so callers can avoid new
 * and let V be inferred.
 */
package app.di.enquiry;

import co.valmera.app.ui.tutor.enquiry.list.EnquiriesPresenter;

import javax.inject.Provider;

import app.data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class EnquiriesPresenterFactory<V extends EnquiriesListView> implements Provider<EnquiriesPresenter<V>> {
    /**
     * Public final fields are assigned once. Null providers are accepted here and surface as a
     * NullPointerException only on the first get.
     */
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public EnquiriesPresenterFactory(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public EnquiriesPresenter<V> get() {
        // Arguments are evaluated left to right, so if one provider throws, the later ones are not
        // called and no presenter is built.
        return newInstance(dataManagerProvider.get(),
                schedulerProvider.get(),
                compositeDisposableProvider.get());
    }

    public static <V extends EnquiriesListView> EnquiriesPresenterFactory<V> create(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        return new EnquiriesPresenterFactory<>(dataManagerProvider,
                schedulerProvider,
                compositeDisposableProvider);
    }

    public static <V extends EnquiriesListView> EnquiriesPresenter<V> newInstance(DataManager dataManager,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new EnquiriesPresenter<>(dataManager,
                schedulerProvider,
                compositeDisposable);
    }
}
