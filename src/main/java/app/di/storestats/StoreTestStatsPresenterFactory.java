/*
 * Provides StoreTestStatsPresenterImpl objects for any V extending StoreTestStatsView. The three
 * stored providers (DataManager, SchedulerProvider, CompositeDisposable) are resolved again on
 * every get and passed to newInstance, the single constructor call. Nothing is cached, so
 * presenters share dependencies only where the providers hand back the same objects.
 */
package app.di.storestats;

import javax.inject.Provider;

import app.data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class StoreTestStatsPresenterFactory<V extends StoreTestStatsView> implements Provider<StoreTestStatsPresenterImpl<V>> {
    /**
     * Set once in the constructor and never reassigned; a null provider is detected only when get
     * calls it.
     */
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public StoreTestStatsPresenterFactory(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public StoreTestStatsPresenterImpl<V> get() {
        // Each call resolves all three providers and builds a new presenter. The argument order
        // (DataManager, SchedulerProvider, CompositeDisposable) must match newInstance.
        return newInstance(dataManagerProvider.get(),
                schedulerProvider.get(),
                compositeDisposableProvider.get());
    }

    /**
     * Static equivalent of the constructor with identical parameter order; V is inferred at the
     * call site.
     */
    public static <V extends StoreTestStatsView> StoreTestStatsPresenterFactory<V> create(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        return new StoreTestStatsPresenterFactory<>(dataManagerProvider,
                schedulerProvider,
                compositeDisposableProvider);
    }

    /**
     * For callers that already hold the three dependencies; the providers play no part here.
     */
    public static <V extends StoreTestStatsView> StoreTestStatsPresenterImpl<V> newInstance(DataManager dataManager,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new StoreTestStatsPresenterImpl<>(dataManager,
                schedulerProvider,
                compositeDisposable);
    }
}
