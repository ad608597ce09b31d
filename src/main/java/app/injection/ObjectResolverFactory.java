package app.injection;

import injection.coupon.CouponPresenter;
import injection.coupon.CouponView;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Here the input is the view and the output the presenter: a CouponView goes into
 * AppComponent.couponPresenter to yield CouponPresenter<Object>.
 */
public final class ObjectResolverFactory implements Provider<CouponPresenter<Object>> {
    public final AppComponent module;

    public final Provider<CouponView<Object>> couponViewProvider;

    public ObjectResolverFactory(AppComponent module,
                                 Provider<CouponView<Object>> couponViewProvider) {
        this.module = module;
        this.couponViewProvider = couponViewProvider;
    }

    @Override
    public CouponPresenter<Object> get() {
        // couponViewProvider is looked up afresh on each call.
        return provideObjectResolver(module, couponViewProvider.get());
    }

    public static ObjectResolverFactory create(AppComponent module,
                                               Provider<CouponView<Object>> couponViewProvider) {
        return new ObjectResolverFactory(module, couponViewProvider);
    }

    public static CouponPresenter<Object> provideObjectResolver(AppComponent module,
                                                                CouponView<Object> couponView) {
        return Preconditions.checkNotNullFromProvides(module.couponPresenter(couponView));
    }
}
