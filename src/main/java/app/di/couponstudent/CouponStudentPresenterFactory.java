package app.di.couponstudent;

import javax.inject.Provider;

import app.data.DataManager;
import kt.a_2;
import scheduler.SchedulerProvider;

/**
 * V is bound to UpcomingLiveAdapter only through the caller's declared type. Erasure means nothing
 * checks it at runtime.
 */
public final class CouponStudentPresenterFactory<V extends UpcomingLiveAdapter> implements Provider<CouponStudentPresenterImpl<V>> {
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<a_2> compositeDisposableProvider;

    public CouponStudentPresenterFactory(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<a_2> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public CouponStudentPresenterImpl<V> get() {
        // Each call resolves all three providers and returns a new presenter. The argument order
        // (DataManager, SchedulerProvider, a_2) must match newInstance.
        return newInstance(dataManagerProvider.get(),
                schedulerProvider.get(),
                compositeDisposableProvider.get());
    }

    /**
     * Static equivalent of the constructor. The providers are stored, not called.
     */
    public static <V extends UpcomingLiveAdapter> CouponStudentPresenterFactory<V> create(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<a_2> compositeDisposableProvider) {
        return new CouponStudentPresenterFactory<>(dataManagerProvider,
                schedulerProvider,
                compositeDisposableProvider);
    }

    /**
     * Builds the presenter from values that are already resolved.
     */
    public static <V extends UpcomingLiveAdapter> CouponStudentPresenterImpl<V> newInstance(DataManager dataManager,
            SchedulerProvider schedulerProvider,
            a_2 compositeDisposable) {
        return new CouponStudentPresenterImpl<>(dataManager,
                schedulerProvider,
                compositeDisposable);
    }
}
