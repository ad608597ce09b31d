package app.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import assignments.AssignmentsViewModel
import attendance.AttendanceViewModel
import batch.BatchDetailsViewModel
import batch.BatchViewModel
import calendar.CalendarViewModel
import callrequest.CallbackRequestViewModel
import certificates.CertificatesViewModel
import chat.ChatViewModel
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.tutor.signups.TutorSignupsViewModel
import common.CommonListViewModel
import common.CommonViewModel
import app.drawer2.ViewModelFactory
import community.CommunityViewModel
import courses.CourseDetailsViewModel
import app.renlerel.list.CourseListViewModel
import dagger.Binds
import dagger.Module
import doubts.DoubtsViewModel
import downloads.DownloadsViewModel
import enquiry.EnquiryViewModel
import app.di.course.CustomerFeedbackViewModel
import fees.FeesViewModel
import app.calvivik.FreeTestViewModel
import app.injection.application.HomeScreensViewModel
import app.homework2.HomeworkViewModel
import leads.LeadsViewModel
import livesession.LiveSessionDetailsViewModel
import livesession.LiveSessionListViewModel
import livesession.LiveSessionScheduleViewModel
import live.session.viewmodel.LiveSessionViewModel
import app.login.LoginViewModel
import app.login.OtpLoginViewModel
import injection.main.MainPresenter
import notice.NoticeViewModel
import notifications.NotificationsViewModel
import onboarding.OnboardingViewModel
import otp.OtpSetupViewModel
import otp.OtpVerificationViewModel
import otp.OtpViewModel
import poster.PosterListViewModel
import poster.PosterViewModel
import profile.ProfileViewModel
import quiz.QuizViewModel
import referral.ReferralViewModel
import reports.ReportsViewModel
import batch.resources.ResourcesViewModel
import search.SearchViewModel
import settings.SettingsViewModel
import signup.SignupViewModel
import splash.SplashViewModel
import store.StoreViewModel
import students.StudentsViewModel
import app.injection.base.StudyMaterialViewModel
import tests.TestsViewModel
import timetable.TimetableViewModel
import videos.VideoPlayerViewModel
import videos.VideosViewModel
import app.wallet.filter.TransactionHistoryViewModel
import app.wallet.filter.WalletViewModel

/**
 * Dagger reads these methods while building the component and nothing calls them directly, so
 * "unused" is suppressed.
 */
@Suppress("unused")
@Module
internal abstract class ViewModelBindingModule {

    @Binds
    abstract fun bindViewModel(viewModel: OtpSetupViewModel): ViewModel
    @Binds
    abstract fun bindCustomerFeedbackViewModel(viewModel: CustomerFeedbackViewModel): ViewModel
    @Binds
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel
    @Binds
    abstract fun bindBatchViewModel(viewModel: BatchViewModel): ViewModel
    @Binds
    abstract fun bindBatchDetailsViewModel(viewModel: BatchDetailsViewModel): ViewModel
    @Binds
    abstract fun bindFreeTestViewModel(viewModel: FreeTestViewModel): ViewModel
    @Binds
    abstract fun bindCourseDetailsViewModel(viewModel: CourseDetailsViewModel): ViewModel
    @Binds
    abstract fun bindHomeScreensViewModel(viewModel: HomeScreensViewModel): ViewModel
    @Binds
    abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel
    @Binds
    abstract fun bindLiveSessionViewModel(viewModel: LiveSessionViewModel): ViewModel
    @Binds
    abstract fun bindPosterListViewModel(viewModel: PosterListViewModel): ViewModel
    @Binds
    abstract fun bindNoticeViewModel(viewModel: NoticeViewModel): ViewModel
    @Binds
    abstract fun bindAttendanceViewModel(viewModel: AttendanceViewModel): ViewModel
    @Binds
    abstract fun bindOtpViewModel(viewModel: OtpViewModel): ViewModel
    @Binds
    abstract fun bindStudentsViewModel(viewModel: StudentsViewModel): ViewModel
    @Binds
    abstract fun bindFeesViewModel(viewModel: FeesViewModel): ViewModel
    @Binds
    abstract fun bindPosterViewModel(viewModel: PosterViewModel): ViewModel
    @Binds
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel
    @Binds
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel
    @Binds
    abstract fun bindLiveSessionDetailsViewModel(viewModel: LiveSessionDetailsViewModel): ViewModel
    @Binds
    abstract fun bindLiveSessionListViewModel(viewModel: LiveSessionListViewModel): ViewModel
    @Binds
    abstract fun bindLiveSessionScheduleViewModel(viewModel: LiveSessionScheduleViewModel): ViewModel
    @Binds
    abstract fun bindTutorSignupsViewModel(viewModel: TutorSignupsViewModel): ViewModel
    @Binds
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel
    @Binds
    abstract fun bindReportsViewModel(viewModel: ReportsViewModel): ViewModel
    @Binds
    abstract fun bindQuizViewModel(viewModel: QuizViewModel): ViewModel
    @Binds
    abstract fun bindVideosViewModel(viewModel: VideosViewModel): ViewModel
    @Binds
    abstract fun bindStudyMaterialViewModel(viewModel: StudyMaterialViewModel): ViewModel
    @Binds
    abstract fun bindDoubtsViewModel(viewModel: DoubtsViewModel): ViewModel
    @Binds
    abstract fun bindOtpVerificationViewModel(viewModel: OtpVerificationViewModel): ViewModel
    @Binds
    abstract fun bindNotificationsViewModel(viewModel: NotificationsViewModel): ViewModel
    @Binds
    abstract fun bindTransactionHistoryViewModel(viewModel: TransactionHistoryViewModel): ViewModel
    @Binds
    abstract fun bindTestsViewModel(viewModel: TestsViewModel): ViewModel
    /**
     * Return types are checked only at compile time. Any class bound here, whatever its name, must
     * extend ViewModel.
     */
    @Binds
    abstract fun bindMainPresenter(viewModel: MainPresenter): ViewModel
    @Binds
    abstract fun bindStoreViewModel(viewModel: StoreViewModel): ViewModel
    @Binds
    abstract fun bindWalletViewModel(viewModel: WalletViewModel): ViewModel
    @Binds
    abstract fun bindReferralViewModel(viewModel: ReferralViewModel): ViewModel
    @Binds
    abstract fun bindEnquiryViewModel(viewModel: EnquiryViewModel): ViewModel
    @Binds
    abstract fun bindAssignmentsViewModel(viewModel: AssignmentsViewModel): ViewModel
    @Binds
    abstract fun bindTimetableViewModel(viewModel: TimetableViewModel): ViewModel
    @Binds
    abstract fun bindCalendarViewModel(viewModel: CalendarViewModel): ViewModel
    @Binds
    abstract fun bindCommonViewModel(viewModel: CommonViewModel): ViewModel
    @Binds
    abstract fun bindBaseViewModel(viewModel: BaseView): ViewModel
    @Binds
    abstract fun bindCommonListViewModel(viewModel: CommonListViewModel): ViewModel
    @Binds
    abstract fun bindOtpLoginViewModel(viewModel: OtpLoginViewModel): ViewModel
    @Binds
    abstract fun bindCourseListViewModel(viewModel: CourseListViewModel): ViewModel
    @Binds
    abstract fun bindHomeworkViewModel(viewModel: HomeworkViewModel): ViewModel
    @Binds
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel
    @Binds
    abstract fun bindSignupViewModel(viewModel: SignupViewModel): ViewModel
    @Binds
    abstract fun bindSearchViewModel(viewModel: SearchViewModel): ViewModel
    @Binds
    abstract fun bindOnboardingViewModel(viewModel: OnboardingViewModel): ViewModel
    /**
     * This is the only binding here whose return type is ViewModelProvider.Factory rather than
     * ViewModel. It lets injection sites ask for the framework interface and receive
     * ViewModelFactory.
     */
    @Binds
    abstract fun bindViewModelFactory(viewModel: ViewModelFactory): ViewModelProvider.Factory
    @Binds
    abstract fun bindDownloadsViewModel(viewModel: DownloadsViewModel): ViewModel
    @Binds
    abstract fun bindCallbackRequestViewModel(viewModel: CallbackRequestViewModel): ViewModel
    @Binds
    abstract fun bindCommunityViewModel(viewModel: CommunityViewModel): ViewModel
    @Binds
    abstract fun bindCertificatesViewModel(viewModel: CertificatesViewModel): ViewModel
    @Binds
    abstract fun bindLeadsViewModel(viewModel: LeadsViewModel): ViewModel
    @Binds
    abstract fun bindVideoPlayerViewModel(viewModel: VideoPlayerViewModel): ViewModel
}
