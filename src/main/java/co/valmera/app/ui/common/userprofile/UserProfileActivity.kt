/*
 * Shows a user's name, their batch progress list, and a tab pager built from the tabs the server
 * returns. Without a PARAM_USER_ID extra the profile is the signed-in user's; otherwise it is the
 * user named in the extras. Either way the id and name go into metaData, which load and every tab
 * fragment receive. load starts two independent requests on the io scheduler and handles their
 * results on the main thread. Any error shows a toast. Both subscriptions are kept in disposables,
 * which is cleared in onDestroy.
 */
package co.valmera.app.ui.common.userprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.data.DataManager
import app.payments.PaymentsFragment
import app.performance.PerformanceFragment
import app.profile.assignments.StudentAssignmentsFragment
import co.alicia.zedi.R
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.profile.EditProfileActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import studentprofile.batch.BatchProgressAdapter
import javax.inject.Inject

/**
 * A user's profile: their name and batches, and the tabs the server lists for them. A user's own
 * profile (no user id given) offers its edit screen.
 */
class UserProfileActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()
    private val batches = BatchProgressAdapter(false)
    /**
     * The server's tabs, reduced to those pageFor can build. The pager's count, its pages and the
     * tab titles all index into this one list.
     */
    var tabs: List<Tab> = emptyList()
    private var metaData = MetaData()
    /** Whether this is the signed-in user's own profile (no user id given). */
    private val own get() = !intent.hasExtra("PARAM_USER_ID")

    companion object {
        /** The profile data categories of the server. */
        const val BATCHES = 2
        const val PERFORMANCE = 4
        const val ASSIGNMENTS = 5
        const val PAYMENTS = 6

        @JvmStatic
        fun createIntent(context: Context, userId: Int? = null, name: String? = null): Intent =
            Intent(context, UserProfileActivity::class.java).apply {
                // The user id is put only when it is given, because own tests whether the extra
                // exists, not what it holds.
                userId?.let { putExtra("PARAM_USER_ID", it) }
                putExtra("PARAM_NAME", name)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        setTitle(R.string.profile)
        activityComponent.inject(this)
        // For another user's profile the extra is known to exist, since own is false only when it
        // does.
        metaData.userId = if (own) dataManager.userId else intent.getIntExtra("PARAM_USER_ID", 0)
        metaData.name = if (own) dataManager.userName else intent.getStringExtra("PARAM_NAME")
        findViewById<View>(R.id.btn_edit_profile).apply {
            visibility = if (own) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(Intent(this@UserProfileActivity, EditProfileActivity::class.java)) }
        }
        findViewById<RecyclerView>(R.id.rv_profile_batches).apply {
            layoutManager = LinearLayoutManager(this@UserProfileActivity)
            adapter = batches
        }
        load()
    }

    /** Back from editing: one's own name as now saved. */
    override fun onRestart() {
        super.onRestart()
        // Only one's own name is read again from dataManager. For another user, the name from the
        // intent is shown again unchanged.
        if (own) metaData.name = dataManager.userName
        findViewById<TextView>(R.id.tv_profile_name).text = metaData.name
    }

    private fun load() {
        // Depends on onCreate having set userId before it calls load.
        val userId = metaData.userId!!
        findViewById<TextView>(R.id.tv_profile_name).text = metaData.name
        disposables.add(dataManager.getBatchProgress(dataManager.accessToken, userId, BATCHES)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ batches.setItems(it.data ?: ArrayList()) }, { onError(it) }))
        disposables.add(dataManager.getProfileTabs(dataManager.accessToken, userId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showTabs(it.data.orEmpty()) }, { onError(it) }))
    }

    private fun showTabs(serverTabs: List<Tab>) {
        // Tabs whose category is not ASSIGNMENTS, PERFORMANCE or PAYMENTS are dropped here, which
        // is what lets createFragment assert a non-null page.
        tabs = serverTabs.filter { pageFor(it) != null }
        val pager = findViewById<ViewPager2>(R.id.profile_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            // Each call builds a new fragment for the tab at that position from the same filtered
            // list.
            override fun createFragment(position: Int): Fragment = pageFor(tabs[position])!!
        }
        // Titles come from the same filtered list, so each label lines up with its page.
        TabLayoutMediator(findViewById<TabLayout>(R.id.profile_tabs), pager) { tab, position ->
            tab.text = tabs[position].name
        }.attach()
    }

    /** The screen of a tab, or null for a tab this app does not show. */
    private fun pageFor(tab: Tab): Fragment? = when (tab.tabCategory) {
        ASSIGNMENTS -> StudentAssignmentsFragment.newInstance(metaData, tab)
        // The Performance tab opens on its first sub-tab, or on an empty SubTabs when the server
        // lists none.
        PERFORMANCE -> PerformanceFragment.create(metaData, tab, tab.subTabs?.firstOrNull() ?: SubTabs())
        PAYMENTS -> PaymentsFragment.newInstance(metaData, tab)
        else -> null
    }

    private fun onError(error: Throwable) {
        // Shows the server's message for a RetrofitException that carries one; any other error, or
        // a missing message, falls back to the generic text.
        showToast((error as? RetrofitException)?.errorMessage ?: getString(R.string.something_went_wrong))
    }

    override fun onDestroy() {
        // Clearing disposes the pending requests, so a late result cannot touch this screen's
        // views after it is destroyed.
        disposables.clear()
        super.onDestroy()
    }
}
