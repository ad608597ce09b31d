/*
 * Produces ReactiveStore<PerformanceView> from ActivityModule.reactiveStore, given a
 * PerformancePresenter<PerformanceView> out of providerProvider. The constructor only stores both
 * references; the presenter is requested in get(), which then delegates to provideReactiveStore.
 */
package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.performance.PerformancePresenter;
import app.performance.PerformanceView;
import app.performance.ReactiveStore;

public final class ReactiveStoreFactory implements Provider<ReactiveStore<PerformanceView>> {
  public final ActivityModule module;

  public final Provider<PerformancePresenter<PerformanceView>> providerProvider;

  public ReactiveStoreFactory(ActivityModule module,
      Provider<PerformancePresenter<PerformanceView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public ReactiveStore<PerformanceView> get() {
    // Each call repeats the lookup and the module call.
    return provideReactiveStore(module, providerProvider.get());
  }

  public static ReactiveStoreFactory create(ActivityModule module,
      Provider<PerformancePresenter<PerformanceView>> providerProvider) {
    return new ReactiveStoreFactory(module, providerProvider);
  }

  public static ReactiveStore<PerformanceView> provideReactiveStore(ActivityModule module,
      PerformancePresenter<PerformanceView> provider) {
    // A null from reactiveStore throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.reactiveStore(provider));
  }
}
