/*
 * Binds ContentPresenter<CourseContentView> to what ActivityModule.j9Scheduler returns for a
 * CourseContentPresenter<CourseContentView>. viewProvider supplies that presenter, which
 * provideJ9Scheduler receives as its view parameter; get() and the static method share the module
 * call and null check.
 */
package app.injection;

import app.course.content.ContentPresenter;
import app.course.content.CourseContentPresenter;
import app.course.content.CourseContentView;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class J9SchedulerFactory implements Provider<ContentPresenter<CourseContentView>> {
  public final ActivityModule module;

  public final Provider<CourseContentPresenter<CourseContentView>> viewProvider;

  public J9SchedulerFactory(ActivityModule module,
      Provider<CourseContentPresenter<CourseContentView>> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public ContentPresenter<CourseContentView> get() {
    // Queries viewProvider on every call; no instance is cached.
    return provideJ9Scheduler(module, viewProvider.get());
  }

  public static J9SchedulerFactory create(ActivityModule module,
      Provider<CourseContentPresenter<CourseContentView>> viewProvider) {
    return new J9SchedulerFactory(module, viewProvider);
  }

  public static ContentPresenter<CourseContentView> provideJ9Scheduler(ActivityModule module,
      CourseContentPresenter<CourseContentView> view) {
    // Throws NullPointerException if j9Scheduler returns null.
    return Preconditions.checkNotNullFromProvides(module.j9Scheduler(view));
  }
}
