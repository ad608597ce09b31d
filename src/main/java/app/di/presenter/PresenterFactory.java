/*
 * Supplies PresenterImpl objects by resolving five providers and passing their results to
 * newInstance: DataManager, CompositeDisposable, SchedulerProvider, BaseView and Application. The
 * constructor and create store the providers unchecked, so a null one fails only when get
 * dereferences it. Every get produces a new PresenterImpl. Any sharing of dependencies between
 * presenters comes from how the providers are scoped.
 */
package app.di.presenter;

import android.app.Application;

import app.data.DataManager;
import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class PresenterFactory implements Provider<PresenterImpl> {
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<BaseView> baseViewProvider;
    public final Provider<Application> applicationProvider;

    public PresenterFactory(
            Provider<DataManager> dataManagerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<BaseView> baseViewProvider,
            Provider<Application> applicationProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProvider = schedulerProvider;
        this.baseViewProvider = baseViewProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public PresenterImpl get() {
        // Arguments are evaluated left to right, so the DataManager provider runs first and the
        // Application provider last. If one throws, no presenter is built.
        return newInstance(dataManagerProvider.get(),
                compositeDisposableProvider.get(),
                schedulerProvider.get(),
                baseViewProvider.get(),
                applicationProvider.get());
    }

    /**
     * Same parameters in the same order as the constructor, returning a new factory on every call.
     */
    public static PresenterFactory create(Provider<DataManager> dataManagerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<BaseView> baseViewProvider,
            Provider<Application> applicationProvider) {
        return new PresenterFactory(dataManagerProvider,
                compositeDisposableProvider,
                schedulerProvider,
                baseViewProvider,
                applicationProvider);
    }

    /**
     * Static builder for callers that already hold all five dependencies; the providers play no
     * part.
     */
    public static PresenterImpl newInstance(DataManager dataManager,
            CompositeDisposable compositeDisposable,
            SchedulerProvider schedulerProvider,
            BaseView baseView,
            Application application) {
        return new PresenterImpl(dataManager,
                compositeDisposable,
                schedulerProvider,
                baseView,
                application);
    }
}
