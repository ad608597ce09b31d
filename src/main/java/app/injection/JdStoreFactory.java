/*
 * Supplies JdStore<JdStoreView> by passing a JdStorePresenter<JdStoreView> from providerProvider
 * to ActivityModule.jdStore, either through get() or the static provideJdStore.
 */
package app.injection;

import javax.inject.Provider;
import jd.JdStore;
import jd.JdStorePresenter;
import jd.JdStoreView;
import dagger.internal.Preconditions;

public final class JdStoreFactory implements Provider<JdStore<JdStoreView>> {
  public final ActivityModule module;

  /**
   * Stored at construction and read only when get() runs.
   */
  public final Provider<JdStorePresenter<JdStoreView>> providerProvider;

  public JdStoreFactory(ActivityModule module,
      Provider<JdStorePresenter<JdStoreView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public JdStore<JdStoreView> get() {
    // Looks up the presenter on each call, then delegates.
    return provideJdStore(module, providerProvider.get());
  }

  public static JdStoreFactory create(ActivityModule module,
      Provider<JdStorePresenter<JdStoreView>> providerProvider) {
    return new JdStoreFactory(module, providerProvider);
  }

  public static JdStore<JdStoreView> provideJdStore(ActivityModule module,
      JdStorePresenter<JdStoreView> provider) {
    // Null from jdStore throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.jdStore(provider));
  }
}
