package app.injection;

import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentPresenter;
import javax.inject.Provider;
import enquiry.Presenter;
import qe.RecordPaymentView;
import dagger.internal.Preconditions;

/**
 * Binds Presenter<RecordPaymentView> to the RecordPaymentPresenter routed through
 * AppComponent.recordPayment.
 */
public final class RecordPaymentPresenterFactory implements Provider<Presenter<RecordPaymentView>> {
  public final AppComponent module;

  public final Provider<RecordPaymentPresenter<RecordPaymentView>> providerProvider;

  public RecordPaymentPresenterFactory(AppComponent module,
      Provider<RecordPaymentPresenter<RecordPaymentView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Presenter<RecordPaymentView> get() {
    // Nothing is cached here; repeated get() calls repeat both the upstream lookup and the module
    // call.
    return provideRecordPaymentPresenter(module, providerProvider.get());
  }

  public static RecordPaymentPresenterFactory create(AppComponent module,
      Provider<RecordPaymentPresenter<RecordPaymentView>> providerProvider) {
    return new RecordPaymentPresenterFactory(module, providerProvider);
  }

  public static Presenter<RecordPaymentView> provideRecordPaymentPresenter(AppComponent module,
      RecordPaymentPresenter<RecordPaymentView> provider) {
    return Preconditions.checkNotNullFromProvides(module.recordPayment(provider));
  }
}
