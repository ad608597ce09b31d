/*
 * Supplies FdCache<FdCacheItem> by handing an FdCacheSource<FdCacheItem> from providerProvider to
 * ActivityModule.fdCache, via get() or the static provideFdCache.
 */
package app.injection;

import app.di.couponstudent.FdCache;
import app.di.couponstudent.FdCacheItem;
import app.di.couponstudent.FdCacheSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class FdCacheFactory implements Provider<FdCache<FdCacheItem>> {
  public final ActivityModule module;

  /**
   * Held for the object's lifetime and only read in get().
   */
  public final Provider<FdCacheSource<FdCacheItem>> providerProvider;

  public FdCacheFactory(ActivityModule module,
      Provider<FdCacheSource<FdCacheItem>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public FdCache<FdCacheItem> get() {
    // Resolves the source on every call and passes it straight through.
    return provideFdCache(module, providerProvider.get());
  }

  public static FdCacheFactory create(ActivityModule module,
      Provider<FdCacheSource<FdCacheItem>> providerProvider) {
    return new FdCacheFactory(module, providerProvider);
  }

  public static FdCache<FdCacheItem> provideFdCache(ActivityModule module,
      FdCacheSource<FdCacheItem> provider) {
    // fdCache must not return null; a null throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.fdCache(provider));
  }
}
