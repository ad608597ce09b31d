/*
 * Creates ActivityPresenter instances from four providers. get() resolves repository, api,
 * preferences and base in that order and gives them to newInstance, which calls the presenter
 * constructor with the same argument order. create mirrors the constructor as a static call.
 * newInstance builds a presenter from ready values without going through providers.
 */
package app.injection.presenter;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import app.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class ActivityPresenterFactory implements Provider {
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<BaseView> baseProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    public ActivityPresenterFactory(Provider<DataManager> repositoryProvider, Provider<CompositeDisposable> apiProvider, Provider<SchedulerProvider> preferencesProvider, Provider<BaseView> baseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
        this.baseProvider = baseProvider;
    }

    /**
     * Each call yields a newly constructed presenter; the factory holds no instance. Each provider
     * is asked exactly once per call, so scoping decided elsewhere determines whether the
     * dependencies are shared.
     */
    @Override // javax.inject.Provider
    public ActivityPresenter get() {
        return newInstance(this.repositoryProvider.get(), this.apiProvider.get(), this.preferencesProvider.get(), this.baseProvider.get());
    }

    public static ActivityPresenterFactory create(Provider<DataManager> repositoryProvider, Provider<CompositeDisposable> apiProvider, Provider<SchedulerProvider> preferencesProvider, Provider<BaseView> baseProvider) {
        return new ActivityPresenterFactory(repositoryProvider, apiProvider, preferencesProvider, baseProvider);
    }

    public static ActivityPresenter newInstance(DataManager repository, CompositeDisposable api, SchedulerProvider preferences, BaseView base) {
        return new ActivityPresenter(repository, api, preferences, base);
    }
}
