/*
 * Provides Presenter<FeeRecordView> from ActivityModule.feeRecordPresenter, fed with a
 * FeeRecordPresenter<FeeRecordView> taken from presenterProvider. get() and the static
 * provideFeeRecordPresenter share the module call and the null check.
 */
package app.injection;

import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordPresenter;
import javax.inject.Provider;
import ke.FeeRecordView;
import enquiry.Presenter;
import dagger.internal.Preconditions;

public final class FeeRecordPresenterFactory implements Provider<Presenter<FeeRecordView>> {
  public final ActivityModule module;

  /**
   * Not read in the constructor, so the presenter is only obtained on demand.
   */
  public final Provider<FeeRecordPresenter<FeeRecordView>> presenterProvider;

  public FeeRecordPresenterFactory(ActivityModule module,
      Provider<FeeRecordPresenter<FeeRecordView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public Presenter<FeeRecordView> get() {
    // A new upstream lookup happens on each call.
    return provideFeeRecordPresenter(module, presenterProvider.get());
  }

  public static FeeRecordPresenterFactory create(ActivityModule module,
      Provider<FeeRecordPresenter<FeeRecordView>> presenterProvider) {
    return new FeeRecordPresenterFactory(module, presenterProvider);
  }

  public static Presenter<FeeRecordView> provideFeeRecordPresenter(ActivityModule module,
      FeeRecordPresenter<FeeRecordView> provider) {
    // NullPointerException is thrown when feeRecordPresenter returns null.
    return Preconditions.checkNotNullFromProvides(module.feeRecordPresenter(provider));
  }
}
