/*
 * Builds a ResourcesViewModel from five injected dependencies, one of them the Android
 * Application. The constructor or create keeps the five Provider objects. Each get resolves them
 * at call time and passes the values to newInstance, which calls the ResourcesViewModel
 * constructor. Nothing is cached, so every get asks each provider again and returns a new view
 * model.
 */
package batch.resources;

import android.app.Application;

import app.data.DataManager;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class AppPresenterFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider; public final Provider<CompositeDisposable> schedulerProvider; public final Provider<SchedulerProvider> eventBusProvider; public final Provider<BaseView> baseViewProvider; public final Provider<Application> applicationProvider;

  /**
   * Stores the providers without calling them, so their values are first requested when get runs.
   */
  public AppPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> schedulerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<BaseView> baseViewProvider, Provider<Application> applicationProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventBusProvider = eventBusProvider;
    this.baseViewProvider = baseViewProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ResourcesViewModel get() {
    // There are five positional arguments. DataManager, CompositeDisposable, SchedulerProvider and BaseView come
    // first, and the Application must stay last to match newInstance.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), eventBusProvider.get(), baseViewProvider.get(), applicationProvider.get());
  }

  /**
   * Does the same as the constructor and resolves none of the providers.
   */
  public static AppPresenterFactory create(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> schedulerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<BaseView> baseViewProvider, Provider<Application> applicationProvider) {
    return new AppPresenterFactory(dataManagerProvider, schedulerProvider, eventBusProvider, baseViewProvider, applicationProvider);
  }

  /**
   * Takes already resolved values in the same five-slot order that get passes them, and reads no
   * fields.
   */
  public static ResourcesViewModel newInstance(DataManager dataManager, CompositeDisposable schedulerProvider, SchedulerProvider eventBus, BaseView baseView, Application application) {
    return new ResourcesViewModel(dataManager, schedulerProvider, eventBus, baseView, application);
  }
}
