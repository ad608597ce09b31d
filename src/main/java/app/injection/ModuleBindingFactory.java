/*
 * Supplies DataManager by giving a DataManager2 from appDataManagerProvider to
 * AppModule.provideAppDataManager, via get() or the static provideModuleBinding.
 */
package app.injection;

import javax.inject.Provider;
import app.data.DataManager;
import app.data.DataManager2;
import dagger.internal.Preconditions;

public final class ModuleBindingFactory implements Provider<DataManager> {
  public final AppModule module;

  /**
   * Upstream source of the DataManager2 argument; read only in get().
   */
  public final Provider<DataManager2> appDataManagerProvider;

  public ModuleBindingFactory(AppModule module, Provider<DataManager2> appDataManagerProvider) {
    this.module = module;
    this.appDataManagerProvider = appDataManagerProvider;
  }

  @Override
  public DataManager get() {
    // Resolves DataManager2 on each call before asking the module.
    return provideModuleBinding(module, appDataManagerProvider.get());
  }

  public static ModuleBindingFactory create(AppModule module,
      Provider<DataManager2> appDataManagerProvider) {
    return new ModuleBindingFactory(module, appDataManagerProvider);
  }

  public static DataManager provideModuleBinding(AppModule module, DataManager2 appDataManager) {
    // A null from provideAppDataManager becomes NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideAppDataManager(appDataManager));
  }
}
