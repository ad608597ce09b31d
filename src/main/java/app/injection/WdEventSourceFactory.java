/*
 * Provides WdEventSource<Object> by passing the WdEventSourcePresenter<Object> from
 * providerProvider to ActivityModule.wdEventSource. Both types are parameterised with Object, and
 * get() delegates to the static provideWdEventSource.
 */
package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import wd.WdEventSource;
import wd.WdEventSourcePresenter;

public final class WdEventSourceFactory implements Provider<WdEventSource<Object>> {
  public final ActivityModule module;

  public final Provider<WdEventSourcePresenter<Object>> providerProvider;

  public WdEventSourceFactory(ActivityModule module,
      Provider<WdEventSourcePresenter<Object>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public WdEventSource<Object> get() {
    // Each call asks providerProvider again; no instance is held.
    return provideWdEventSource(module, providerProvider.get());
  }

  public static WdEventSourceFactory create(ActivityModule module,
      Provider<WdEventSourcePresenter<Object>> providerProvider) {
    return new WdEventSourceFactory(module, providerProvider);
  }

  public static WdEventSource<Object> provideWdEventSource(ActivityModule module,
      WdEventSourcePresenter<Object> provider) {
    // Throws NullPointerException if wdEventSource returns null.
    return Preconditions.checkNotNullFromProvides(module.wdEventSource(provider));
  }
}
