/*
 * Supplies XdSession<XdSessionView> by handing the XdSessionPresenter<XdSessionView> from
 * presenterProvider to ActivityModule.xdSession; get() and the static provideXdSession share that
 * call and its null check.
 */
package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import xd.XdSession;
import xd.XdSessionPresenter;
import xd.XdSessionView;

public final class XdSessionFactory implements Provider<XdSession<XdSessionView>> {
  public final ActivityModule module;

  /**
   * Queried only when get() runs.
   */
  public final Provider<XdSessionPresenter<XdSessionView>> presenterProvider;

  public XdSessionFactory(ActivityModule module,
      Provider<XdSessionPresenter<XdSessionView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public XdSession<XdSessionView> get() {
    // Repeats the lookup and module call every time; nothing is cached.
    return provideXdSession(module, presenterProvider.get());
  }

  public static XdSessionFactory create(ActivityModule module,
      Provider<XdSessionPresenter<XdSessionView>> presenterProvider) {
    return new XdSessionFactory(module, presenterProvider);
  }

  public static XdSession<XdSessionView> provideXdSession(ActivityModule module,
      XdSessionPresenter<XdSessionView> presenter) {
    // NullPointerException if xdSession returns null.
    return Preconditions.checkNotNullFromProvides(module.xdSession(presenter));
  }
}
