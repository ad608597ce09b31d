/*
 * Yields FilterPresenter<EnquiryFilterView> by giving an EnquiryFilterPresenter<EnquiryFilterView>
 * to ActivityModule.enquiryFilterPresenter. The constructor only stores references; the presenter
 * is fetched from providerProvider when get() runs, and create is a static shortcut for the
 * constructor.
 */
package app.injection;

import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterPresenter;
import ge.EnquiryFilterView;
import ge.FilterPresenter;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class EnquiryFilterPresenterFactory implements Provider<FilterPresenter<EnquiryFilterView>> {
  public final ActivityModule module;

  public final Provider<EnquiryFilterPresenter<EnquiryFilterView>> providerProvider;

  public EnquiryFilterPresenterFactory(ActivityModule module,
      Provider<EnquiryFilterPresenter<EnquiryFilterView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public FilterPresenter<EnquiryFilterView> get() {
    // Fetches the presenter first and then calls the module, so a failure in the upstream provider
    // stops before the module is touched.
    return provideEnquiryFilterPresenter(module, providerProvider.get());
  }

  public static EnquiryFilterPresenterFactory create(ActivityModule module,
      Provider<EnquiryFilterPresenter<EnquiryFilterView>> providerProvider) {
    return new EnquiryFilterPresenterFactory(module, providerProvider);
  }

  public static FilterPresenter<EnquiryFilterView> provideEnquiryFilterPresenter(ActivityModule module,
      EnquiryFilterPresenter<EnquiryFilterView> provider) {
    // Null results are rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.enquiryFilterPresenter(provider));
  }
}
