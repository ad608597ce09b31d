/*
 * Builds RecommendPresenterImpl objects for any V extending DatePickerFragment. create and the
 * constructor store the DataManager, SchedulerProvider and CompositeDisposable providers. get
 * resolves them on every call and forwards to newInstance, which contains the one constructor
 * call. No result is cached, so each get returns a separate presenter.
 */
package app.di.recommend;

import javax.inject.Provider;

import app.data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class RecommendPresenterFactory<V extends DatePickerFragment> implements Provider<RecommendPresenterImpl<V>> {
    /**
     * Public final fields are set once in the constructor. No null check is made, so a null
     * provider shows up only as a NullPointerException inside get.
     */
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public RecommendPresenterFactory(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public RecommendPresenterImpl<V> get() {
        // Each call resolves all three providers and returns a new presenter. The order here
        // (DataManager, SchedulerProvider, CompositeDisposable) differs from the five-argument factories and must
        // match newInstance.
        return newInstance(dataManagerProvider.get(),
                schedulerProvider.get(),
                compositeDisposableProvider.get());
    }

    public static <V extends DatePickerFragment> RecommendPresenterFactory<V> create(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        return new RecommendPresenterFactory<>(dataManagerProvider,
                schedulerProvider,
                compositeDisposableProvider);
    }

    /**
     * V is chosen by the caller and erased at runtime, so the same method can produce presenters
     * typed for different V.
     */
    public static <V extends DatePickerFragment> RecommendPresenterImpl<V> newInstance(DataManager dataManager,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new RecommendPresenterImpl<>(dataManager,
                schedulerProvider,
                compositeDisposable);
    }
}
