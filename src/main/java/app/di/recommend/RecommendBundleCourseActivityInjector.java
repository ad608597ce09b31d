/*
 * Gives a RecommendBundleCourseActivity its presenter through Dagger's MembersInjector, a
 * StudentPresenter<DatePickerFragment> taken from the stored provider. The provider field is
 * declared after the methods, but it is final and set in the constructor before any method can
 * run.
 */
package app.di.recommend;

import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendBundleCourseActivityInjector implements MembersInjector<RecommendBundleCourseActivity> {
    @Override
    public void injectMembers(RecommendBundleCourseActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(RecommendBundleCourseActivity instance,
            StudentPresenter<DatePickerFragment> presenter) {
        // This is a cross-package write, so the activity's presenter field must be public. Any
        // previous value is replaced.
        instance.presenter = presenter;
    }

    private final Provider<StudentPresenter<DatePickerFragment>> presenterProvider;

    public RecommendBundleCourseActivityInjector(Provider<StudentPresenter<DatePickerFragment>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }
}
