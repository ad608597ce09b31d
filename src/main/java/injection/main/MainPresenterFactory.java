/*
 * Builds a MainPresenter from four injected dependencies. It keeps the four Provider objects given
 * to the constructor or create. Each get call asks every provider for a value and passes the
 * values to newInstance, which constructs a new MainPresenter, so no result is kept between calls.
 */
package injection.main;

import app.data.DataManager;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class MainPresenterFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider; public final Provider<CompositeDisposable> schedulerProvider; public final Provider<SchedulerProvider> eventBusProvider; public final Provider<BaseView> baseViewProvider;

  /**
   * Stores the providers without calling them, so their values are first requested in get.
   */
  public MainPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> schedulerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<BaseView> baseViewProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventBusProvider = eventBusProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public MainPresenter get() {
    // Keep this order. DataManager comes first, then CompositeDisposable, then SchedulerProvider, and BaseView
    // comes last, as newInstance expects.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), eventBusProvider.get(), baseViewProvider.get());
  }

  public static MainPresenterFactory create(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> schedulerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<BaseView> baseViewProvider) {
    return new MainPresenterFactory(dataManagerProvider, schedulerProvider, eventBusProvider, baseViewProvider);
  }

  /**
   * Its parameter list has the same shape as BasePresenterFactory.newInstance and differs only in
   * the type it constructs.
   */
  public static MainPresenter newInstance(DataManager dataManager, CompositeDisposable schedulerProvider, SchedulerProvider eventBus, BaseView baseView) {
    return new MainPresenter(dataManager, schedulerProvider, eventBus, baseView);
  }
}
