package app.performance

import app.profile.assignments.SelectionAdapter

/** The choices of the performance filter sheet's batches or courses, with its own listener's names. */
class FilterAdapter : SelectionAdapter() {

    fun setListener(listener: FilterListener) = setSelectionListener(object : SelectionAdapter.Listener {
        override fun onSelectedCountChanged(count: Int) = listener.onSelectedCountChanged(count)
        override fun onAllSelectedChanged(isAllSelected: Boolean) = listener.onAllSelected(isAllSelected)
    })

    interface FilterListener {
        fun onSelectedCountChanged(count: Int)
        fun onAllSelected(selected: Boolean)
    }
}
