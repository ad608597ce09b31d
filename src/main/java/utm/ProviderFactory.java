/*
 * Creates UtmUpdatePresenter objects, which take no view type parameter, from a data manager, a
 * scheduler provider and a CompositeDisposable. get() reads all three providers on each call and
 * builds a new presenter, while newInstance builds one from values already at hand.
 */
package utm;

import app.data.DataManager;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class ProviderFactory implements Provider<UtmUpdatePresenter> {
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
  public UtmUpdatePresenter get() {
    // Each call builds a new presenter.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  /**
   * The providers are stored without being read, and reading happens in get().
   */
  public static ProviderFactory create(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new ProviderFactory(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static UtmUpdatePresenter newInstance(DataManager dataManager,
      SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
    return new UtmUpdatePresenter(dataManager, schedulerProvider, disposable);
  }
}
