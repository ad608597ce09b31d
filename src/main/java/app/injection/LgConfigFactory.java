package app.injection;

import javax.inject.Provider;
import scheduler.SchedulerProvider;
import dagger.internal.Preconditions;

/**
 * LgClientConfigFactory binds the same SchedulerProvider type from AppModule.provideAppLogger;
 * this one uses AppComponent.schedulerProvider.
 */
public final class LgConfigFactory implements Provider<SchedulerProvider> {
  public final AppComponent module;

  public LgConfigFactory(AppComponent module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return provideLgConfig(module);
  }

  public static LgConfigFactory create(AppComponent module) {
    return new LgConfigFactory(module);
  }

  public static SchedulerProvider provideLgConfig(AppComponent module) {
    return Preconditions.checkNotNullFromProvides(module.schedulerProvider());
  }
}
