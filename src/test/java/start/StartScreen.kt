/*
 * Drives the app by hand from its launcher. start walks the chain of started activities, building
 * each from the intent that the previous one recorded. waitForNext idles the main looper until a
 * new intent appears or five seconds pass. texts then collects visible text depth first for
 * printing, and main runs the class through JUnitCore so that the walk can run outside the test
 * suite.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStub
import co.valmera.app.ValmeraApplication
import co.valmera.app.utils.AppConstants
import co.valmera.app.ui.common.splash.KSplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a device would for a signed-in student: the backend stand-in on this machine
 * (port 8080, the app's api_base_url), then the launcher activity, following each screen it opens. Prints the texts on the
 * last screen and writes it to target/screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    @Test
    fun start() {
        val backend = BackendStub.start(8080)
        // The finally block stops the backend even if a screen fails to build or the picture
        // cannot be written.
        try {
            // A student signed in earlier, as a sign-in leaves them: the launcher opens their home.
            val token = backend.signIn("919800000002", "Asha Verma", AppConstants.UserType.STUDENT.value)
            ValmeraApplication.instance.dataManager.apply {
                setAccessToken(token)
                setUserName("Asha Verma")
                setUserType(AppConstants.UserType.STUDENT.value)
                setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
            }
            var activity: Activity = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
            while (true) {
                // Stops at the first screen that starts nothing within five seconds; that screen
                // is the one reported.
                val next = waitForNext(activity) ?: break
                // The intent names its class only as a string, so the class is loaded by name and
                // cast for buildActivity.
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                    .setup().get()
            }
            println("Screen: ${activity.javaClass.simpleName}")
            texts(activity.window.decorView).forEach { println("  $it") }
            val root = activity.window.decorView
            // A view that has not been measured has zero size, and createBitmap rejects a zero
            // width or height, so each side is raised to at least 1.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory; the target folder must already exist,
            // or opening the stream throws.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: target/screen.png")
        } finally {
            backend.stop()
        }
    }

    /**
     * Polls every 20 ms. Idling the main looper runs posted work, after which a started activity
     * shows up on the shadow. Returns null once five seconds pass with no new intent.
     */
    private fun waitForNext(activity: Activity): Intent? {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * A view that is not visible is skipped with all its children. Blank texts are dropped, and
     * views that are neither text nor groups contribute nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Set before JUnitCore starts the class, so Robolectric sees it for this standalone
            // run.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(StartScreen::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code is 0 on success and 1 on any failure, so a calling script can tell the
            // outcome.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
