/*
 * Produces CouponPresenter objects for a CouponView subtype V. get() pulls repository, preferences
 * and api from the stored providers in that order and forwards them to newInstance, which runs the
 * presenter constructor. The static generic create and newInstance let V be inferred from the call
 * site.
 */
package app.injection.coupon;

import javax.inject.Provider;

import app.data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class CouponViewModelFactory<V extends CouponView> implements Provider {
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    public CouponViewModelFactory(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Builds a new presenter on every call; nothing is reused between calls. Each provider is
     * queried once per call.
     */
    @Override // javax.inject.Provider
    public CouponPresenter<V> get() {
        return newInstance(this.repositoryProvider.get(), this.preferencesProvider.get(), this.apiProvider.get());
    }

    public static <V extends CouponView> CouponViewModelFactory<V> create(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        return new CouponViewModelFactory<>(repositoryProvider, preferencesProvider, apiProvider);
    }

    public static <V extends CouponView> CouponPresenter<V> newInstance(DataManager repository, SchedulerProvider preferences, CompositeDisposable api) {
        return new CouponPresenter<>(repository, preferences, api);
    }
}
