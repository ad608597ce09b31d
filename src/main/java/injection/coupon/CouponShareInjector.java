package injection.coupon;

import co.valmera.app.ui.tutor.couponManagement.couponShare.CouponShare;

import dagger.MembersInjector;

public final class CouponShareInjector implements MembersInjector<CouponShare> {
  @Override
  public void injectMembers(CouponShare instance) {
    // Members are set through the static inject method below.
  }

  /**
   * Places the coupon presenter on the share screen's presenter field.
   */
  public static void injectView(CouponShare instance, CouponPresenter<Object> view) {
    instance.presenter = view;
  }

}
