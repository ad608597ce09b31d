/*
 * Builds CouponPresenter instances for injection from four javax.inject providers: a DataManager,
 * a CompositeDisposable, a SchedulerProvider and a BaseView. The constructor or create only stores
 * the providers. get resolves them and passes the results to newInstance, which holds the one
 * presenter constructor call. Nothing is cached, so every get yields a new presenter.
 */
package app.di.coupon;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import app.data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class CouponFactory implements Provider<CouponPresenter> {
    /**
     * Public final fields are set once in the constructor. A null provider is not rejected there;
     * it fails with a NullPointerException only when get dereferences it.
     */
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<BaseView> baseViewProvider;

    public CouponFactory(
            Provider<DataManager> dataManagerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<BaseView> baseViewProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.baseViewProvider = baseViewProvider;
    }

    @Override
    public CouponPresenter get() {
        // Each call resolves all four providers and builds a new CouponPresenter. Whether
        // dependencies are shared depends on the providers. The order (DataManager, CompositeDisposable,
        // SchedulerProvider, BaseView) must match newInstance.
        return newInstance(dataManagerProvider.get(),
                compositeDisposableProvider.get(),
                schedulerProvider.get(),
                baseViewProvider.get());
    }

    /**
     * Static equivalent of the constructor with the same parameter order, returning a new factory
     * on each call.
     */
    public static CouponFactory create(Provider<DataManager> dataManagerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<BaseView> baseViewProvider) {
        return new CouponFactory(dataManagerProvider,
                compositeDisposableProvider,
                schedulerProvider,
                baseViewProvider);
    }

    /**
     * Builds the presenter directly from dependencies the caller already holds, without any
     * provider. get also goes through here, so both paths share one constructor call.
     */
    public static CouponPresenter newInstance(DataManager dataManager,
            CompositeDisposable compositeDisposable,
            SchedulerProvider schedulerProvider,
            BaseView baseView) {
        return new CouponPresenter(dataManager,
                compositeDisposable,
                schedulerProvider,
                baseView);
    }
}
