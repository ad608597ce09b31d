package app.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.drawer2.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import app.login.LoginViewModel
import app.login.OtpLoginViewModel
import app.renlerel.list.GlobalFolderViewModel
import app.injection.base.StudyMaterialViewModel
import batch.resources.ResourcesViewModel
import app.calvivik.FreeTestViewModel
import signup.SignupViewModel
import splash.SplashViewModel
import viewmodel.DrawerViewModel
import viewmodel.OtpViewModel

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

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OtpLoginViewModel::class)
    abstract fun bindOtpLoginViewModel(viewModel: OtpLoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SignupViewModel::class)
    abstract fun bindSignupViewModel(viewModel: SignupViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OtpViewModel::class)
    abstract fun bindOtpViewModel(viewModel: OtpViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GlobalFolderViewModel::class)
    abstract fun bindGlobalFolderViewModel(viewModel: GlobalFolderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StudyMaterialViewModel::class)
    abstract fun bindStudyMaterialViewModel(viewModel: StudyMaterialViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ResourcesViewModel::class)
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FreeTestViewModel::class)
    abstract fun bindFreeTestViewModel(viewModel: FreeTestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.batch.tests.ChildPickerFragment::class)
    abstract fun bindBatchTestsViewModel(viewModel: app.batch.tests.ChildPickerFragment): ViewModel
    /**
     * This is the only binding here whose return type is ViewModelProvider.Factory rather than
     * ViewModel. It lets injection sites ask for the framework interface and receive
     * ViewModelFactory.
     */
    @Binds
    abstract fun bindViewModelFactory(viewModel: ViewModelFactory): ViewModelProvider.Factory
}
