/*
 * Builds a CouponPresenterImpl for an unbounded type parameter V. The constructor or create keeps
 * three providers. On every call, get resolves each one and passes the values through newInstance
 * to the CouponPresenterImpl constructor, so each call yields a new presenter.
 */
package injection.coupon;

import app.data.DataManager;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class CouponPresenterFactory<V> implements Provider {
  /**
   * The fields are declared in the same order as the constructor parameters, and get passes their
   * values on in that order.
   */
  public final Provider<DataManager> dataManagerProvider; public final Provider<SchedulerProvider> eventBusProvider; public final Provider<CompositeDisposable> schedulerProvider;

  public CouponPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<CompositeDisposable> schedulerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CouponPresenterImpl<V> get() {
    // SchedulerProvider comes second and CompositeDisposable comes third. This matches GenericPresenterFactory but
    // not ChatContactsPresenterFactory.
    return newInstance(dataManagerProvider.get(), eventBusProvider.get(), schedulerProvider.get());
  }

  public static <V> CouponPresenterFactory<V> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> eventBusProvider, Provider<CompositeDisposable> schedulerProvider) {
    return new CouponPresenterFactory<V>(dataManagerProvider, eventBusProvider, schedulerProvider);
  }

  /**
   * It is static and reads no fields, so callers holding plain values can build a presenter
   * without providers.
   */
  public static <V> CouponPresenterImpl<V> newInstance(DataManager dataManager, SchedulerProvider eventBus, CompositeDisposable schedulerProvider) {
    return new CouponPresenterImpl<V>(dataManager, eventBus, schedulerProvider);
  }
}
