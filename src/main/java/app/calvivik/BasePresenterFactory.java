/*
 * Builds a FreeTestViewModel from four injected dependencies. The constructor or create keeps the
 * four Provider objects. Each get call asks every provider for a value and passes the values to
 * newInstance, which calls the FreeTestViewModel constructor, so each get returns a new object.
 * The fields are public and final, so they can't be replaced after construction.
 */
package app.calvivik;

import app.data.DataManager;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class BasePresenterFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider; public final Provider<CompositeDisposable> schedulerProvider; public final Provider<SchedulerProvider> eventBusProvider; public final Provider<BaseView> baseViewProvider;

  public BasePresenterFactory(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> schedulerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<BaseView> baseViewProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventBusProvider = eventBusProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public FreeTestViewModel get() {
    // Argument order follows the field types rather than their names. The CompositeDisposable value goes second
    // and the SchedulerProvider goes third.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), eventBusProvider.get(), baseViewProvider.get());
  }

  /**
   * Does the same as the constructor: it only wraps the providers and resolves none of them.
   */
  public static BasePresenterFactory create(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> schedulerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<BaseView> baseViewProvider) {
    return new BasePresenterFactory(dataManagerProvider, schedulerProvider, eventBusProvider, baseViewProvider);
  }

  /**
   * It is static and reads no fields, so it can build the view model from plain values without any
   * Provider.
   */
  public static FreeTestViewModel newInstance(DataManager dataManager, CompositeDisposable schedulerProvider, SchedulerProvider eventBus, BaseView baseView) {
    return new FreeTestViewModel(dataManager, schedulerProvider, eventBus, baseView);
  }
}
