/*
 * Turns an EnquiryPresenter<EnquiryActivityView> into the Presenter<EnquiryActivityView> binding
 * by handing it to ActivityModule.beDataStore. get() fetches the presenter from the stored
 * provider and delegates to the static provideBeDataStore, which callers already holding a
 * presenter can use directly.
 */
package app.injection;

import enquiry.EnquiryActivityView;
import enquiry.EnquiryPresenter;
import enquiry.Presenter;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class BeDataStoreFactory implements Provider<Presenter<EnquiryActivityView>> {
  public final ActivityModule module;

  public final Provider<EnquiryPresenter<EnquiryActivityView>> providerProvider;

  public BeDataStoreFactory(ActivityModule module,
      Provider<EnquiryPresenter<EnquiryActivityView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Presenter<EnquiryActivityView> get() {
    // Calls the upstream provider anew each time; nothing is cached in this class.
    return provideBeDataStore(module, providerProvider.get());
  }

  public static BeDataStoreFactory create(ActivityModule module,
      Provider<EnquiryPresenter<EnquiryActivityView>> providerProvider) {
    return new BeDataStoreFactory(module, providerProvider);
  }

  public static Presenter<EnquiryActivityView> provideBeDataStore(ActivityModule module,
      EnquiryPresenter<EnquiryActivityView> provider) {
    // checkNotNullFromProvides throws NullPointerException when beDataStore returns null, so a
    // null never reaches an injection point.
    return Preconditions.checkNotNullFromProvides(module.beDataStore(provider));
  }
}
