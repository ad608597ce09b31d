/*
 * Builds OnlineOverviewPresenterImpl objects for a BundleRecommendationView subtype V. The three
 * providers are stored at construction. get() reads repository, preferences and api in that order
 * and hands the values to newInstance, which calls the presenter constructor. create and
 * newInstance are generic static methods, so V comes from the caller's target type.
 */
package app.injection.videostore;

import javax.inject.Provider;

import app.data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class BatchDetailViewModelFactory<V extends BundleRecommendationView> implements Provider {
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    public BatchDetailViewModelFactory(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Every call returns a newly built presenter, and nothing is cached. Two calls give two
     * distinct presenters, each built from what the providers return at that time.
     */
    @Override // javax.inject.Provider
    public OnlineOverviewPresenterImpl<V> get() {
        return newInstance(this.repositoryProvider.get(), this.preferencesProvider.get(), this.apiProvider.get());
    }

    public static <V extends BundleRecommendationView> BatchDetailViewModelFactory<V> create(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        return new BatchDetailViewModelFactory<>(repositoryProvider, preferencesProvider, apiProvider);
    }

    public static <V extends BundleRecommendationView> OnlineOverviewPresenterImpl<V> newInstance(DataManager repository, SchedulerProvider preferences, CompositeDisposable api) {
        return new OnlineOverviewPresenterImpl<>(repository, preferences, api);
    }
}
