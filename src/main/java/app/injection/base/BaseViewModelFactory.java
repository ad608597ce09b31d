/*
 * Creates StudyMaterialViewModel instances from four providers held since construction. get() asks
 * each provider for a value in the order repository, api, preferences, base. It then hands the
 * values to newInstance, which calls the view model constructor with that same argument order.
 * create is a static alternative to the constructor.
 */
package app.injection.base;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import app.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class BaseViewModelFactory implements Provider {
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<BaseView> baseProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    public BaseViewModelFactory(Provider<DataManager> repositoryProvider, Provider<CompositeDisposable> apiProvider, Provider<SchedulerProvider> preferencesProvider, Provider<BaseView> baseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
        this.baseProvider = baseProvider;
    }

    /**
     * Returns a new view model on every call, because newInstance always invokes the constructor.
     * This factory keeps no instance of its own. Each dependency is whatever its provider yields
     * at call time.
     */
    @Override // javax.inject.Provider
    public StudyMaterialViewModel get() {
        return newInstance(this.repositoryProvider.get(), this.apiProvider.get(), this.preferencesProvider.get(), this.baseProvider.get());
    }

    public static BaseViewModelFactory create(Provider<DataManager> repositoryProvider, Provider<CompositeDisposable> apiProvider, Provider<SchedulerProvider> preferencesProvider, Provider<BaseView> baseProvider) {
        return new BaseViewModelFactory(repositoryProvider, apiProvider, preferencesProvider, baseProvider);
    }

    public static StudyMaterialViewModel newInstance(DataManager repository, CompositeDisposable api, SchedulerProvider preferences, BaseView base) {
        return new StudyMaterialViewModel(repository, api, preferences, base);
    }
}
