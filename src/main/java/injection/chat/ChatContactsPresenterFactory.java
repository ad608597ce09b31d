/*
 * Builds a ChatContactsPresenterImpl for a view type V bounded by ChatContactsPresenter. The three
 * providers are stored at construction and resolved on every get. Their values go through
 * newInstance to the ChatContactsPresenterImpl constructor, which gives a new presenter per call.
 */
package injection.chat;

import app.data.DataManager;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class ChatContactsPresenterFactory<V extends ChatContactsPresenter> implements Provider {
  public final Provider<DataManager> dataManagerProvider; public final Provider<SchedulerProvider> schedulerProvider; public final Provider<CompositeDisposable> eventBusProvider;

  public ChatContactsPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<CompositeDisposable> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ChatContactsPresenterImpl<V> get() {
    // The order here is DataManager, SchedulerProvider, CompositeDisposable, which differs from
    // the four-argument factories that put CompositeDisposable second.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), eventBusProvider.get());
  }

  /**
   * The caller picks V; it only shapes the returned factory's type and isn't checked at run time.
   */
  public static <V extends ChatContactsPresenter> ChatContactsPresenterFactory<V> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<CompositeDisposable> eventBusProvider) {
    return new ChatContactsPresenterFactory<V>(dataManagerProvider, schedulerProvider, eventBusProvider);
  }

  public static <V extends ChatContactsPresenter> ChatContactsPresenterImpl<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable eventBus) {
    return new ChatContactsPresenterImpl<V>(dataManager, schedulerProvider, eventBus);
  }
}
