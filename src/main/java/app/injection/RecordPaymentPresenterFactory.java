/*
 * Binds Presenter<RecordPaymentView> to the result of ActivityModule.recordPayment for a
 * RecordPaymentPresenter<RecordPaymentView> from providerProvider. get() routes through the static
 * provideRecordPaymentPresenter, so both paths share the module call and its null check.
 */
package app.injection;

import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentPresenter;
import javax.inject.Provider;
import enquiry.Presenter;
import qe.RecordPaymentView;
import dagger.internal.Preconditions;

public final class RecordPaymentPresenterFactory implements Provider<Presenter<RecordPaymentView>> {
  public final ActivityModule module;

  /**
   * Read in get() only, so construction never obtains a presenter.
   */
  public final Provider<RecordPaymentPresenter<RecordPaymentView>> providerProvider;

  public RecordPaymentPresenterFactory(ActivityModule module,
      Provider<RecordPaymentPresenter<RecordPaymentView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Presenter<RecordPaymentView> get() {
    return provideRecordPaymentPresenter(module, providerProvider.get());
  }

  public static RecordPaymentPresenterFactory create(ActivityModule module,
      Provider<RecordPaymentPresenter<RecordPaymentView>> providerProvider) {
    return new RecordPaymentPresenterFactory(module, providerProvider);
  }

  public static Presenter<RecordPaymentView> provideRecordPaymentPresenter(ActivityModule module,
      RecordPaymentPresenter<RecordPaymentView> provider) {
    // Throws NullPointerException if recordPayment returns null.
    return Preconditions.checkNotNullFromProvides(module.recordPayment(provider));
  }
}
