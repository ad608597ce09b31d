/*
 * Builds ScreenPresenter objects: get() takes one value each from the repository, api, preferences
 * and base providers and passes them in that order to newInstance. newInstance constructs the
 * presenter directly. create is a static shortcut for the constructor, taking parameters in the
 * same order as the constructor.
 */
package app.injection.presenters;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import app.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class PresenterFactory implements Provider {
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<BaseView> baseProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    public PresenterFactory(Provider<DataManager> repositoryProvider, Provider<CompositeDisposable> apiProvider, Provider<SchedulerProvider> preferencesProvider, Provider<BaseView> baseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
        this.baseProvider = baseProvider;
    }

    /**
     * A new ScreenPresenter results from every call. The factory caches nothing. Each provider's
     * get() runs once per call, in the argument order shown.
     */
    @Override // javax.inject.Provider
    public ScreenPresenter get() {
        return newInstance(this.repositoryProvider.get(), this.apiProvider.get(), this.preferencesProvider.get(), this.baseProvider.get());
    }

    public static PresenterFactory create(Provider<DataManager> repositoryProvider, Provider<CompositeDisposable> apiProvider, Provider<SchedulerProvider> preferencesProvider, Provider<BaseView> baseProvider) {
        return new PresenterFactory(repositoryProvider, apiProvider, preferencesProvider, baseProvider);
    }

    public static ScreenPresenter newInstance(DataManager repository, CompositeDisposable api, SchedulerProvider preferences, BaseView base) {
        return new ScreenPresenter(repository, api, preferences, base);
    }
}
