/*
 * Assigns a coupon presenter to CouponDetails. The overriding injectMembers does nothing, so
 * injectViewModels is the only method here that sets the field.
 */
package app.injection.coupon;

import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails;

import dagger.MembersInjector;

public final class CouponDetailsInjector implements MembersInjector<CouponDetails> {
    @Override // dagger.MembersInjector
    public void injectMembers(CouponDetails instance) {
        // Members are set through the static inject methods.
    }

    public static void injectViewModels(CouponDetails instance, CouponPresenterContract<CouponView> presenter) {
        instance.presenter = presenter;
    }
}
