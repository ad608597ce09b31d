/*
 * Binds EnquiriesView<EnquiriesListView> to the value ActivityModule.enquiriesView returns for an
 * EnquiryListPresenter<EnquiriesListView>. Both get() and the static provideEnquiryListPresenter
 * end in that module call wrapped in a null check.
 */
package app.injection;

import co.valmera.app.ui.tutor.enquiry.list.EnquiryListPresenter;
import app.di.enquiry.EnquiriesListView;
import app.di.enquiry.EnquiriesView;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class EnquiryListPresenterFactory implements Provider<EnquiriesView<EnquiriesListView>> {
  public final ActivityModule module;

  /**
   * Source of the EnquiryListPresenter argument, queried once per get() call.
   */
  public final Provider<EnquiryListPresenter<EnquiriesListView>> providerProvider;

  public EnquiryListPresenterFactory(ActivityModule module,
      Provider<EnquiryListPresenter<EnquiriesListView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public EnquiriesView<EnquiriesListView> get() {
    // No instance is cached in this class.
    return provideEnquiryListPresenter(module, providerProvider.get());
  }

  public static EnquiryListPresenterFactory create(ActivityModule module,
      Provider<EnquiryListPresenter<EnquiriesListView>> providerProvider) {
    return new EnquiryListPresenterFactory(module, providerProvider);
  }

  public static EnquiriesView<EnquiriesListView> provideEnquiryListPresenter(ActivityModule module,
      EnquiryListPresenter<EnquiriesListView> provider) {
    // Throws NullPointerException instead of returning a null EnquiriesView.
    return Preconditions.checkNotNullFromProvides(module.enquiriesView(provider));
  }
}
