package home

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import app.drawer.DrawerBaseActivity
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import databinding.DrawerBaseBinding
import viewmodel.DrawerViewModel

/**
 * The shell of the three home screens: a toolbar with the drawer toggle, the signed-in user's
 * name, and the side drawer. Each home injects itself, then lets this class lay out the screen.
 */
abstract class BaseHomeActivity : DrawerBaseActivity() {

    override val viewModel: DrawerViewModel by lazy {
        ViewModelProvider(this, (application as ValmeraApplication).appComponent.viewModelFactory())
            .get(DrawerViewModel::class.java)
    }

    /** Calls the AppComponent inject overload for the concrete screen. */
    protected abstract fun injectSelf()

    override fun onCreate(savedInstanceState: Bundle?) {
        injectSelf()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        supportActionBar?.hide()
        toolbar.title = title
        attachBinding(DrawerBaseBinding.bind(findViewById(R.id.drawer_panel)))
        setupDrawer(drawer, toolbar)
        findViewById<TextView>(R.id.home_user_name).text = viewModel.dataManager.getUserName()
    }
}
