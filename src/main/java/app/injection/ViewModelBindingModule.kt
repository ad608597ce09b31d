/*
 * Registers each listed class in a Dagger multibound map of ViewModels, keyed by the class named
 * in @ViewModelKey, and binds ViewModelFactory as the ViewModelProvider.Factory. The map entries
 * and the factory binding are separate contributions, and whatever the map holds once the graph is
 * built is what the factory's injected dependencies can see. Adding a screen model means adding
 * one more @Binds @IntoMap method, with a key that no other entry uses.
 */
package app.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.drawer2.ViewModelFactory
import app.homework2.HomeworkViewModel
import app.wallet.filter.TransactionHistoryViewModel
import app.wallet.filter.WalletViewModel
import callrequest.CallbackRequestViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import app.login.LoginViewModel
import app.login.OtpLoginViewModel
import live.session.viewmodel.LiveSessionViewModel
import viewmodel.RoomViewModel
import app.renlerel.list.GlobalFolderViewModel
import app.injection.base.StudyMaterialViewModel
import batch.resources.ResourcesViewModel
import app.calvivik.FreeTestViewModel
import signup.SignupViewModel
import splash.SplashViewModel
import viewmodel.DrawerViewModel
import viewmodel.OtpViewModel
import viewmodels.CategoryViewModel

/**
 * Dagger reads these abstract methods at compile time and nothing calls them directly, which is
 * why unused warnings are suppressed.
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
    @ViewModelKey(CategoryViewModel::class)
    abstract fun bindCategoryViewModel(viewModel: CategoryViewModel): ViewModel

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
    @ViewModelKey(student.batches.ChildPickerFragment::class)
    abstract fun bindBatchListViewModel(viewModel: student.batches.ChildPickerFragment): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(viewmodel.PosterViewModel::class)
    abstract fun bindPosterViewModel(viewModel: viewmodel.PosterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveSessionViewModel::class)
    abstract fun bindLiveSessionViewModel(viewModel: LiveSessionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RoomViewModel::class)
    abstract fun bindRoomViewModel(viewModel: RoomViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeworkViewModel::class)
    abstract fun bindHomeworkViewModel(viewModel: HomeworkViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WalletViewModel::class)
    abstract fun bindWalletViewModel(viewModel: WalletViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TransactionHistoryViewModel::class)
    abstract fun bindTransactionHistoryViewModel(viewModel: TransactionHistoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CallbackRequestViewModel::class)
    abstract fun bindCallbackRequestViewModel(viewModel: CallbackRequestViewModel): ViewModel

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
    @Binds
    @IntoMap
    @ViewModelKey(app.renlerel.list.CourseListViewModel::class)
    abstract fun bindCourseListViewModel(viewModel: app.renlerel.list.CourseListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.di.course.CustomerFeedbackViewModel::class)
    abstract fun bindCustomerFeedbackViewModel(viewModel: app.di.course.CustomerFeedbackViewModel): ViewModel

    @Binds
    abstract fun bindViewModelFactory(viewModel: ViewModelFactory): ViewModelProvider.Factory
}
