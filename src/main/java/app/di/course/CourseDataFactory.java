/*
 * Creates CustomerFeedbackViewModel objects from five providers: DataManager, CompositeDisposable,
 * SchedulerProvider, BaseView and the Android Application. The factory keeps only the providers.
 * Each get resolves all five in argument order and passes them to newInstance, the one place the
 * view model constructor is called. Whether returned objects share dependencies such as the
 * disposable container depends on how those providers are scoped, not on this class.
 */
package app.di.course;

import android.app.Application;

import app.data.DataManager;
import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class CourseDataFactory implements Provider<CustomerFeedbackViewModel> {
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<BaseView> baseViewProvider;
    public final Provider<Application> applicationProvider;

    public CourseDataFactory(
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
    public CustomerFeedbackViewModel get() {
        // Java evaluates these arguments left to right, so the providers are queried in field
        // order. If one throws, the later providers are never reached and no view model is built.
        return newInstance(dataManagerProvider.get(),
                compositeDisposableProvider.get(),
                schedulerProvider.get(),
                baseViewProvider.get(),
                applicationProvider.get());
    }

    public static CourseDataFactory create(Provider<DataManager> dataManagerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<BaseView> baseViewProvider,
            Provider<Application> applicationProvider) {
        return new CourseDataFactory(dataManagerProvider,
                compositeDisposableProvider,
                schedulerProvider,
                baseViewProvider,
                applicationProvider);
    }

    /**
     * Lets callers that already hold all five dependencies build the view model without going
     * through any provider.
     */
    public static CustomerFeedbackViewModel newInstance(DataManager dataManager,
            CompositeDisposable compositeDisposable,
            SchedulerProvider schedulerProvider,
            BaseView baseView,
            Application application) {
        return new CustomerFeedbackViewModel(dataManager,
                compositeDisposable,
                schedulerProvider,
                baseView,
                application);
    }
}
