/*
 * Assigns a StoreTestStatsPresenter<StoreTestStatsView> from a provider to the presenter field of
 * a StoreTestStatsActivity, following Dagger's MembersInjector contract.
 */
package app.di.storestats;

import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreTestStatsActivityInjector implements MembersInjector<StoreTestStatsActivity> {
    private final Provider<StoreTestStatsPresenter<StoreTestStatsView>> presenterProvider;

    public StoreTestStatsActivityInjector(Provider<StoreTestStatsPresenter<StoreTestStatsView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(StoreTestStatsActivity instance) {
        // The provider is consulted on each injection, so repeated calls replace the field with
        // whatever the provider returns at that point.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(StoreTestStatsActivity instance,
            StoreTestStatsPresenter<StoreTestStatsView> presenter) {
        instance.presenter = presenter;
    }
}
