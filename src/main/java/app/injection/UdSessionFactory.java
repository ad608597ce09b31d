/*
 * Supplies UdSession<UdSessionView> by passing a UdSessionPresenter<UdSessionView> from
 * presenterProvider to ActivityModule.udSession; get() delegates to the static provideUdSession.
 */
package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import ud.UdSession;
import ud.UdSessionPresenter;
import ud.UdSessionView;

public final class UdSessionFactory implements Provider<UdSession<UdSessionView>> {
  public final ActivityModule module;

  /**
   * Held for the factory's lifetime and queried only in get().
   */
  public final Provider<UdSessionPresenter<UdSessionView>> presenterProvider;

  public UdSessionFactory(ActivityModule module,
      Provider<UdSessionPresenter<UdSessionView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public UdSession<UdSessionView> get() {
    // Each call does a fresh lookup and module call.
    return provideUdSession(module, presenterProvider.get());
  }

  public static UdSessionFactory create(ActivityModule module,
      Provider<UdSessionPresenter<UdSessionView>> presenterProvider) {
    return new UdSessionFactory(module, presenterProvider);
  }

  public static UdSession<UdSessionView> provideUdSession(ActivityModule module,
      UdSessionPresenter<UdSessionView> presenter) {
    // NullPointerException if udSession returns null.
    return Preconditions.checkNotNullFromProvides(module.udSession(presenter));
  }
}
