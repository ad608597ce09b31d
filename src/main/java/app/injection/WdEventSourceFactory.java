package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import wd.WdEventSource;
import wd.WdEventSourcePresenter;

/**
 * Typed on Object, so the binding carries no specific view type; AppComponent.wdEventSource turns
 * the presenter into the event source.
 */
public final class WdEventSourceFactory implements Provider<WdEventSource<Object>> {
  public final AppComponent module;

  public final Provider<WdEventSourcePresenter<Object>> providerProvider;

  public WdEventSourceFactory(AppComponent module,
      Provider<WdEventSourcePresenter<Object>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public WdEventSource<Object> get() {
    // One provider lookup per call.
    return provideWdEventSource(module, providerProvider.get());
  }

  public static WdEventSourceFactory create(AppComponent module,
      Provider<WdEventSourcePresenter<Object>> providerProvider) {
    return new WdEventSourceFactory(module, providerProvider);
  }

  public static WdEventSource<Object> provideWdEventSource(AppComponent module,
      WdEventSourcePresenter<Object> provider) {
    return Preconditions.checkNotNullFromProvides(module.wdEventSource(provider));
  }
}
