/*
 * Supplies the bindings that screens of the activity component inject. It provides schedulers,
 * disposables, the event bus stream and the messaging instance, then one binding per screen that
 * passes a concrete presenter or source out under the interface its screen declares. Every screen
 * binding returns its argument unchanged, so Dagger must be able to build each parameter type on
 * its own. Adding a screen means adding one such method with the same type arguments on both
 * sides.
 */
package app.injection

import app.attendance.ui.AttendanceFragmentView
import app.attendance.ui.AttendancePresenter
import app.attendance.ui.AttendanceView
import app.di.couponstudent.FdCache
import app.di.couponstudent.FdCacheItem
import app.di.couponstudent.FdCacheSource
import app.credits.CreditsPresenter
import app.credits.CreditsPresenterImpl
import app.credits.CreditsView
import app.credits2.CreditValuesContract
import app.credits2.CreditValuesPresenter
import app.credits2.CreditValuesView
import app.di.enquiry.EnquiriesListView
import app.di.enquiry.EnquiriesView
import app.injection.settings.SettingsPresenter
import app.injection.settings.SettingsPresenterContract
import app.injection.settings.SettingsView
import app.performance.PerformancePresenter
import app.performance.PerformanceView
import app.performance.ReactiveStore
import ce.CeRepository
import ce.CeRepositoryPresenter
import ce.CeRepositoryView
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowPresenter
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowView
import co.valmera.app.ui.common.counselling.CounsellingPresenter
import co.valmera.app.ui.parent.linkstudent.LinkStudentPresenter
import co.valmera.app.ui.tutor.enquiry.list.EnquiryListPresenter
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterPresenter
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordPresenter
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentPresenter
import co.valmera.app.ui.tutor.testdetails.TestDetailsPresenter
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import enquiry.EnquiryActivityView
import enquiry.EnquiryPresenter
import enquiry.Presenter
import gd.GdStream
import gd.GdStreamPresenter
import gd.GdStreamView
import ge.EnquiryFilterView
import ge.FilterPresenter
import hd.HdStore
import hd.HdStoreItem
import hd.HdStoreSource
import injection.coupon.CouponPresenter
import app.injection.videostore.BundleRecommendationView
import app.course.content.ContentPresenter
import app.courseplan.CoursePlanMvpPresenter
import app.courseplan.CoursePlanPresenter
import app.courseplan.CoursePlanView
import app.course.content.CourseContentPresenter
import app.course.content.CourseContentView
import app.injection.videostore.OnlineOverviewPresenterImpl
import app.injection.videostore.OrderPresenter
import injection.coupon.CouponPresenterImpl
import io.reactivex.disposables.CompositeDisposable
import jd.JdStore
import jd.JdStorePresenter
import jd.JdStoreView
import ke.FeeRecordView
import l6.CounsellingView
import qe.RecordPaymentView
import scheduler.SchedulerProvider
import timetable.TimetableEngine
import timetable.TimetablePresenter
import timetable.TimetableView
import schedulers.SchedulerProviderImpl
import u7.UploadPresenter
import u7.UploadQueue
import u7.UploadView
import ub.UbRepository
import ub.UbRepositoryPresenter
import ub.UbRepositoryView
import ud.UdSession
import ud.UdSessionPresenter
import ud.UdSessionView
import uf.TestDetailsView
import v9.V9Service
import v9.V9ServicePresenter
import v9.V9ServiceView
import wd.WdEventSource
import wd.WdEventSourcePresenter
import xd.XdSession
import xd.XdSessionPresenter
import xd.XdSessionView
import ya.LinkStudentView

/**
 * The bindings of [app.di.AppComponent] that AppBaseComponent does not expose: the schedulers,
 * a fresh CompositeDisposable per request, the BaseView view models report through, and each
 * screen's presenter bound to the contract its screen holds. All unscoped.
 */
@Module
class ActivityModule {

    /**
     * Without a scope, each request constructs a new SchedulerProviderImpl, so objects injected
     * together do not share one instance.
     */
    @Provides
    fun schedulerProvider(): SchedulerProvider = SchedulerProviderImpl()

    /**
     * A new container per request means that disposing one injected container leaves every other
     * one untouched.
     */
    @Provides
    fun compositeDisposable(): CompositeDisposable = CompositeDisposable()

    /** The app's event bus as the events sent on it. */
    @Provides
    fun eventBus(): io.reactivex.Observable<Any> = co.valmera.app.ValmeraApplication.instance.getEventBus().toObservable()

    /**
     * Every call returns the library's default shared instance, so the missing scope costs only a
     * lookup.
     */
    @Provides
    fun firebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    /**
     * Several screens share the Presenter contract with different view types. Dagger keys bindings
     * by the full generic type, so each view type may be bound to Presenter only once, or the
     * graph fails to compile.
     */
    @Provides
    fun chatWindow(presenter: ChatWindowPresenter<ChatWindowView>): Presenter<ChatWindowView> = presenter

    @Provides
    fun counsellingPresenter(presenter: CounsellingPresenter<CounsellingView>): Presenter<CounsellingView> = presenter

    @Provides
    fun feeRecordPresenter(presenter: FeeRecordPresenter<FeeRecordView>): Presenter<FeeRecordView> = presenter

    @Provides
    fun linkStudentPresenter(presenter: LinkStudentPresenter<LinkStudentView>): Presenter<LinkStudentView> = presenter

    @Provides
    fun recordPayment(presenter: RecordPaymentPresenter<RecordPaymentView>): Presenter<RecordPaymentView> = presenter

    @Provides
    fun testDetails(presenter: TestDetailsPresenter<TestDetailsView>): Presenter<TestDetailsView> = presenter

    /**
     * Each of these methods only widens the reference. The view type on the parameter must equal
     * the one on the returned contract, or the assignment does not compile.
     */
    @Provides
    fun enquiryFilterPresenter(presenter: EnquiryFilterPresenter<EnquiryFilterView>): FilterPresenter<EnquiryFilterView> =
        presenter

    @Provides
    fun enquiriesView(presenter: EnquiryListPresenter<EnquiriesListView>): EnquiriesView<EnquiriesListView> = presenter

    @Provides
    fun reactiveStore(presenter: PerformancePresenter<PerformanceView>): ReactiveStore<PerformanceView> = presenter

    @Provides
    fun attendance(presenter: AttendancePresenter<AttendanceFragmentView>): AttendanceView<AttendanceFragmentView> = presenter

    /**
     * Fully qualified names keep these coupon types apart from the injection.coupon
     * CouponPresenter imported above, which is a different type bound further down.
     */
    @Provides
    fun couponDetailsPresenter(presenter: app.injection.coupon.CouponPresenter<app.injection.coupon.CouponView>):
        app.injection.coupon.CouponPresenterContract<app.injection.coupon.CouponView> = presenter

    @Provides
    fun recommendPresenter(presenter: app.recommend.RecommendPresenter<app.recommend.RecommendMvpView>): app.recommend.RecommendView<app.recommend.RecommendMvpView> =
        presenter

    @Provides
    fun coursePlanPresenter(presenter: CoursePlanPresenter<CoursePlanView>): CoursePlanMvpPresenter<CoursePlanView> = presenter

    /**
     * Only the return type forms Dagger's key; the method name has no effect on what gets
     * injected.
     */
    @Provides
    fun j9Scheduler(presenter: CourseContentPresenter<CourseContentView>): ContentPresenter<CourseContentView> = presenter

    @Provides
    fun orderPresenter(presenter: OnlineOverviewPresenterImpl<BundleRecommendationView>): OrderPresenter<BundleRecommendationView> =
        presenter

    /**
     * Bound with the view type Any, so a screen must request CouponPresenter<Any> exactly. A
     * request with any other type argument finds no binding.
     */
    @Provides
    fun couponPresenter(presenter: CouponPresenterImpl<Any>): CouponPresenter<Any> = presenter

    @Provides
    fun ceRepository(presenter: CeRepositoryPresenter<CeRepositoryView>): CeRepository<CeRepositoryView> = presenter

    @Provides
    fun gdStream(presenter: GdStreamPresenter<GdStreamView>): GdStream<GdStreamView> = presenter

    @Provides
    fun jdStore(presenter: JdStorePresenter<JdStoreView>): JdStore<JdStoreView> = presenter

    @Provides
    fun ubRepository(presenter: UbRepositoryPresenter<UbRepositoryView>): UbRepository<UbRepositoryView> = presenter

    @Provides
    fun udSession(presenter: UdSessionPresenter<UdSessionView>): UdSession<UdSessionView> = presenter

    @Provides
    fun xdSession(presenter: XdSessionPresenter<XdSessionView>): XdSession<XdSessionView> = presenter

    @Provides
    fun v9Service(presenter: V9ServicePresenter<V9ServiceView>): V9Service<V9ServiceView> = presenter

    @Provides
    fun uploadQueue(presenter: UploadPresenter<UploadView>): UploadQueue<UploadView> = presenter

    /**
     * Like the coupon binding, this is keyed with Any as its type argument, so only that exact
     * request type resolves.
     */
    @Provides
    fun wdEventSource(presenter: WdEventSourcePresenter<Any>): WdEventSource<Any> = presenter

    /**
     * Unlike the presenter bindings, this one and fdCache expose item stores keyed by their item
     * type rather than by a view.
     */
    @Provides
    fun hdStore(source: HdStoreSource<HdStoreItem>): HdStore<HdStoreItem> = source

    @Provides
    fun ofEngine(presenter: TimetablePresenter<TimetableView>): TimetableEngine<TimetableView> = presenter

    /**
     * FdCacheSource has an injectable no-argument constructor and no scope, so every
     * FdCache<FdCacheItem> request receives a new source. Another item type would need its own
     * binding.
     */
    @Provides
    fun fdCache(source: FdCacheSource<FdCacheItem>): FdCache<FdCacheItem> = source

    @Provides
    fun settingsPresenter(presenter: SettingsPresenter<SettingsView>): SettingsPresenterContract<SettingsView> = presenter

    /**
     * This is another Presenter binding, told apart from the earlier ones only by its
     * EnquiryActivityView type argument.
     */
    @Provides
    fun beDataStore(presenter: EnquiryPresenter<EnquiryActivityView>): Presenter<EnquiryActivityView> = presenter

    /**
     * The contract here is CreditsPresenter and the implementation is CreditsPresenterImpl, so
     * screens inject the interface name, not the class.
     */
    @Provides
    fun creditsPresenter(presenter: CreditsPresenterImpl<CreditsView>): CreditsPresenter<CreditsView> = presenter

    @Provides
    fun creditValuesPresenter(presenter: CreditValuesPresenter<CreditValuesView>): CreditValuesContract<CreditValuesView> =
        presenter

    /**
     * Fully qualified names keep the chat participant types apart from the chat window types
     * imported above.
     */
    @Provides
    fun conversationPresenter(presenter: chat.participants.ConversationPresenter<chat.participants.ConversationMvpView>):
        chat.participants.ConversationMvpPresenter<chat.participants.ConversationMvpView> = presenter
}
