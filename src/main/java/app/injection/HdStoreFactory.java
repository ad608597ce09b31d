/*
 * Produces HdStore<HdStoreItem> by giving the HdStoreSource<HdStoreItem> from deviceStoreProvider
 * to ActivityModule.hdStore, through get() or the static provideHdStore.
 */
package app.injection;

import hd.HdStore;
import hd.HdStoreItem;
import hd.HdStoreSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HdStoreFactory implements Provider<HdStore<HdStoreItem>> {
  public final ActivityModule module;

  /**
   * Supplies the source argument afresh on each get() call.
   */
  public final Provider<HdStoreSource<HdStoreItem>> deviceStoreProvider;

  public HdStoreFactory(ActivityModule module,
      Provider<HdStoreSource<HdStoreItem>> deviceStoreProvider) {
    this.module = module;
    this.deviceStoreProvider = deviceStoreProvider;
  }

  @Override
  public HdStore<HdStoreItem> get() {
    // Resolves the source before calling the module.
    return provideHdStore(module, deviceStoreProvider.get());
  }

  public static HdStoreFactory create(ActivityModule module,
      Provider<HdStoreSource<HdStoreItem>> deviceStoreProvider) {
    return new HdStoreFactory(module, deviceStoreProvider);
  }

  public static HdStore<HdStoreItem> provideHdStore(ActivityModule module,
      HdStoreSource<HdStoreItem> deviceStore) {
    // hdStore returning null causes NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.hdStore(deviceStore));
  }
}
