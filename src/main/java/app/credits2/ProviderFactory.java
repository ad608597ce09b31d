/*
 * Supplies CreditValuesPresenter instances. get() reads the three providers and builds a new
 * presenter on every call, newInstance does the same from values passed in directly, and create
 * only stores the providers.
 */
package app.credits2;

import app.data.DataManager;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class ProviderFactory<V extends CreditValuesView> implements Provider<CreditValuesPresenter<V>> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public ProviderFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public CreditValuesPresenter<V> get() {
    // Every provider is asked again on each call, so the presenter gets whatever each one hands
    // out at that moment.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  public static <V extends CreditValuesView> ProviderFactory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new ProviderFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static <V extends CreditValuesView> CreditValuesPresenter<V> newInstance(
      DataManager dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable disposable) {
    // The caller fixes the view type V, and the constructor takes no view.
    return new CreditValuesPresenter<V>(dataManager, schedulerProvider, disposable);
  }
}
