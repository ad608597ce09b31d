/*
 * Provides a String taken from AppModule.provideDefaultPrefName; get() forwards the stored module
 * to provideString, with no upstream provider.
 */
package app.injection;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ServiceStringFactory implements Provider<String> {
  public final AppModule module;

  public ServiceStringFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideString(module);
  }

  public static ServiceStringFactory create(AppModule module) {
    return new ServiceStringFactory(module);
  }

  public static String provideString(AppModule module) {
    // Throws NullPointerException if provideDefaultPrefName returns null.
    return Preconditions.checkNotNullFromProvides(module.provideDefaultPrefName());
  }
}
