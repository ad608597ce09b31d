/*
 * Defines the Dagger component that screens, helpers, view models, adapters and presenters call to
 * receive their @Inject members. Dagger builds it from ActivityModule and ViewModelBindingModule
 * plus the four bindings AppBaseComponent exposes, so that component must be built first and
 * passed in as the dependency. Each inject overload fills the @Inject fields and methods of
 * exactly its parameter's declared type at the moment it is called. viewModelFactory and eventBus
 * hand out bindings directly. Bindings scoped @PerActivity are created once per instance of this
 * component and shared by every object injected through that instance.
 */
package app.di

import androidx.lifecycle.ViewModelProvider
import api.AppApiHelper
import app.attendance.AttendanceHelper
import app.attendance.ui.AttendanceFragment
import app.calendar.CalendarHelper
import app.cards.CardHelper
import app.chat.ChatHelper
import app.childpicker.ChildPickerFragment
import app.performance.PerformancePresenter
import app.performance.PerformanceView
import app.di.mentor.MentorRepository
import app.di.presenter.PresenterHelper
import app.events.EventHelper
import app.feed.FeedHelper
import app.fees.FeeHelper
import app.groups.GroupHelper
import app.homework2.HomeworkCreateUpdateFragment
import app.injection.ActivityModule
import app.injection.ViewModelBindingModule
import app.institute.InstituteHelper
import app.language.LanguageHelper
import app.leads.LeadHelper
import app.renlerel.list.LiveClassListViewModel
import viewmodel.DrawerViewModel
import app.offline.OfflineHelper
import app.orders.OrderHelper
import app.paymentoptions.PaymentOptionsDialog
import app.payments.PaymentsFragment
import app.peerchallenge.PeerChallengeHelper
import app.performance.PerformanceFragment
import app.performance.PerformanceHelper
import app.profile.assignments.StudentAssignmentsFragment
import app.profile.ProfileHelper
import app.progress.ProgressHelper
import app.quiz.QuizHelper
import app.records.RecordHelper
import app.reports.ReportHelper
import app.resources.ResourceHelper
import app.schedule.TimeTableCallbackPresenter
import app.sections.SectionHelper
import app.selection.SelectionHelper
import app.studentattendance.StudentAttendanceViewModel
import app.studentbatch.StudentBatchHelper
import app.study.StudyHelper
import app.sync.SyncHelper
import app.timeline.TimelineHelper
import app.timetable.TimetableHelper
import utils.NumberUtils
import app.viewmodel.AppViewModelProvider
import co.valmera.app.ValmeraBuildInfo
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.antmedia.ui.session.activities.SessionPreviewActivity
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.aboutus.CommonRefreshWebViewActivity
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.chat.chatwindow.ShowAllFiltersActivity
import co.valmera.app.ui.common.chat.contacts.ChatContactsActivity
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity
import co.valmera.app.ui.common.chatV2.options.CategoryActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import co.valmera.app.ui.common.counselling.CounsellingActivity
import co.valmera.app.ui.common.creditmanagement.CreditManagementActivity
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity
import co.valmera.app.ui.common.customgrading.CustomGradingActivity
import co.valmera.app.ui.common.deeplink.NotificationLandingActivity
import co.valmera.app.ui.common.dynamicscreen.DynamicScreenActivity
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.folderdetail.FolderDetailActivity
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.common.renleRel.GlobalFolderActivity
import co.valmera.app.ui.common.renleRel.courseList.CourseListLiveActivity
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity
import co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import co.valmera.app.ui.common.notifications.landing.LandingActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.ui.common.offline.download.OfflineDownloadFilesActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.profile.EditProfileActivity
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.ui.common.settings.SettingsActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity
import co.valmera.app.ui.common.videostore.categoryListing.CategoryListingActivity
import co.valmera.app.ui.common.videostore.courseListing.CourseListingActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import co.valmera.app.ui.common.videostore.editCourse.subcategorySelection.MultiItemSelectActivity
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import co.valmera.app.ui.common.videostore.recommendCourse.selectReceipt.RecommendReceiptActivity
import co.valmera.app.ui.common.videostore.subjectiveTest.UploadAnswerSheetActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewActivity
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewFragment
import co.valmera.app.ui.common.zoom.ZoomWebViewActivity
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.parent.linkstudent.SearchStudentActivity
import co.valmera.app.ui.student.attendance.StudentAttendanceActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.student.onboardingKyc.StudentKycActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import co.valmera.app.ui.tutor.batchTimings.batchTimingsWithCalender.BatchTimingsWithCalender
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.EditHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity
import co.valmera.app.ui.tutor.batchdetails.settings.batchTabsSettings.BatchTabsSettingsActivity
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.RequestedStudentsActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentAddFragment
import co.valmera.app.ui.tutor.batchdetails.students.StudentSelectionFragment
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addmanually.AddContactManuallyActivity
import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp
import co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing
import co.valmera.app.ui.tutor.couponManagement.couponSelectedCourses.CouponSelectedCourses
import co.valmera.app.ui.tutor.couponManagement.couponShare.CouponShare
import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection
import co.valmera.app.ui.tutor.couponManagement.couponUsageDetails.CouponUsageDetails
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity
import co.valmera.app.ui.tutor.createbatch.selectitem.SelectActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity
import co.valmera.app.ui.tutor.createtest.CreateTestActivity
import co.valmera.app.ui.tutor.createtest.assignTest.AssignTestToStudentsActivity
import co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicActivity
import co.valmera.app.ui.tutor.deleteuser.DeleteUserActivity
import co.valmera.app.ui.tutor.editstudentparent.EditStudentParentActivity
import co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity
import co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity
import co.valmera.app.ui.tutor.enquiry.details.history.EnquiryHistoryActivity
import co.valmera.app.ui.tutor.enquiry.edit.EditEnquiryActivity
import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterActivity
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.studentlist.StudentListActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.valmera.app.ui.tutor.feemanagement.settings.PaymentSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.caretaker.CaretakerSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.notifications.PaymentNotificationsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.structures.StructuresSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.taxdetails.TaxDetailsActivity
import co.valmera.app.ui.tutor.feemanagement.structure.FeeStructureActivity
import co.valmera.app.ui.tutor.feemanagement.structure.installments.EditInstallmentActivity
import co.valmera.app.ui.tutor.feemanagement.structure.installments.StructureInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment
import co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity
import co.valmera.app.ui.tutor.referearn.ReferEarnActivity
import co.valmera.app.ui.tutor.signups.SignUpsActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.ui.tutor.studentDetails.StudentDetailsActivity
import co.valmera.app.ui.tutor.studentDetails.addparent.AddParentFromContactsActivity
import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.ui.tutor.wallet.WalletActivity
import dagger.Component
import timetable.DrawerOptionsAdapter

/**
 * Application wide dagger component for injection
 */

@PerActivity
@Component(modules = [ActivityModule::class, ViewModelBindingModule::class], dependencies = [AppBaseComponent::class])
public interface AppComponent {

    /**
     * The factory screens get their view models from: ViewModelFactory over the view models that
     * ViewModelBindingModule binds.
     */
    fun viewModelFactory(): ViewModelProvider.Factory

    fun inject(fragment: student.batches.BatchListFragment)

    fun inject(fragment: posters.PosterListFragment)

    fun inject(activity: timetable.TimetableActivity)

    /** The events sent on the app's bus, for screens that follow them. */
    fun eventBus(): io.reactivex.Observable<Any>

    fun inject(activity: PayFeeActivity)

    fun inject(fragment: ChildPickerFragment)

    fun inject(fragment: home.HomeCardsFragment)

    fun inject(activity: CategoryListingActivity)

    /**
     * The sign-up and login screens each need their own overload. Dagger resolves members
     * injection by exact type, so one shared parent overload would not reach fields declared on
     * these classes.
     */
    fun inject(activity: SignUpActivityV2)
    fun inject(activity: co.valmera.app.ui.common.loginV2.LoginLandingActivity)
    fun inject(fragment: app.login.LoginFragment)
    fun inject(fragment: app.login.OtpFragment)
    fun inject(fragment: app.login.SavedContactLoginFragment)
    /**
     * Dialogs are handled like fragments. The dialog object must already exist, and this call
     * fills its fields in place without creating anything.
     */
    fun inject(dialog: callrequest.CallbackRequestDialog)

    fun inject(activity: BatchTabsSettingsActivity)

    fun inject(activity: PaymentsInstallmentsActivity)

    fun inject(helper: FeeHelper)

    fun inject(baseActivity: BaseActivity)

    fun inject(activity: CreditInfoActivity)

    fun inject(activity: RecipientDetailsActivity)

    fun inject(activity: ImportTestTimelineActivity)

    fun inject(activity: PeerChallengeWebViewActivity)

    /**
     * MentorRepository gets its dependencies through members injection, not a Dagger-built
     * constructor. Whoever creates it must call this before its injected fields are used.
     */
    fun inject(repository: MentorRepository)

    fun inject(activity: FeeStructureActivity)

    fun inject(provider: AppViewModelProvider)

    fun inject(activity: CouponDetails)

    /**
     * StoreCommonWebViewActivity also has an overload, but injecting an activity never reaches a
     * fragment's fields. This fragment therefore needs its own call.
     */
    fun inject(fragment: StoreCommonWebViewFragment)

    fun inject(activity: SelectActivity)

    fun inject(activity: AllFiltersActivity)

    fun inject(activity: CouponShare)

    /**
     * AppApiHelper takes its injected dependencies from the same two modules and AppBaseComponent
     * provisions that the screens use.
     */
    fun inject(apiHelper: AppApiHelper)

    fun inject(activity: ShowAllFiltersActivity)

    fun inject(activity: LiveSessionActivity)

    fun inject(fragment: app.livechat.RoomFragment)

    fun inject(activity: AnnouncementPreviewActivity)

    /**
     * Injecting an activity does not reach objects it creates. Fragments, helpers or presenters it
     * builds are filled only through their own overloads.
     */
    fun inject(activity: AddHomeworkActivity)

    fun inject(activity: CouponCourseDetails)

    fun inject(activity: SearchStudentActivity)

    fun inject(activity: AddStudentFromContactsActivity)

    fun inject(activity: AddEnquiryActivity)

    fun inject(activity: EzCreditSchemesActivity)

    fun inject(activity: CreateClassActivity)

    fun inject(activity: CounsellingActivity)

    fun inject(activity: RecommendReceiptActivity)

    fun inject(activity: StudentHwActivity)

    fun inject(activity: CreateCoupon)

    fun inject(activity: RequestedStudentsActivity)

    fun inject(activity: StructureInstallmentsActivity)

    fun inject(activity: EnquiryDetailsActivity)

    fun inject(activity: BatchDetailsActivity)

    fun inject(activity: SelectTopicActivity)

    fun inject(activity: OfflineDownloadActivity)

    fun inject(activity: FolderDetailActivity)

    fun inject(activity: StudentListActivity)

    fun inject(helper: LeadHelper)

    fun inject(activity: CreateGroupActivity)

    fun inject(activity: CommonOnlinePayActivity)

    fun inject(activity: CreateBroadcastActivity)

    fun inject(activity: CouponHelp)

    /**
     * This view model gets its members from this call; it is not built through viewModelFactory.
     * It must exist before being passed here, and any field it reads before the call is unset.
     */
    fun inject(viewModel: LiveClassListViewModel)

    fun inject(activity: EnquiriesActivity)

    fun inject(activity: CMSWebviewActivity)

    fun inject(activity: OnlineBatchSettingsActivity)

    fun inject(activity: SmsRechargeActivity)

    fun inject(activity: ChatWindowActivity)

    fun inject(activity: PaymentNotificationsActivity)

    fun inject(activity: ContentActivity)

    /**
     * Adapters can be injected too, and the instance is filled in place. Any binding work that
     * reads injected fields has to wait until after this call.
     */
    fun inject(adapter: DrawerOptionsAdapter)

    fun inject(helper: AttendanceHelper)

    fun inject(activity: CreditManagementActivity)

    fun inject(activity: CreateBatchActivity)

    fun inject(activity: UpdateBatchActivity)

    fun inject(activity: EditProfileActivity)

    fun inject(activity: StudentDetailsActivity)

    fun inject(activity: CreateMessageActivity)

    fun inject(activity: CownerDetailsActivity)

    fun inject(activity: SettingsActivity)

    fun inject(helper: ProfileHelper)

    fun inject(helper: CardHelper)

    /**
     * DrawerViewModel is filled by this call, which only sets members. It does not create the
     * model or register it with viewModelFactory.
     */
    fun inject(viewModel: DrawerViewModel)

    fun inject(activity: StudentPaymentDetailsActivity)

    fun inject(activity: ZoomWebViewActivity)

    fun inject(activity: AttendanceActivity)

    /**
     * Fragment overloads work the same way. A fragment recreated by the system is a new object,
     * and its injected fields are not carried over, so it needs this call again.
     */
    fun inject(fragment: AttendanceFragment)

    fun inject(activity: StudentAttendanceActivity)

    fun inject(fragment: StudentAssignmentsFragment)

    fun inject(fragment: PerformanceFragment)

    fun inject(fragment: PaymentsFragment)

    fun inject(fragment: HomeworkCreateUpdateFragment)

    fun inject(helper: GroupHelper)

    fun inject(activity: RecordPaymentActivity)

    fun inject(activity: SelectRecipientActivity)

    fun inject(helper: RecordHelper)

    fun inject(activity: ParentHomeActivity)

    fun inject(activity: AssignLeadActivity)

    fun inject(activity: StudentHomeActivity)

    fun inject(activity: AddStudentsActivity)

    fun inject(helper: InstituteHelper)

    fun inject(activity: BatchTimingsWithCalender)

    /**
     * Dagger ignores parameter names such as homeActivity; only the parameter type selects the
     * overload.
     */
    fun inject(homeActivity: HomeActivity)

    fun inject(activity: SelectHomeworkStudentActivity)

    fun inject(activity: CreateNotificationsActivity)

    fun inject(activity: CouponStudentDetails)

    fun inject(helper: ReportHelper)

    fun inject(activity: OfflineDownloadFilesActivity)

    fun inject(activity: CreateTestActivity)

    fun inject(activity: SelectTagsActivity)

    fun inject(activity: SignUpsActivity)

    fun inject(activity: UpdateClassActivity)

    fun inject(helper: PeerChallengeHelper)

    /**
     * Dagger does not hold on to the objects it injects. The caller that constructed
     * TimeTableCallbackPresenter owns it and decides how long it lives.
     */
    fun inject(timeTableCallbackPresenter: TimeTableCallbackPresenter)

    fun inject(activity: OnlineExoPlayerActivity)

    fun inject(activity: LoginBottomSheetActivity)

    fun inject(activity: AddContactManuallyActivity)

    fun inject(helper: OfflineHelper)

    fun inject(activity: StructuresSettingsActivity)

    /**
     * Generic arguments count here. This overload matches only
     * PerformancePresenter<PerformanceView>, and a presenter typed with a different view would
     * need its own overload.
     */
    fun inject(presenter: PerformancePresenter<PerformanceView>)

    fun inject(helper: LanguageHelper)

    fun inject(studentTestPerformanceActivity: StudentTestPerformanceActivity)

    fun inject(helper: PerformanceHelper)

    fun inject(activity: RecommendCourseActivity)
    /**
     * The fully qualified name means this matches only
     * chat.participants.ConversationParticipantsActivity and not a class of the same simple name
     * elsewhere.
     */
    fun inject(activity: chat.participants.ConversationParticipantsActivity)

    fun inject(activity: CouponSelectedCourses)

    fun inject(helper: OrderHelper)

    fun inject(helper: ResourceHelper)

    fun inject(activity: FreeResourcesActivity)

    fun inject(fragment: StudentSelectionFragment)

    fun inject(activity: CouponHistory)

    fun inject(activity: EnquiryFilterActivity)

    fun inject(helper: PresenterHelper)

    fun inject(activity: ChatContactsActivity)

    fun inject(activity: AddEditParentActivity)

    fun inject(activity: AddParentFromContactsActivity)

    fun inject(activity: StudentKycActivity)

    fun inject(activity: PaymentsListingActivity)

    fun inject(activity: NotificationPanelActivity)

    fun inject(activity: EditHomeworkActivity)

    /**
     * Each overload must take a distinct type. Two inject functions for the same class would clash
     * on their JVM signature and fail to compile.
     */
    fun inject(activity: PaymentsActivity)

    fun inject(activity: CaretakerSettingsActivity)

    fun inject(activity: LandingActivity)

    fun inject(activity: EditInstallmentActivity)

    fun inject(helper: FeedHelper)

    fun inject(activity: AgoraRenleRelActivity)

    fun inject(activity: AllBatchesActivity)

    fun inject(activity: CommonWebViewActivity)

    fun inject(helper: SyncHelper)

    fun inject(activity: CommonRefreshWebViewActivity)

    fun inject(helper: TimetableHelper)

    fun inject(activity: NotificationDetailActivity)

    fun inject(activity: CouponStudentSelection)

    fun inject(activity: SessionPreviewActivity)

    fun inject(helper: SelectionHelper)

    fun inject(activity: EditCourseActivity)

    fun inject(activity: OnlineBatchDetailActivity)

    fun inject(helper: ChatHelper)

    fun inject(helper: StudentBatchHelper)

    fun inject(viewModel: StudentAttendanceViewModel)

    fun inject(activity: YTPlayerActivity)

    fun inject(fragment: ChatsListFragment)

    fun inject(helper: TimelineHelper)

    fun inject(activity: WalletActivity)

    fun inject(activity: MultiItemSelectActivity)

    fun inject(activity: BatchTimingActivity)

    fun inject(activity: CourseListingActivity)

    fun inject(activity: UserProfileActivity)

    fun inject(helper: StudyHelper)

    fun inject(activity: PlayVideoActivity)

    fun inject(activity: EditStudentParentActivity)

    fun inject(activity: CouponCreateDiscountType)

    /**
     * PaymentOptionsDialog is typed as a fragment target. An instance recreated by the system
     * comes back without injected fields until this runs on it again.
     */
    fun inject(fragment: PaymentOptionsDialog)

    fun inject(activity: StudentHomeworkDetailActivity)

    fun inject(activity: CategoryActivity)

    fun inject(activity: CourseResellPermissionsActivity)

    fun inject(activity: EnquiryHistoryActivity)

    fun inject(activity: ReferEarnActivity)

    fun inject(activity: RecommendBundleCourseActivity)

    /**
     * StudentAddFragment and StudentSelectionFragment share a package but not an overload. Each
     * type's fields come only from its own call.
     */
    fun inject(fragment: StudentAddFragment)

    fun inject(fragment: app.courseoverview.CourseOverviewFragment)

    fun inject(activity: CreateEventActivity)

    fun inject(helper: EventHelper)

    fun inject(activity: NotificationRecipientsActivity)

    fun inject(activity: EditUserProfile)

    fun inject(helper: QuizHelper)

    fun inject(helper: ProgressHelper)

    fun inject(activity: FeeRecordActivity)

    fun inject(activity: CouponUsageDetails)

    fun inject(activity: EditEnquiryActivity)

    /**
     * Like every target, the splash screen can be injected only once an AppComponent instance
     * exists. That in turn needs an AppBaseComponent that has already been built.
     */
    fun inject(activity: KSplashActivity)

    fun inject(activity: BatchSettingsActivity)

    fun inject(activity: GlobalFolderActivity)

    /**
     * These fragment overloads name their types by full path. Adding a new screen means adding an
     * overload with its exact class, because no shared overload covers it.
     */
    fun inject(fragment: app.renlerel.list.GlobalFolderFragment)

    fun inject(fragment: app.injection.base.StudyMaterialFragment)

    fun inject(fragment: batch.resources.ResourcesFragment)

    fun inject(fragment: app.calvivik.FreeTestListFragment)

    fun inject(fragment: app.batch.tests.BatchTestsFragment)

    fun inject(activity: NotificationLandingActivity)

    fun inject(activity: TransactionsHistoryActivity)

    fun inject(activity: TaxDetailsActivity)

    fun inject(activity: StoreFacultiesActivity)

    fun inject(activity: HomeworkDetailActivity)

    fun inject(activity: CouponListing)

    fun inject(courseDetailActivity: CourseDetailActivity)

    fun inject(activity: CustomGradingActivity)

    fun inject(activity: StoreTestStatsActivity)

    fun inject(activity: DynamicScreenActivity)

    fun inject(activity: CourseListLiveActivity)

    fun inject(activity: AssignTestToStudentsActivity)

    fun inject(activity: UploadAnswerSheetActivity)

    fun inject(activity: StoreCommonWebViewActivity)

    /**
     * ValmeraBuildInfo receives its members from this component, so its injected values exist only
     * after this call has run on the instance.
     */
    fun inject(buildInfo: ValmeraBuildInfo)

    fun inject(activity: StudentBatchDetailsActivity)

    /**
     * NumberUtils is injected as an instance. Callers must pass the same instance they use later,
     * because a newly created one has unset fields.
     */
    fun inject(numberUtil: NumberUtils)

    fun inject(activity: TestPerformanceActivity)

    fun inject(helper: SectionHelper)

    fun inject(activity: DeleteUserActivity)

    fun inject(activity: PaymentSettingsActivity)

    /**
     * Order in this interface has no effect, because Dagger picks overloads by type. A new
     * overload can go anywhere in the list.
     */
    fun inject(helper: CalendarHelper)

    fun inject(activity: UpdateTestActivity)

}
