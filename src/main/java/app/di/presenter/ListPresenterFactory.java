/*
 * Creates ListPresenterImpl objects from five providers: a DataManager, a CompositeDisposable, a
 * SchedulerProvider, a BaseView and the Android Application. The constructor and create only keep
 * the providers. get resolves all five in parameter order and passes them to newInstance, which
 * holds the only ListPresenterImpl constructor call here. The class keeps no instance, so each get
 * returns a new presenter. It matches PresenterFactory field for field and differs only in the
 * type it builds.
 */
package app.di.presenter;

import android.app.Application;

import app.data.DataManager;
import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class ListPresenterFactory implements Provider<ListPresenterImpl> {
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<BaseView> baseViewProvider;
    /**
     * Application comes last in the fields, the constructor, create and newInstance. Keeping one
     * order across all four is what lets get forward provider results by position.
     */
    public final Provider<Application> applicationProvider;

    public ListPresenterFactory(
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
    public ListPresenterImpl get() {
        // Left-to-right argument evaluation means a provider that throws stops the later ones from
        // being queried, and no presenter is returned.
        return newInstance(dataManagerProvider.get(),
                compositeDisposableProvider.get(),
                schedulerProvider.get(),
                baseViewProvider.get(),
                applicationProvider.get());
    }

    public static ListPresenterFactory create(Provider<DataManager> dataManagerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<BaseView> baseViewProvider,
            Provider<Application> applicationProvider) {
        return new ListPresenterFactory(dataManagerProvider,
                compositeDisposableProvider,
                schedulerProvider,
                baseViewProvider,
                applicationProvider);
    }

    public static ListPresenterImpl newInstance(DataManager dataManager,
            CompositeDisposable compositeDisposable,
            SchedulerProvider schedulerProvider,
            BaseView baseView,
            Application application) {
        return new ListPresenterImpl(dataManager,
                compositeDisposable,
                schedulerProvider,
                baseView,
                application);
    }
}
