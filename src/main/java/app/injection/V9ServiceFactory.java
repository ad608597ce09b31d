/*
 * Supplies V9Service<V9ServiceView> by passing the V9ServicePresenter<V9ServiceView> from
 * viewProvider to ActivityModule.v9Service, via get() or the static provideV9Service.
 */
package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import v9.V9Service;
import v9.V9ServicePresenter;
import v9.V9ServiceView;

public final class V9ServiceFactory implements Provider<V9Service<V9ServiceView>> {
  public final ActivityModule module;

  /**
   * Supplies the presenter that provideV9Service receives as its view parameter.
   */
  public final Provider<V9ServicePresenter<V9ServiceView>> viewProvider;

  public V9ServiceFactory(ActivityModule module,
      Provider<V9ServicePresenter<V9ServiceView>> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public V9Service<V9ServiceView> get() {
    // Queries viewProvider on every call.
    return provideV9Service(module, viewProvider.get());
  }

  public static V9ServiceFactory create(ActivityModule module,
      Provider<V9ServicePresenter<V9ServiceView>> viewProvider) {
    return new V9ServiceFactory(module, viewProvider);
  }

  public static V9Service<V9ServiceView> provideV9Service(ActivityModule module,
      V9ServicePresenter<V9ServiceView> view) {
    // NullPointerException if v9Service returns null.
    return Preconditions.checkNotNullFromProvides(module.v9Service(view));
  }
}
