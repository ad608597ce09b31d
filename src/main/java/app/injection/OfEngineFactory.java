/*
 * Supplies TimetableEngine<TimetableView> by passing a TimetablePresenter<TimetableView> from
 * presenterProvider to ActivityModule.ofEngine. get() feeds the static provideOfEngine, which
 * callers with a presenter in hand can call directly.
 */
package app.injection;

import javax.inject.Provider;
import timetable.TimetableEngine;
import timetable.TimetablePresenter;
import timetable.TimetableView;
import dagger.internal.Preconditions;

public final class OfEngineFactory implements Provider<TimetableEngine<TimetableView>> {
  public final ActivityModule module;

  public final Provider<TimetablePresenter<TimetableView>> presenterProvider;

  public OfEngineFactory(ActivityModule module,
      Provider<TimetablePresenter<TimetableView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TimetableEngine<TimetableView> get() {
    // Fetches a presenter on each call; no instance is stored.
    return provideOfEngine(module, presenterProvider.get());
  }

  public static OfEngineFactory create(ActivityModule module,
      Provider<TimetablePresenter<TimetableView>> presenterProvider) {
    return new OfEngineFactory(module, presenterProvider);
  }

  public static TimetableEngine<TimetableView> provideOfEngine(ActivityModule module,
      TimetablePresenter<TimetableView> presenter) {
    // NullPointerException when ofEngine returns null.
    return Preconditions.checkNotNullFromProvides(module.ofEngine(presenter));
  }
}
