/*
 * Supplies AttendancePresenter instances for dependency injection. Each get() call pulls a data
 * manager, a scheduler provider and a CompositeDisposable from the held providers and builds a new
 * presenter from them. create wraps three providers in a factory, and newInstance builds a
 * presenter directly from values already at hand.
 */
package app.attendance.ui;

import app.data.DataManager;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class PresenterFactory<V extends AttendanceFragmentView> implements Provider<AttendancePresenter<V>> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public PresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public AttendancePresenter<V> get() {
    // Each call returns a new presenter. Whether presenters share their dependencies depends on
    // what each provider returns.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  public static <V extends AttendanceFragmentView> PresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new PresenterFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static <V extends AttendanceFragmentView> AttendancePresenter<V> newInstance(
      DataManager dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable disposable) {
    return new AttendancePresenter<V>(dataManager, schedulerProvider, disposable);
  }
}
