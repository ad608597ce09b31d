/*
 * Builds MentorPresenterImpl objects for any V extending MentorView. Providers for DataManager,
 * SchedulerProvider and CompositeDisposable are stored on construction and resolved on every get.
 * Their results go to newInstance, the one call to the presenter constructor; no instance is kept
 * between calls.
 */
package app.di.mentor;

import javax.inject.Provider;

import app.data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class MentorPresenterFactory<V extends MentorView> implements Provider<MentorPresenterImpl<V>> {
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public MentorPresenterFactory(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public MentorPresenterImpl<V> get() {
        // Every get queries all three providers again, so presenters share dependencies only if
        // the providers return the same objects.
        return newInstance(dataManagerProvider.get(),
                schedulerProvider.get(),
                compositeDisposableProvider.get());
    }

    public static <V extends MentorView> MentorPresenterFactory<V> create(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposableProvider) {
        return new MentorPresenterFactory<>(dataManagerProvider,
                schedulerProvider,
                compositeDisposableProvider);
    }

    /**
     * Lets callers with the dependencies already in hand build a presenter without a factory; V is
     * inferred from the assignment target.
     */
    public static <V extends MentorView> MentorPresenterImpl<V> newInstance(DataManager dataManager,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new MentorPresenterImpl<>(dataManager,
                schedulerProvider,
                compositeDisposable);
    }
}
