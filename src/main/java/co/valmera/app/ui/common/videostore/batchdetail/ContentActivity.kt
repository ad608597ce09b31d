/*
 * Lists one level of a store course's content and opens what the user taps. Folder and content
 * rows share one untyped list, which ContentPresenter fills page by page through showContent;
 * scrolling to the last row requests the next page. A folder tap starts another ContentActivity
 * for that folder. A content tap checks the lock, reports the access and the event to the
 * presenter, then opens a test, a PDF or the player. A long press downloads a video. In a detail
 * view no loading happens: the screen shows the single item passed in and treats it as bought.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.content.ContentPresenter
import app.course.content.CourseContentView
import app.courseoverview.CourseOverviewFragment
import app.courseoverview.TextRowHolder
import app.injection.videostore.ContentView
import app.injection.videostore.CoursePurchaseView
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import javax.inject.Inject

/**
 * A store course's content, a folder (PARAM_FOLDER_ID, -1 the top) or its free content
 * (PARAM_IS_FREE_CONTENT 1) at a time, a page at a time: a folder opens its own list; an item opens
 * its player, document or test once the course is bought (or the item free), and a long press on a
 * video downloads it for offline use.
 */
class ContentActivity : BaseActivity(), CourseContentView {
    @JvmField
    var presenter: CoursePurchaseView<ContentView>? = null

    @Inject
    lateinit var contentPresenter: ContentPresenter<CourseContentView>

    private var courseId = -1
    private var folderId = -1
    /**
     * Holds either 1 or null, never 0, so an ordinary folder listing sends null to the presenter.
     */
    private var isFreeContent: Int? = null
    /**
     * Gates opening, downloading and the Locked label on rows. It is set again from the server
     * with each page.
     */
    private var isPurchased = false
    /**
     * Holds folders and content items together. Each page appends its folders first, then its
     * content, to whatever is already loaded.
     */
    private val rows = ArrayList<Any>()
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        contentPresenter.onAttach(this)
        courseId = intent.getIntExtra(CourseOverviewFragment.PARAM_COURSE_ID, -1)
        folderId = intent.getIntExtra(PARAM_FOLDER_ID, -1)
        isFreeContent = intent.getIntExtra("PARAM_IS_FREE_CONTENT", 0).takeIf { it == 1 }
        // An explicit PARAM_TITLE wins over the course name.
        title = intent.getStringExtra("PARAM_TITLE") ?: intent.getCharSequenceExtra(CourseOverviewFragment.PARAM_COURSE_NAME)?.toString()
        list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ContentActivity)
            adapter = ContentAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (last == rows.size - 1 && !contentPresenter.isLoading() && contentPresenter.isHasMore()) load()
                }
            })
        }
        setContentView(list)
        @Suppress("DEPRECATION")
        val detail = intent.getSerializableExtra("PARAM_CONTENT_MODEL") as? ContentBaseModel
        // A detail view needs both the flag and a content model; if either is missing, the screen
        // loads the listing instead.
        if (intent.getBooleanExtra("PARAM_IS_DETAIL_VIEW", false) && detail != null) {
            rows.add(detail)
            // The single item counts as bought, so open and download do not block it.
            isPurchased = true
        } else {
            load()
        }
    }

    override fun onDestroy() {
        contentPresenter.onDetach()
        super.onDestroy()
    }

    private fun load() = contentPresenter.fetchContent(folderId, courseId, isFreeContent)

    override fun showContent(contentModel: GetBatchContentModel.BatchContentModel?) {
        // Recomputed on every page. A free-content listing counts as bought whatever the course's
        // purchase state.
        isPurchased = contentModel?.isPurchased == 1 || isFreeContent == 1
        contentModel?.folderList?.let { rows.addAll(it) }
        contentModel?.contentList?.let { rows.addAll(it) }
        list.adapter?.notifyDataSetChanged()
    }

    override fun showError(message: String?) = showToast(message)

    /** A purchase made from here opens the course's content. */
    override fun onPurchaseComplete() {
        rows.clear()
        // The paging is reset along with the rows, so the reload starts at page one and
        // isPurchased is read from the server again.
        contentPresenter.resetPaging()
        load()
    }

    private fun open(content: ContentBaseModel) {
        // Only locked items are blocked. An unlocked item opens even when the course is not
        // bought.
        if (!isPurchased && content.isLocked == 1) {
            showToast(R.string.buy_to_open_content)
            return
        }
        // A missing type is sent as 0. Unless the item is a test, it then falls through to the
        // player.
        val type = content.type ?: 0
        contentPresenter.sendContentAccess(courseId, content.id, type)
        contentPresenter.postCourseEvent(courseId, content.id, type, folderId)
        startActivity(
            when {
                content.testId != null -> Intent(this, CMSWebviewActivity::class.java).putExtra("PARAM_CMS_URL", content.testUrl)
                type == AppConstants.ContentType.DOCUMENT.value -> Intent(this, PdfViewerActivity::class.java).putExtra("PARAM_DOC_URL", content.url)
                else -> OnlineExoPlayerActivity.buildIntent(this, content, 1)
            }
        )
    }

    /** Records the video's download and hands it to the offline manager, which saves its file. */
    private fun download(content: ContentBaseModel) {
        // Only videos in a bought course, or in a free listing, can be downloaded.
        if (!isPurchased || content.type != AppConstants.ContentType.VIDEO.value) return
        val id = content.id.toString()
        // A status other than -1 stops a second long press from starting the same id again.
        if (contentPresenter.getDownloadStatus(id) != -1) return
        // The download is recorded through the presenter before the offline manager starts it.
        contentPresenter.saveDownload(content, courseId, null)
        (application as ValmeraApplication).offlineManager.startDownload(
            null, content.name, Uri.parse(content.url.orEmpty()), ".m3u8", null, false, content.host, id, courseId, content.type
        )
        showToast(R.string.download)
    }

    private inner class ContentAdapter : RecyclerView.Adapter<TextRowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
        override fun getItemCount() = rows.size
        override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
            when (val row = rows[position]) {
                is GetBatchContentModel.FolderModel -> {
                    holder.bind(row.name)
                    holder.itemView.setOnClickListener {
                        // The folder's name travels as the course name, so the child screen's
                        // title shows the folder. The free-content extra is not passed, so the
                        // child screen lists that folder as ordinary content.
                        startActivity(createIntent(this@ContentActivity, courseId, row.name).putExtra(PARAM_FOLDER_ID, row.id))
                    }
                }
                is ContentBaseModel -> {
                    // The Locked label appears only on locked items while the course is not
                    // bought, matching the check in open.
                    holder.bind(row.name, if (!isPurchased && row.isLocked == 1) getString(R.string.locked) else null)
                    holder.itemView.setOnClickListener { open(row) }
                    holder.itemView.setOnLongClickListener {
                        download(row)
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        true
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The same key carries a subfolder's id into the child screen and is read back in
         * onCreate, where -1 means the top level.
         */
        private const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"

        fun createIntent(context: Context, courseId: Int, courseName: String?): Intent =
            Intent(context, ContentActivity::class.java)
                .putExtra(CourseOverviewFragment.PARAM_COURSE_ID, courseId)
                .putExtra(CourseOverviewFragment.PARAM_COURSE_NAME, courseName)
    }
}
