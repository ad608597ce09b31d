package app.di

import app.api.ApiHelper
import app.attendance.AttendanceHelper
import app.attendance.ui.AttendanceFragment
import app.batch.tests.BatchTestsFragment
import student.batches.BatchListFragment
import app.calendar.CalendarHelper
import app.cards.CardHelper
import app.chat.ChatHelper
import app.childpicker.ChildPickerFragment
import app.course.content.PerformancePresenter
import app.courseoverview.CourseOverviewFragment
import app.di.mentor.MentorRepository
import app.di.presenter.PresenterHelper
import app.events.EventHelper
import app.feed.FeedHelper
import app.fees.FeeHelper
import app.calvivik.FreeTestListFragment
import app.groups.GroupHelper
import app.homework2.HomeworkCreateUpdateFragment
import app.injection.ActivityModule
import app.injection.ViewModelBindingModule
import app.injection.base.StudyMaterialFragment
import app.institute.InstituteHelper
import app.language.LanguageHelper
import app.leads.LeadHelper
import app.livechat.RoomFragment
import app.renlerel.list.LiveClassListViewModel
import app.login.DrawerViewModel
import app.login.LoginViewModel
import app.login.OtpFragment
import app.offline.OfflineHelper
import app.orders.OrderHelper
import app.paymentoptions.PaymentOptionsDialog
import app.payments.PaymentsFragment
import app.peerchallenge.PeerChallengeHelper
import app.performance.PerformanceHelper
import posters.PosterListFragment
import app.profile.ProfileHelper
import app.profile.assignments.StudentAssignmentsFragment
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
import batch.resources.ResourcesFragment
import callrequest.CallbackRequestDialog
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
import wellenia.presenter.WelleNiaPresenter
import timetable.DrawerOptionsAdapter

/**
 * Application wide dagger component for injection
 */

@Component(modules = [ActivityModule::class, ViewModelBindingModule::class], dependencies = [AppBaseComponent::class])
public interface AppComponent {

    fun injectPayFeeActivity(activity: PayFeeActivity)

    fun injectChildPickerFragment(fragment: ChildPickerFragment)

    fun injectCategoryListingActivity(activity: CategoryListingActivity)

    fun injectSignUpActivityV2(activity: SignUpActivityV2)

    fun injectBatchTabsSettingsActivity(activity: BatchTabsSettingsActivity)

    fun injectWelleNiaPresenter(presenter: WelleNiaPresenter)

    fun injectPaymentsInstallmentsActivity(activity: PaymentsInstallmentsActivity)

    /**
     * Plain classes like this helper are passed in here instead of being built by Dagger. Whoever
     * creates the instance must call this before first use.
     */
    fun injectFeeHelper(helper: FeeHelper)

    /**
     * Injection follows the declared parameter type, not the runtime class. Passing a subclass
     * here fills only the members declared in BaseActivity and its supertypes. Members added by a
     * subclass need that subclass's own method in this interface.
     */
    fun injectBaseActivity(baseActivity: BaseActivity)

    fun injectCreditInfoActivity(activity: CreditInfoActivity)

    fun injectRecipientDetailsActivity(activity: RecipientDetailsActivity)

    fun injectImportTestTimelineActivity(activity: ImportTestTimelineActivity)

    fun injectPeerChallengeWebViewActivity(activity: PeerChallengeWebViewActivity)

    fun injectMentorRepository(repository: MentorRepository)

    fun injectFeeStructureActivity(activity: FeeStructureActivity)

    /**
     * Two providers injected through separate calls do not share unscoped dependencies, because
     * each call resolves them anew.
     */
    fun injectAppViewModelProvider(provider: AppViewModelProvider)

    fun injectCouponDetails(activity: CouponDetails)

    /**
     * A fragment restored by the framework after a configuration change is a new object. This must
     * run again for it, because the earlier injection does not carry over.
     */
    fun injectStoreCommonWebViewFragment(fragment: StoreCommonWebViewFragment)

    fun injectLoginViewModel(viewModel: LoginViewModel)

    fun injectSelectActivity(activity: SelectActivity)

    fun injectAllFiltersActivity(activity: AllFiltersActivity)

    fun injectResourcesFragment(resourcesFragment: ResourcesFragment)

    fun injectCouponShare(activity: CouponShare)

    fun injectApiHelper(apiHelper: ApiHelper)

    fun injectShowAllFiltersActivity(activity: ShowAllFiltersActivity)

    fun injectLiveSessionActivity(activity: LiveSessionActivity)

    fun injectAnnouncementPreviewActivity(activity: AnnouncementPreviewActivity)

    fun injectAddHomeworkActivity(activity: AddHomeworkActivity)

    fun injectCouponCourseDetails(activity: CouponCourseDetails)

    fun injectSearchStudentActivity(activity: SearchStudentActivity)

    fun injectAddStudentFromContactsActivity(activity: AddStudentFromContactsActivity)

    fun injectAddEnquiryActivity(activity: AddEnquiryActivity)

    fun injectEzCreditSchemesActivity(activity: EzCreditSchemesActivity)

    fun injectCreateClassActivity(activity: CreateClassActivity)

    fun injectCounsellingActivity(activity: CounsellingActivity)

    fun injectRecommendReceiptActivity(activity: RecommendReceiptActivity)

    fun injectStudentHwActivity(activity: StudentHwActivity)

    fun injectCreateCoupon(activity: CreateCoupon)

    fun injectPosterListFragment(screen: PosterListFragment)

    fun injectRequestedStudentsActivity(activity: RequestedStudentsActivity)

    fun injectStructureInstallmentsActivity(activity: StructureInstallmentsActivity)

    fun injectEnquiryDetailsActivity(activity: EnquiryDetailsActivity)

    fun injectBatchDetailsActivity(activity: BatchDetailsActivity)

    fun injectSelectTopicActivity(activity: SelectTopicActivity)

    fun injectOfflineDownloadActivity(activity: OfflineDownloadActivity)

    fun injectFolderDetailActivity(activity: FolderDetailActivity)

    fun injectStudentListActivity(activity: StudentListActivity)

    fun injectLeadHelper(helper: LeadHelper)

    fun injectCreateGroupActivity(activity: CreateGroupActivity)

    fun injectAttendanceFragment(fragment: AttendanceFragment)

    fun injectCommonOnlinePayActivity(activity: CommonOnlinePayActivity)

    fun injectCreateBroadcastActivity(activity: CreateBroadcastActivity)

    fun injectCouponHelp(activity: CouponHelp)

    fun injectLiveClassListViewModel(viewModel: LiveClassListViewModel)

    fun injectEnquiriesActivity(activity: EnquiriesActivity)

    fun injectCMSWebviewActivity(activity: CMSWebviewActivity)

    fun injectOnlineBatchSettingsActivity(activity: OnlineBatchSettingsActivity)

    fun injectSmsRechargeActivity(activity: SmsRechargeActivity)

    fun injectChatWindowActivity(activity: ChatWindowActivity)

    fun injectPaymentNotificationsActivity(activity: PaymentNotificationsActivity)

    fun injectContentActivity(activity: ContentActivity)

    /**
     * Dagger does not create adapters either. The adapter's owner must call this before any code
     * path reads its injected fields.
     */
    fun injectDrawerOptionsAdapter(adapter: DrawerOptionsAdapter)

    fun injectAttendanceHelper(helper: AttendanceHelper)

    fun injectCreditManagementActivity(activity: CreditManagementActivity)

    fun injectCreateBatchActivity(activity: CreateBatchActivity)

    fun injectUpdateBatchActivity(activity: UpdateBatchActivity)

    fun injectEditProfileActivity(activity: EditProfileActivity)

    fun injectStudentDetailsActivity(activity: StudentDetailsActivity)

    fun injectCreateMessageActivity(activity: CreateMessageActivity)

    fun injectCownerDetailsActivity(activity: CownerDetailsActivity)

    fun injectSettingsActivity(activity: SettingsActivity)

    fun injectProfileHelper(helper: ProfileHelper)

    fun injectCardHelper(helper: CardHelper)

    fun injectDrawerViewModel(viewModel: DrawerViewModel)

    fun injectStudentPaymentDetailsActivity(activity: StudentPaymentDetailsActivity)

    fun injectZoomWebViewActivity(activity: ZoomWebViewActivity)

    fun injectAttendanceActivity(activity: AttendanceActivity)

    fun injectGroupHelper(helper: GroupHelper)

    fun injectRecordPaymentActivity(activity: RecordPaymentActivity)

    fun injectSelectRecipientActivity(activity: SelectRecipientActivity)

    fun injectRecordHelper(helper: RecordHelper)

    fun injectParentHomeActivity(activity: ParentHomeActivity)

    fun injectAssignLeadActivity(activity: AssignLeadActivity)

    fun injectStudentHomeActivity(activity: StudentHomeActivity)

    fun injectAddStudentsActivity(activity: AddStudentsActivity)

    fun injectInstituteHelper(helper: InstituteHelper)

    fun injectBatchTimingsWithCalender(activity: BatchTimingsWithCalender)

    fun injectHomeActivity(homeActivity: HomeActivity)

    fun injectSelectHomeworkStudentActivity(activity: SelectHomeworkStudentActivity)

    fun injectCreateNotificationsActivity(activity: CreateNotificationsActivity)

    fun injectCouponStudentDetails(activity: CouponStudentDetails)

    fun injectReportHelper(helper: ReportHelper)

    fun injectCourseOverviewFragment(fragment: CourseOverviewFragment)

    fun injectOfflineDownloadFilesActivity(activity: OfflineDownloadFilesActivity)

    fun injectCreateTestActivity(activity: CreateTestActivity)

    fun injectSelectTagsActivity(activity: SelectTagsActivity)

    fun injectSignUpsActivity(activity: SignUpsActivity)

    fun injectUpdateClassActivity(activity: UpdateClassActivity)

    fun injectPeerChallengeHelper(helper: PeerChallengeHelper)

    fun injectTimeTableCallbackPresenter(timeTableCallbackPresenter: TimeTableCallbackPresenter)

    fun injectOnlineExoPlayerActivity(activity: OnlineExoPlayerActivity)

    fun injectLoginBottomSheetActivity(activity: LoginBottomSheetActivity)

    fun injectAddContactManuallyActivity(activity: AddContactManuallyActivity)

    fun injectOfflineHelper(helper: OfflineHelper)

    fun injectStructuresSettingsActivity(activity: StructuresSettingsActivity)

    fun injectPerformancePresenter(presenter: PerformancePresenter)

    fun injectLanguageHelper(helper: LanguageHelper)

    fun injectStudentTestPerformanceActivity(studentTestPerformanceActivity: StudentTestPerformanceActivity)

    fun injectPerformanceHelper(helper: PerformanceHelper)

    fun injectRecommendCourseActivity(activity: RecommendCourseActivity)

    fun injectCouponSelectedCourses(activity: CouponSelectedCourses)

    fun injectOrderHelper(helper: OrderHelper)

    fun injectResourceHelper(helper: ResourceHelper)

    fun injectFreeResourcesActivity(activity: FreeResourcesActivity)

    fun injectStudentSelectionFragment(fragment: StudentSelectionFragment)

    fun injectCouponHistory(activity: CouponHistory)

    fun injectBatchListFragment(fragment: BatchListFragment)

    fun injectEnquiryFilterActivity(activity: EnquiryFilterActivity)

    fun injectPresenterHelper(helper: PresenterHelper)

    fun injectChatContactsActivity(activity: ChatContactsActivity)

    fun injectAddEditParentActivity(activity: AddEditParentActivity)

    fun injectAddParentFromContactsActivity(activity: AddParentFromContactsActivity)

    fun injectRoomFragment(fragment: RoomFragment)

    fun injectStudentKycActivity(activity: StudentKycActivity)

    fun injectPaymentsListingActivity(activity: PaymentsListingActivity)

    fun injectNotificationPanelActivity(activity: NotificationPanelActivity)

    fun injectEditHomeworkActivity(activity: EditHomeworkActivity)

    fun injectPaymentsActivity(activity: PaymentsActivity)

    fun injectCaretakerSettingsActivity(activity: CaretakerSettingsActivity)

    fun injectHomeworkCreateUpdateFragment(fragment: HomeworkCreateUpdateFragment)

    fun injectLandingActivity(activity: LandingActivity)

    fun injectEditInstallmentActivity(activity: EditInstallmentActivity)

    fun injectStudyMaterialFragment(fragment: StudyMaterialFragment)

    fun injectFeedHelper(helper: FeedHelper)

    fun injectAgoraRenleRelActivity(activity: AgoraRenleRelActivity)

    fun injectAllBatchesActivity(activity: AllBatchesActivity)

    fun injectCommonWebViewActivity(activity: CommonWebViewActivity)

    fun injectSyncHelper(helper: SyncHelper)

    fun injectCommonRefreshWebViewActivity(activity: CommonRefreshWebViewActivity)

    fun injectTimetableHelper(helper: TimetableHelper)

    fun injectNotificationDetailActivity(activity: NotificationDetailActivity)

    fun injectCouponStudentSelection(activity: CouponStudentSelection)

    fun injectSessionPreviewActivity(activity: SessionPreviewActivity)

    fun injectSelectionHelper(helper: SelectionHelper)

    fun injectEditCourseActivity(activity: EditCourseActivity)

    fun injectOnlineBatchDetailActivity(activity: OnlineBatchDetailActivity)

    fun injectChatHelper(helper: ChatHelper)

    fun injectStudentBatchHelper(helper: StudentBatchHelper)

    fun injectStudentAttendanceViewModel(viewModel: StudentAttendanceViewModel)

    fun injectYTPlayerActivity(activity: YTPlayerActivity)

    fun injectChatsListFragment(fragment: ChatsListFragment)

    fun injectTimelineHelper(helper: TimelineHelper)

    fun injectWalletActivity(activity: WalletActivity)

    fun injectMultiItemSelectActivity(activity: MultiItemSelectActivity)

    fun injectOtpFragment(fragment: OtpFragment)

    fun injectBatchTimingActivity(activity: BatchTimingActivity)

    fun injectCourseListingActivity(activity: CourseListingActivity)

    fun injectUserProfileActivity(activity: UserProfileActivity)

    fun injectStudyHelper(helper: StudyHelper)

    fun injectPlayVideoActivity(activity: PlayVideoActivity)

    fun injectEditStudentParentActivity(activity: EditStudentParentActivity)

    fun injectCouponCreateDiscountType(activity: CouponCreateDiscountType)

    /**
     * Injection is tied to this exact dialog type. A subclass passed here receives only the
     * members this class and its supertypes declare.
     */
    fun injectPaymentOptionsDialog(fragment: PaymentOptionsDialog)

    fun injectStudentHomeworkDetailActivity(activity: StudentHomeworkDetailActivity)

    fun injectCallbackRequestDialog(callbackRequestDialog: CallbackRequestDialog)

    fun injectCategoryActivity(activity: CategoryActivity)

    fun injectCourseResellPermissionsActivity(activity: CourseResellPermissionsActivity)

    fun injectEnquiryHistoryActivity(activity: EnquiryHistoryActivity)

    fun injectReferEarnActivity(activity: ReferEarnActivity)

    fun injectRecommendBundleCourseActivity(activity: RecommendBundleCourseActivity)

    fun injectStudentAddFragment(fragment: StudentAddFragment)

    fun injectCreateEventActivity(activity: CreateEventActivity)

    fun injectEventHelper(helper: EventHelper)

    fun injectNotificationRecipientsActivity(activity: NotificationRecipientsActivity)

    fun injectEditUserProfile(activity: EditUserProfile)

    fun injectQuizHelper(helper: QuizHelper)

    fun injectProgressHelper(helper: ProgressHelper)

    fun injectFeeRecordActivity(activity: FeeRecordActivity)

    fun injectCouponUsageDetails(activity: CouponUsageDetails)

    fun injectEditEnquiryActivity(activity: EditEnquiryActivity)

    fun injectKSplashActivity(activity: KSplashActivity)

    fun injectBatchSettingsActivity(activity: BatchSettingsActivity)

    fun injectGlobalFolderActivity(activity: GlobalFolderActivity)

    fun injectStudentAssignmentsFragment(fragment: StudentAssignmentsFragment)

    fun injectNotificationLandingActivity(activity: NotificationLandingActivity)

    fun injectTransactionsHistoryActivity(activity: TransactionsHistoryActivity)

    fun injectTaxDetailsActivity(activity: TaxDetailsActivity)

    fun injectStoreFacultiesActivity(activity: StoreFacultiesActivity)

    fun injectHomeworkDetailActivity(activity: HomeworkDetailActivity)

    fun injectCouponListing(activity: CouponListing)

    fun injectCourseDetailActivity(courseDetailActivity: CourseDetailActivity)

    fun injectCustomGradingActivity(activity: CustomGradingActivity)

    fun injectStoreTestStatsActivity(activity: StoreTestStatsActivity)

    fun injectDynamicScreenActivity(activity: DynamicScreenActivity)

    fun injectCourseListLiveActivity(activity: CourseListLiveActivity)

    fun injectAssignTestToStudentsActivity(activity: AssignTestToStudentsActivity)

    fun injectUploadAnswerSheetActivity(activity: UploadAnswerSheetActivity)

    fun injectStoreCommonWebViewActivity(activity: StoreCommonWebViewActivity)

    /**
     * Injection here uses only this component's graph. A binding that lives in AppBaseComponent
     * reaches this object only if AppBaseComponent exposes it through a provision method.
     */
    fun injectValmeraBuildInfo(buildInfo: ValmeraBuildInfo)

    fun injectStudentBatchDetailsActivity(activity: StudentBatchDetailsActivity)

    fun injectPaymentsFragment(fragment: PaymentsFragment)

    /**
     * Dagger never injects static fields, so only the instance passed here receives dependencies.
     */
    fun injectNumberUtils(numberUtil: NumberUtils)

    fun injectTestPerformanceActivity(activity: TestPerformanceActivity)

    fun injectBatchTestsFragment(fragment: BatchTestsFragment)

    fun injectSectionHelper(helper: SectionHelper)

    fun injectFreeTestListFragment(fragment: FreeTestListFragment)

    fun injectDeleteUserActivity(activity: DeleteUserActivity)

    fun injectPaymentSettingsActivity(activity: PaymentSettingsActivity)

    fun injectCalendarHelper(helper: CalendarHelper)

    fun injectUpdateTestActivity(activity: UpdateTestActivity)

}
