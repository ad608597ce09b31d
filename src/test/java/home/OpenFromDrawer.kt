package home

import android.app.Activity
import org.robolectric.Robolectric

/** The screen of [screen] that the drawer option [title] opens from a [userType] user's home, shown. */
fun <T : Activity> HomeRobot.openFromDrawer(userType: Int, title: String, screen: Class<T>): T =
    Robolectric.buildActivity(screen, tapDrawerOption(openHome(userType), title)).setup().get()
