/*
 * Provides CouponPresenter<Object> by handing the CouponPresenterImpl<Object> from
 * couponViewProvider to ActivityModule.couponPresenter. Both type arguments are Object, so the
 * binding fixes no specific view type. get() and the static provideObjectResolver end in the same
 * module call and null check.
 */
package app.injection;

import injection.coupon.CouponPresenter;
import injection.coupon.CouponPresenterImpl;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ObjectResolverFactory implements Provider<CouponPresenter<Object>> {
    public final ActivityModule module;

    public final Provider<CouponPresenterImpl<Object>> couponViewProvider;

    public ObjectResolverFactory(ActivityModule module,
                                 Provider<CouponPresenterImpl<Object>> couponViewProvider) {
        this.module = module;
        this.couponViewProvider = couponViewProvider;
    }

    @Override
    public CouponPresenter<Object> get() {
        // One upstream lookup and one module call per invocation.
        return provideObjectResolver(module, couponViewProvider.get());
    }

    public static ObjectResolverFactory create(ActivityModule module,
                                               Provider<CouponPresenterImpl<Object>> couponViewProvider) {
        return new ObjectResolverFactory(module, couponViewProvider);
    }

    public static CouponPresenter<Object> provideObjectResolver(ActivityModule module,
                                                                CouponPresenterImpl<Object> couponView) {
        // Throws NullPointerException if couponPresenter returns null.
        return Preconditions.checkNotNullFromProvides(module.couponPresenter(couponView));
    }
}
