/*
 * Produces SettingsPresenter objects for a SettingsView subtype V. get() reads repository,
 * preferences and api from the stored providers in that order and passes them to newInstance,
 * which runs the presenter constructor. Generic static create and newInstance let the caller's
 * target type fix V.
 */
package app.injection.settings;

import javax.inject.Provider;

import app.data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class SettingsViewModelFactory<V extends SettingsView> implements Provider {
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    public SettingsViewModelFactory(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Each call constructs a fresh presenter, and no instance is kept between calls. Each provider
     * is queried once per call.
     */
    @Override // javax.inject.Provider
    public SettingsPresenter<V> get() {
        return newInstance(this.repositoryProvider.get(), this.preferencesProvider.get(), this.apiProvider.get());
    }

    public static <V extends SettingsView> SettingsViewModelFactory<V> create(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        return new SettingsViewModelFactory<>(repositoryProvider, preferencesProvider, apiProvider);
    }

    public static <V extends SettingsView> SettingsPresenter<V> newInstance(DataManager repository, SchedulerProvider preferences, CompositeDisposable api) {
        return new SettingsPresenter<>(repository, preferences, api);
    }
}
