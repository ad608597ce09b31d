package app.di

import javax.inject.Scope

/**
 * The scope of [ServiceInjector]: one instance per component for bindings that carry it. A
 * component that depends on the @Singleton [AppBaseComponent] needs a scope of its own.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class PerService
