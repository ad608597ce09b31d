/*
 * Supplies CouponStudentPresenterImpl objects for any V that extends UpcomingLiveAdapter. Each get
 * resolves a DataManager, a SchedulerProvider and a CompositeDisposable from three stored
 * providers. create and the constructor only keep the providers, and newInstance holds the single
 * constructor call that get delegates to. V is erased at runtime, so one factory object can serve
 * whatever V the caller names.
 */
package app.di.couponstudent;

import javax.inject.Provider;

import app.data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class CouponStudentPresenterFactory<V extends UpcomingLiveAdapter> implements Provider<CouponStudentPresenterImpl<V>> {
    /**
     * These fields run DataManager, SchedulerProvider, CompositeDisposable, unlike the four- and
     * five-provider factories, which put CompositeDisposable second. Keep calls to the constructor
     * and to create aligned with this order.
     */
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public CouponStudentPresenterFactory(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public CouponStudentPresenterImpl<V> get() {
        // Each call resolves all three providers and returns a new presenter. The argument order
        // (DataManager, SchedulerProvider, CompositeDisposable) must match newInstance.
        return newInstance(dataManagerProvider.get(),
                schedulerProvider.get(),
                compositeDisposableProvider.get());
    }

    /**
     * Static counterpart to the constructor; the diamond lets the compiler infer V from the call
     * site.
     */
    public static <V extends UpcomingLiveAdapter> CouponStudentPresenterFactory<V> create(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        return new CouponStudentPresenterFactory<>(dataManagerProvider,
                schedulerProvider,
                compositeDisposableProvider);
    }

    public static <V extends UpcomingLiveAdapter> CouponStudentPresenterImpl<V> newInstance(DataManager dataManager,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new CouponStudentPresenterImpl<>(dataManager,
                schedulerProvider,
                compositeDisposable);
    }
}
