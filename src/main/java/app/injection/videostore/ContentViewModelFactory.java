/*
 * Creates ContentPresenterImpl objects for a ContentView subtype V. get() pulls repository,
 * preferences and api from the stored providers in that order and forwards them to newInstance,
 * which runs the constructor. The static generic create and newInstance let V be inferred where
 * they are called.
 */
package app.injection.videostore;

import javax.inject.Provider;

import app.data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class ContentViewModelFactory<V extends ContentView> implements Provider {
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    public ContentViewModelFactory(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * A separate presenter is constructed on each call, and the factory holds none. Each provider
     * is asked once per call.
     */
    @Override // javax.inject.Provider
    public ContentPresenterImpl<V> get() {
        return newInstance(this.repositoryProvider.get(), this.preferencesProvider.get(), this.apiProvider.get());
    }

    public static <V extends ContentView> ContentViewModelFactory<V> create(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        return new ContentViewModelFactory<>(repositoryProvider, preferencesProvider, apiProvider);
    }

    public static <V extends ContentView> ContentPresenterImpl<V> newInstance(DataManager repository, SchedulerProvider preferences, CompositeDisposable api) {
        return new ContentPresenterImpl<>(repository, preferences, api);
    }
}
