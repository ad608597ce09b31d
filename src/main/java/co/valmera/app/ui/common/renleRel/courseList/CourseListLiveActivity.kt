/*
 * Lists the organisation's courses in a RecyclerView built in code, with one text row per course,
 * filled page by page from CourseListViewModel. The first fetch asks for a cleared list. After
 * that, scrolling to the last loaded row asks for the next page. Each successful result appends
 * its page to the shared courses list, clearing the list first when the result is flagged, and
 * then redraws the adapter. A tap on a row opens that course's batch detail screen.
 */
package co.valmera.app.ui.common.renleRel.courseList

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.courseoverview.TextRowHolder
import co.valmera.app.ui.base.ResourceStatus
import app.renlerel.list.CourseListViewModel
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity

/** The organisation's courses, a page at a time as the list scrolls; a tap opens the course. */
class CourseListLiveActivity : BaseActivity() {

    private lateinit var viewModel: CourseListViewModel
    /**
     * The rows the adapter shows. Only the LiveData observer changes the list, so the adapter and
     * the scroll check always see the same size.
     */
    private val courses = ArrayList<CourseBaseModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, activityComponent.viewModelFactory()).get(CourseListViewModel::class.java)
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@CourseListLiveActivity)
            adapter = CourseAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Fires only when the last loaded row is visible. The loading check stops
                    // repeated scroll events from requesting the same page twice, and hasMore
                    // stops requests past the last page.
                    if (last == courses.size - 1 && !viewModel.loading && viewModel.hasMore) viewModel.fetchCourseList(false, ArrayList(), 0)
                }
            })
        }
        setContentView(list)
        viewModel.courseListLiveData.observe(this) { result ->
            if (result.status != ResourceStatus.SUCCESS) return@observe
            // The result holds two parts: a flag that says whether to clear the list, and the page
            // itself. A result without data is ignored.
            val (clear, page) = result.data ?: return@observe
            if (clear) courses.clear()
            courses.addAll(page.liveCourseListModel.orEmpty())
            list.adapter?.notifyDataSetChanged()
        }
        // The first fetch passes true, so the observer clears the list before it adds page one.
        viewModel.fetchCourseList(true, ArrayList(), 0)
    }

    private inner class CourseAdapter : RecyclerView.Adapter<TextRowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
        override fun getItemCount() = courses.size
        override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
            val course = courses[position]
            holder.bind(course.name)
            holder.itemView.setOnClickListener {
                startActivity(OnlineBatchDetailActivity.createIntent(this@CourseListLiveActivity, course.id, course.name))
            }
        }
    }
}
