/*
 * Sets the presenter of OnlineBatchDetailActivity to an OrderPresenter typed with
 * BundleRecommendationView. injectMembers leaves the instance untouched, so only injectViewModels
 * assigns that field.
 */
package app.injection.videostore;

import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity;

import dagger.MembersInjector;

public final class OnlineBatchDetailActivityInjector implements MembersInjector<OnlineBatchDetailActivity> {
    @Override // dagger.MembersInjector
    public void injectMembers(OnlineBatchDetailActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectViewModels(OnlineBatchDetailActivity instance, OrderPresenter<BundleRecommendationView> presenter) {
        instance.presenter = presenter;
    }
}
