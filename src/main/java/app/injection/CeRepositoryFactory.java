/*
 * Produces CeRepository<CeRepositoryView> by passing a CeRepositoryPresenter from
 * presenterProvider into ActivityModule.ceRepository. The instance path through get() and the
 * static provideCeRepository path end in the same module call and null check.
 */
package app.injection;

import ce.CeRepository;
import ce.CeRepositoryPresenter;
import ce.CeRepositoryView;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class CeRepositoryFactory implements Provider<CeRepository<CeRepositoryView>> {
  public final ActivityModule module;

  /**
   * Read only inside get(), one presenter lookup per call.
   */
  public final Provider<CeRepositoryPresenter<CeRepositoryView>> presenterProvider;

  public CeRepositoryFactory(ActivityModule module,
      Provider<CeRepositoryPresenter<CeRepositoryView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CeRepository<CeRepositoryView> get() {
    return provideCeRepository(module, presenterProvider.get());
  }

  public static CeRepositoryFactory create(ActivityModule module,
      Provider<CeRepositoryPresenter<CeRepositoryView>> presenterProvider) {
    return new CeRepositoryFactory(module, presenterProvider);
  }

  public static CeRepository<CeRepositoryView> provideCeRepository(ActivityModule module,
      CeRepositoryPresenter<CeRepositoryView> presenter) {
    // A null from ceRepository becomes a NullPointerException here rather than an injected null.
    return Preconditions.checkNotNullFromProvides(module.ceRepository(presenter));
  }
}
