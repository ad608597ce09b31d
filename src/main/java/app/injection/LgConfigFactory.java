/*
 * Provides SchedulerProvider from ActivityModule.schedulerProvider, an argument-free module
 * method; get() passes the stored module to the static provideLgConfig.
 */
package app.injection;

import javax.inject.Provider;
import scheduler.SchedulerProvider;
import dagger.internal.Preconditions;

public final class LgConfigFactory implements Provider<SchedulerProvider> {
  /**
   * Activity-level module, as opposed to the AppModule behind the SchedulerProvider in
   * LgClientConfigFactory.
   */
  public final ActivityModule module;

  public LgConfigFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return provideLgConfig(module);
  }

  public static LgConfigFactory create(ActivityModule module) {
    return new LgConfigFactory(module);
  }

  public static SchedulerProvider provideLgConfig(ActivityModule module) {
    return Preconditions.checkNotNullFromProvides(module.schedulerProvider());
  }
}
