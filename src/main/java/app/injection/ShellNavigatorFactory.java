package app.injection;

import javax.inject.Provider;
import kt.a_2;
import ss.b_2;

/**
 * Takes no upstream provider; the a_2 value comes straight from AppComponent.compositeDisposable.
 */
public final class ShellNavigatorFactory implements Provider<a_2> {
  public final AppComponent module;

  public ShellNavigatorFactory(AppComponent module) {
    this.module = module;
  }

  @Override
  public a_2 get() {
    return provideShellNavigator(module);
  }

  public static ShellNavigatorFactory create(AppComponent module) {
    return new ShellNavigatorFactory(module);
  }

  public static a_2 provideShellNavigator(AppComponent module) {
    return b_2.d(module.compositeDisposable());
  }
}
