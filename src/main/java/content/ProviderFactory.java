/*
 * Builds ContentPresenter instances from three injected providers. The factory holds the providers
 * for its lifetime and makes a new presenter on each get(). The static newInstance skips the
 * providers and takes the data manager, scheduler provider and CompositeDisposable as values.
 */
package content;

import app.data.DataManager;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class ProviderFactory<V extends ContentView> implements Provider<ContentPresenter<V>> {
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
  public ContentPresenter<V> get() {
    // Providers are queried in constructor argument order: data manager, schedulers, then CompositeDisposable.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  /**
   * The providers are only stored here, and nothing is read from them until get() is called.
   */
  public static <V extends ContentView> ProviderFactory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new ProviderFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  /**
   * The generic V only types the result, and no view is passed in.
   */
  public static <V extends ContentView> ContentPresenter<V> newInstance(DataManager dataManager,
      SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
    return new ContentPresenter<V>(dataManager, schedulerProvider, disposable);
  }
}
