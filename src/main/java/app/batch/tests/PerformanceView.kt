/*
 * Shows a batch's tests as RecyclerView rows through a ListAdapter, which diffs each submitted
 * list against the previous one. The constructor submits the starting list. Each bound row sends
 * taps back to the BatchTestsView it was given. Only a student sees the row's menu, and its single
 * entry asks the view to attempt the test.
 */
package app.batch.tests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import extensions.isTrue

/**
 * The rows of a batch's tests: a tap opens the test's results (or its performance for a tutor);
 * a student's menu attempts it. Starts with [tests].
 */
class PerformanceView(tests: MutableList<TestListUiModel>, private val view: BatchTestsView) :
    ListAdapter<TestListUiModel, PerformanceView.RowHolder>(SAME_TEST) {

    /**
     * The differ keeps the list instance it is given. Submitting that same MutableList again after
     * changing it is ignored, so later updates need a new list.
     */
    init {
        submitList(tests)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_study_material, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind(getItem(position))

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val name: TextView = itemView.findViewById(R.id.tv_name)
        private val detail: TextView = itemView.findViewById(R.id.tv_detail)
        private val menu: ImageView = itemView.findViewById(R.id.iv_menu)

        fun bind(row: TestListUiModel) {
            val test = row.test
            icon.setImageResource(R.drawable.ic_test_new)
            name.text = test.testName
            detail.setText(R.string.attempted)
            // The detail line always shows the attempted string, so it is visible only when
            // isAttempted counts as true. Otherwise it is GONE and takes up no space.
            detail.visibility = if (test.isAttempted.isTrue()) View.VISIBLE else View.GONE
            itemView.setOnClickListener { view.onTestClick(test) }
            menu.visibility = if (view.isStudent()) View.VISIBLE else View.GONE
            menu.setOnClickListener {
                PopupMenu(it.context, it).apply {
                    menu.add(R.string.attempt)
                    setOnMenuItemClickListener {
                        view.onTestAttempt(test)
                        true
                    }
                }.show()
            }
        }
    }

    private companion object {
        /**
         * Rows match by batchTestId and are rebound only when the name or the attempted flag
         * differs. A test renamed from "Quiz" to "Quiz 1" keeps its row and is redrawn in place; a
         * change to any other field alone leaves the row as it is.
         */
        val SAME_TEST = object : DiffUtil.ItemCallback<TestListUiModel>() {
            override fun areItemsTheSame(oldItem: TestListUiModel, newItem: TestListUiModel) =
                oldItem.test.batchTestId == newItem.test.batchTestId

            override fun areContentsTheSame(oldItem: TestListUiModel, newItem: TestListUiModel) =
                oldItem.test.testName == newItem.test.testName && oldItem.test.isAttempted == newItem.test.isAttempted
        }
    }
}
