/*
 * Lists what each credit-earning action is worth, as fetched by the CreditValuesContract
 * presenter, or shows an error line when the fetch fails. The list and its adapter are ready
 * before the presenter is attached, so a result that comes back at once has somewhere to go. The
 * presenter is detached in onDestroy.
 */
package co.valmera.app.ui.common.creditmanagement.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.credits2.CreditInfoAdapter
import app.credits2.CreditValuesContract
import app.credits2.CreditValuesView
import co.alicia.zedi.R
import co.valmera.app.data.model.credit.CreditInfo
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/** The org's credit values: what each credit-earning action is worth. */
class CreditInfoActivity : BaseActivity(), CreditValuesView {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, CreditInfoActivity::class.java)
    }

    @Inject
    lateinit var presenter: CreditValuesContract<CreditValuesView>

    private lateinit var adapter: CreditInfoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        activityComponent.inject(this)
        adapter = CreditInfoAdapter(ArrayList(), this)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@CreditInfoActivity)
            adapter = this@CreditInfoActivity.adapter
        }
        // Attach comes before the fetch so that the presenter has a view to answer with
        // showCreditInfo or showError.
        presenter.onAttach(this)
        presenter.fetchCreditValues()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showCreditInfo(creditInfo: CreditInfo) {
        // Hides an error line left by an earlier failure once values arrive.
        findViewById<View>(R.id.tv_error).visibility = View.GONE
        adapter.updateItems(creditInfo.creditInfoItems)
    }

    override fun showError() {
        findViewById<View>(R.id.tv_error).visibility = View.VISIBLE
    }
}
