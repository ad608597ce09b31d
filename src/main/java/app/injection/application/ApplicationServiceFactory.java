/*
 * Builds HomeScreensViewModel objects from five stored providers. Each get() call takes one value
 * from each provider and passes the values to newInstance, which calls the view model's
 * constructor. The static create method is an alternative to the constructor. newInstance also
 * lets a caller build the view model directly from values it already holds, with no providers
 * involved.
 */
package app.injection.application;

import android.app.Application;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import app.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class ApplicationServiceFactory implements Provider {
    public final Provider<Application> applicationProvider;
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<BaseView> baseProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    /**
     * The parameters come in the order repository, api, preferences, base, application, which
     * differs from the order the fields are declared in. Callers must follow this parameter order.
     */
    public ApplicationServiceFactory(Provider<DataManager> repositoryProvider, Provider<CompositeDisposable> apiProvider, Provider<SchedulerProvider> preferencesProvider, Provider<BaseView> baseProvider, Provider<Application> applicationProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
        this.baseProvider = baseProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Each call asks every provider again and builds a new HomeScreensViewModel. Whether the
     * dependencies are shared between calls depends on how those providers are scoped. The
     * narrower return type is allowed because the class implements the raw Provider type.
     */
    @Override // javax.inject.Provider
    public HomeScreensViewModel get() {
        return newInstance(this.repositoryProvider.get(), this.apiProvider.get(), this.preferencesProvider.get(), this.baseProvider.get(), this.applicationProvider.get());
    }

    public static ApplicationServiceFactory create(Provider<DataManager> repositoryProvider, Provider<CompositeDisposable> apiProvider, Provider<SchedulerProvider> preferencesProvider, Provider<BaseView> baseProvider, Provider<Application> applicationProvider) {
        return new ApplicationServiceFactory(repositoryProvider, apiProvider, preferencesProvider, baseProvider, applicationProvider);
    }

    public static HomeScreensViewModel newInstance(DataManager repository, CompositeDisposable api, SchedulerProvider preferences, BaseView base, Application application) {
        return new HomeScreensViewModel(repository, api, preferences, base, application);
    }
}
