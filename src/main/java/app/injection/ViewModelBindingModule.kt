package app.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.drawer2.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import splash.SplashViewModel
import viewmodel.DrawerViewModel

/**
 * Dagger reads these methods while building the component and nothing calls them directly, so
 * "unused" is suppressed.
 */
@Suppress("unused")
@Module
internal abstract class ViewModelBindingModule {

    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DrawerViewModel::class)
    abstract fun bindDrawerViewModel(viewModel: DrawerViewModel): ViewModel
    /**
     * This is the only binding here whose return type is ViewModelProvider.Factory rather than
     * ViewModel. It lets injection sites ask for the framework interface and receive
     * ViewModelFactory.
     */
    @Binds
    abstract fun bindViewModelFactory(viewModel: ViewModelFactory): ViewModelProvider.Factory
}
