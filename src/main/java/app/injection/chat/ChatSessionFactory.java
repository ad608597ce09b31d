/*
 * Builds CategoryPresenterImpl objects for a CategoryView subtype V. The three providers are
 * stored at construction. get() reads them in the order repository, preferences, api and passes
 * the values to newInstance. create and newInstance are generic static methods, so V is fixed by
 * the caller's target type.
 */
package app.injection.chat;

import javax.inject.Provider;

import app.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class ChatSessionFactory<V extends CategoryView> implements Provider {
    public final Provider<CompositeDisposable> apiProvider;
    public final Provider<SchedulerProvider> preferencesProvider;
    public final Provider<DataManager> repositoryProvider;

    public ChatSessionFactory(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Every call constructs a separate presenter and caches nothing. Two calls therefore yield two
     * presenters over whatever values the providers return at that moment.
     */
    @Override // javax.inject.Provider
    public CategoryPresenterImpl<V> get() {
        return newInstance(this.repositoryProvider.get(), this.preferencesProvider.get(), this.apiProvider.get());
    }

    public static <V extends CategoryView> ChatSessionFactory<V> create(Provider<DataManager> repositoryProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> apiProvider) {
        return new ChatSessionFactory<>(repositoryProvider, preferencesProvider, apiProvider);
    }

    public static <V extends CategoryView> CategoryPresenterImpl<V> newInstance(DataManager repository, SchedulerProvider preferences, CompositeDisposable api) {
        return new CategoryPresenterImpl<>(repository, preferences, api);
    }
}
