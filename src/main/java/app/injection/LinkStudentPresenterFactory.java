/*
 * Binds Presenter<LinkStudentView> to the result of ActivityModule.linkStudentPresenter for a
 * LinkStudentPresenter<LinkStudentView> from providerProvider. get() and the static
 * provideLinkStudentPresenter share the module call and null check, and create simply calls the
 * constructor.
 */
package app.injection;

import co.valmera.app.ui.parent.linkstudent.LinkStudentPresenter;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import ya.LinkStudentView;
import enquiry.Presenter;

public final class LinkStudentPresenterFactory implements Provider<Presenter<LinkStudentView>> {
  public final ActivityModule module;

  /**
   * Not touched until get() runs.
   */
  public final Provider<LinkStudentPresenter<LinkStudentView>> providerProvider;

  public LinkStudentPresenterFactory(ActivityModule module,
      Provider<LinkStudentPresenter<LinkStudentView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Presenter<LinkStudentView> get() {
    // Asks providerProvider again on every call; the factory holds no presenter.
    return provideLinkStudentPresenter(module, providerProvider.get());
  }

  public static LinkStudentPresenterFactory create(ActivityModule module,
      Provider<LinkStudentPresenter<LinkStudentView>> providerProvider) {
    return new LinkStudentPresenterFactory(module, providerProvider);
  }

  public static Presenter<LinkStudentView> provideLinkStudentPresenter(ActivityModule module,
      LinkStudentPresenter<LinkStudentView> provider) {
    // NullPointerException if linkStudentPresenter returns null.
    return Preconditions.checkNotNullFromProvides(module.linkStudentPresenter(provider));
  }
}
