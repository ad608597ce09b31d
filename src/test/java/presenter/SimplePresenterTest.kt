/*
 * Exercises SimplePresenter with a real data manager aimed at local port 1 and with a view that
 * records, as text, each call it receives. One test checks that attaching keeps the view, and that
 * detaching drops the view and disposes work added to the presenter's composite. The other checks
 * what reaches the view for an HTTP error and for any other throwable.
 */
package presenter

import android.content.Context
import app.data.DataManager2
import app.drawer2.MvpView
import app.prefs.AppPreferences
import api.AppApiHelper
import attachments.MessageAttachmentHelperImpl
import co.valmera.app.data.network.retrofit.RetrofitException
import content.AppContentHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import schedulers.SchedulerProviderImpl

@RunWith(RobolectricTestRunner::class)
class SimplePresenterTest {

    /**
     * Records hides, toasts and messages in order as prefixed strings, so one list assertion
     * covers both the kind of output and its text; loading and progress calls leave no trace.
     */
    private class RecordingView : MvpView {
        val shown = mutableListOf<String>()
        override fun showLoading() {}
        override fun hideLoading() { shown += "hide" }
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun showToast(message: String?) { shown += "toast:$message" }
        /**
         * Resolves the resource id to its text, so assertions compare what a user would read
         * rather than an id.
         */
        override fun showToast(messageRes: Int) { shown += "toast:" + RuntimeEnvironment.getApplication().getString(messageRes) }
        override fun showMessage(message: String?) { shown += "message:$message" }
        override fun isNetworkAvailable() = true
        override fun getViewContext(): Context? = null
    }

    /**
     * Each call builds a fresh data manager and presenter, with the caller supplying the
     * composite.
     */
    private fun presenter(disposables: CompositeDisposable): SimplePresenter<MvpView> {
        val context = RuntimeEnvironment.getApplication()
        val dataManager = DataManager2(context, AppPreferences(context, "u", "c"), AppApiHelper("http://127.0.0.1:1/"),
            MessageAttachmentHelperImpl(), AppContentHelper())
        return SimplePresenter(dataManager, SchedulerProviderImpl(), disposables)
    }

    @Test
    fun attachingHoldsTheViewAndDetachingReleasesItAndItsWork() {
        val disposables = CompositeDisposable()
        val presenter = presenter(disposables)
        val view = RecordingView()
        presenter.onAttach(view)
        assertTrue(presenter.isViewAttached)
        assertSame(view, presenter.mvpView)
        val work = Disposables.empty()
        // An empty disposable added to the presenter's composite; its disposed flag shows whether
        // detaching cleared the presenter's work.
        presenter.compositeDisposable.add(work)

        presenter.onDetach()
        assertFalse(presenter.isViewAttached)
        assertTrue(work.isDisposed)
    }

    @Test
    fun aServerErrorShowsTheServersMessageAndOthersAGeneralOne() {
        val presenter = presenter(CompositeDisposable())
        val view = RecordingView()
        presenter.attachView(view)
        val body = """{"message":"Batch is full"}""".toResponseBody()
        // A 409 whose JSON body has a message field: the view hides loading and then shows that
        // message.
        presenter.handleError(RetrofitException.httpError(Response.error<Any>(409, body)), null, "API")
        // A throwable that is not an HTTP error gets the general message as a toast instead.
        presenter.handleThrowable(IllegalStateException("boom"), null, "API")
        // Each error hides loading before showing anything, so a hide precedes each of the two
        // outputs.
        assertEquals(listOf("hide", "message:Batch is full", "hide", "toast:Something went wrong. Please try again."), view.shown)
    }
}
