/*
 * Sets the presenter field on a CouponStudentDetails through Dagger's MembersInjector contract,
 * taking the presenter from a stored provider.
 */
package app.di.couponstudent;

import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponStudentDetailsInjector implements MembersInjector<CouponStudentDetails> {
    private final Provider<CouponStudentPresenter<UpcomingLiveAdapter>> presenterProvider;

    public CouponStudentDetailsInjector(Provider<CouponStudentPresenter<UpcomingLiveAdapter>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CouponStudentDetails instance) {
        // The provider is queried on every injection, so injecting twice replaces the presenter
        // with whatever the provider returns next.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(CouponStudentDetails instance,
            CouponStudentPresenter<UpcomingLiveAdapter> presenter) {
        // This writes the field directly from another package, so the target's presenter field has
        // to be public. No null check is made.
        instance.presenter = presenter;
    }
}
