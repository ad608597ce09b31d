/*
 * Supplies Presenter<CounsellingView> by feeding a CounsellingPresenter<CounsellingView> into
 * ActivityModule.counsellingPresenter. get() resolves the dependency from providerProvider, then
 * reuses the static provideCounsellingPresenter, so both entry points apply the same module call
 * and null check.
 */
package app.injection;

import co.valmera.app.ui.common.counselling.CounsellingPresenter;
import javax.inject.Provider;
import l6.CounsellingView;
import enquiry.Presenter;
import dagger.internal.Preconditions;

public final class CounsellingPresenterFactory implements Provider<Presenter<CounsellingView>> {
  public final ActivityModule module;

  public final Provider<CounsellingPresenter<CounsellingView>> providerProvider;

  public CounsellingPresenterFactory(ActivityModule module,
      Provider<CounsellingPresenter<CounsellingView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Presenter<CounsellingView> get() {
    // Each call asks providerProvider again; this class holds no instance of its own.
    return provideCounsellingPresenter(module, providerProvider.get());
  }

  public static CounsellingPresenterFactory create(ActivityModule module,
      Provider<CounsellingPresenter<CounsellingView>> providerProvider) {
    return new CounsellingPresenterFactory(module, providerProvider);
  }

  public static Presenter<CounsellingView> provideCounsellingPresenter(ActivityModule module,
      CounsellingPresenter<CounsellingView> provider) {
    // Throws NullPointerException if counsellingPresenter returns null.
    return Preconditions.checkNotNullFromProvides(module.counsellingPresenter(provider));
  }
}
