/*
 * Supplies Presenter<TestDetailsView> by passing a TestDetailsPresenter<TestDetailsView> from
 * providerProvider to ActivityModule.testDetails. get() and the static provideTestDetailsPresenter
 * share that module call and the null check; create wraps the constructor.
 */
package app.injection;

import co.valmera.app.ui.tutor.testdetails.TestDetailsPresenter;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import enquiry.Presenter;
import uf.TestDetailsView;

public final class TestDetailsPresenterFactory implements Provider<Presenter<TestDetailsView>> {
  public final ActivityModule module;

  /**
   * Unused until get() runs.
   */
  public final Provider<TestDetailsPresenter<TestDetailsView>> providerProvider;

  public TestDetailsPresenterFactory(ActivityModule module,
      Provider<TestDetailsPresenter<TestDetailsView>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Presenter<TestDetailsView> get() {
    // Looks the presenter up again on every call.
    return provideTestDetailsPresenter(module, providerProvider.get());
  }

  public static TestDetailsPresenterFactory create(ActivityModule module,
      Provider<TestDetailsPresenter<TestDetailsView>> providerProvider) {
    return new TestDetailsPresenterFactory(module, providerProvider);
  }

  public static Presenter<TestDetailsView> provideTestDetailsPresenter(ActivityModule module,
      TestDetailsPresenter<TestDetailsView> provider) {
    // NullPointerException if testDetails returns null.
    return Preconditions.checkNotNullFromProvides(module.testDetails(provider));
  }
}
