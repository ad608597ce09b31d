/*
 * Produces UbRepository<UbRepositoryView> by giving a UbRepositoryPresenter<UbRepositoryView> from
 * presenterProvider to ActivityModule.ubRepository, via get() or the static provideUbRepository.
 */
package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import ub.UbRepository;
import ub.UbRepositoryPresenter;
import ub.UbRepositoryView;

public final class UbRepositoryFactory implements Provider<UbRepository<UbRepositoryView>> {
  public final ActivityModule module;

  /**
   * Source of the presenter argument, read once per get() call.
   */
  public final Provider<UbRepositoryPresenter<UbRepositoryView>> presenterProvider;

  public UbRepositoryFactory(ActivityModule module,
      Provider<UbRepositoryPresenter<UbRepositoryView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public UbRepository<UbRepositoryView> get() {
    // The presenter is fetched before the module runs; no result is cached.
    return provideUbRepository(module, presenterProvider.get());
  }

  public static UbRepositoryFactory create(ActivityModule module,
      Provider<UbRepositoryPresenter<UbRepositoryView>> presenterProvider) {
    return new UbRepositoryFactory(module, presenterProvider);
  }

  public static UbRepository<UbRepositoryView> provideUbRepository(ActivityModule module,
      UbRepositoryPresenter<UbRepositoryView> presenter) {
    // Null from ubRepository throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.ubRepository(presenter));
  }
}
