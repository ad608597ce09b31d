/*
 * Provides SchedulerProvider from AppModule.provideAppLogger, which takes no arguments, so get()
 * only forwards the stored module to provideLgClientConfig.
 */
package app.injection;

import javax.inject.Provider;
import scheduler.SchedulerProvider;
import dagger.internal.Preconditions;

public final class LgClientConfigFactory implements Provider<SchedulerProvider> {
  /**
   * Sole dependency; there is no upstream provider.
   */
  public final AppModule module;

  public LgClientConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return provideLgClientConfig(module);
  }

  public static LgClientConfigFactory create(AppModule module) {
    return new LgClientConfigFactory(module);
  }

  public static SchedulerProvider provideLgClientConfig(AppModule module) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideAppLogger());
  }
}
