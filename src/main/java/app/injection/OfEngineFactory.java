package app.injection;

import javax.inject.Provider;
import timetable.TimetableEngine;
import timetable.TimetablePresenter;
import timetable.TimetableView;
import dagger.internal.Preconditions;

/**
 * Binds TimetableEngine<TimetableView> to AppComponent.ofEngine applied to a TimetablePresenter.
 */
public final class OfEngineFactory implements Provider<TimetableEngine<TimetableView>> {
  public final AppComponent module;

  public final Provider<TimetablePresenter<TimetableView>> presenterProvider;

  public OfEngineFactory(AppComponent module,
      Provider<TimetablePresenter<TimetableView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TimetableEngine<TimetableView> get() {
    // No caching here; every call repeats the presenter lookup and the module call.
    return provideOfEngine(module, presenterProvider.get());
  }

  public static OfEngineFactory create(AppComponent module,
      Provider<TimetablePresenter<TimetableView>> presenterProvider) {
    return new OfEngineFactory(module, presenterProvider);
  }

  public static TimetableEngine<TimetableView> provideOfEngine(AppComponent module,
      TimetablePresenter<TimetableView> presenter) {
    return Preconditions.checkNotNullFromProvides(module.ofEngine(presenter));
  }
}
