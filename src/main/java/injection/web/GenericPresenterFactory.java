/*
 * Builds a GenericPresenter for a type T that the caller chooses. Three providers are kept from
 * the constructor or create. Each get resolves all three and passes them through newInstance to
 * the GenericPresenter constructor, so every call returns a new presenter.
 */
package injection.web;

import app.data.DataManager;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

/**
 * It implements the raw Provider type, so get can declare GenericPresenter<T> as its return type
 * through a covariant override.
 */
public final class GenericPresenterFactory<T> implements Provider {
  public final Provider<DataManager> dataManagerProvider; public final Provider<SchedulerProvider> eventBusProvider; public final Provider<CompositeDisposable> schedulerProvider;

  public GenericPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<CompositeDisposable> schedulerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public GenericPresenter<T> get() {
    // SchedulerProvider comes second and CompositeDisposable comes third. ChatContactsPresenterFactory uses a
    // different order, so calls can't be copied between them.
    return newInstance(dataManagerProvider.get(), eventBusProvider.get(), schedulerProvider.get());
  }

  public static <T> GenericPresenterFactory<T> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<CompositeDisposable> schedulerProvider) {
    return new GenericPresenterFactory<T>(dataManagerProvider, eventBusProvider, schedulerProvider);
  }

  /**
   * It is static and reads no fields, and it takes resolved values with SchedulerProvider before
   * CompositeDisposable.
   */
  public static <T> GenericPresenter<T> newInstance(DataManager dataManager, SchedulerProvider eventBus, CompositeDisposable schedulerProvider) {
    return new GenericPresenter<T>(dataManager, eventBus, schedulerProvider);
  }
}
