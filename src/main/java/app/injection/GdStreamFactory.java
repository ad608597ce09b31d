/*
 * Supplies GdStream<GdStreamView> by passing a GdStreamPresenter<GdStreamView> from
 * presenterProvider to ActivityModule.gdStream. get() delegates to the static provideGdStream, and
 * create wraps the constructor.
 */
package app.injection;

import gd.GdStream;
import gd.GdStreamPresenter;
import gd.GdStreamView;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class GdStreamFactory implements Provider<GdStream<GdStreamView>> {
  public final ActivityModule module;

  /**
   * Queried only in get().
   */
  public final Provider<GdStreamPresenter<GdStreamView>> presenterProvider;

  public GdStreamFactory(ActivityModule module,
      Provider<GdStreamPresenter<GdStreamView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public GdStream<GdStreamView> get() {
    // Each call pulls a presenter from the provider; nothing is kept.
    return provideGdStream(module, presenterProvider.get());
  }

  public static GdStream<GdStreamView> provideGdStream(ActivityModule module,
      GdStreamPresenter<GdStreamView> presenter) {
    // A null from gdStream throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.gdStream(presenter));
  }

  public static GdStreamFactory create(ActivityModule module,
      Provider<GdStreamPresenter<GdStreamView>> presenterProvider) {
    return new GdStreamFactory(module, presenterProvider);
  }
}
