package profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import com.google.gson.JsonParser
import home.HomeRobot
import org.robolectric.Robolectric
import java.net.URL

/** A signed-in user's own profile, opened from the drawer of their home. */
object ProfileRobot {

    fun openProfile(type: Int): UserProfileActivity {
        val home = HomeRobot.openHome(type)
        // A sign-in keeps the user's id, which HomeRobot leaves out: the server's answer gives it.
        val dataManager = ValmeraApplication.instance.dataManager
        val details = URL(HomeRobot.backend.baseUrl() + "v2/users/details").openConnection()
        details.setRequestProperty("x-access-token", dataManager.accessToken)
        val user = JsonParser.parseString(details.getInputStream().reader().readText()).asJsonObject["data"].asJsonObject["responseData"].asJsonObject["user"]
        dataManager.setUserId(user.asJsonObject["id"].asInt)
        val intent = HomeRobot.tapDrawerOption(home, "My profile")
        return Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
    }

    /** The row at [position] of [list], laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
