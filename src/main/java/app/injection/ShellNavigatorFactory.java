/*
 * get() forwards the stored ActivityModule to the static provideShellNavigator, which returns
 * module.compositeDisposable() after a null check.
 */
package app.injection;

import javax.inject.Provider;
import io.reactivex.disposables.CompositeDisposable;
import dagger.internal.Preconditions;

/**
 * Takes no upstream provider; the CompositeDisposable value comes straight from AppComponent.compositeDisposable.
 */
public final class ShellNavigatorFactory implements Provider<CompositeDisposable> {
  public final ActivityModule module;

  public ShellNavigatorFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    // Calls the module each time; whether the same CompositeDisposable comes back depends on
    // compositeDisposable.
    return provideShellNavigator(module);
  }

  public static ShellNavigatorFactory create(ActivityModule module) {
    return new ShellNavigatorFactory(module);
  }

  public static CompositeDisposable provideShellNavigator(ActivityModule module) {
    // A null from compositeDisposable throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.compositeDisposable());
  }
}
