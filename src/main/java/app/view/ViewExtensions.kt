package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

// Yields this view first, then, for a view group, the views of the group's view sequence

fun View.allViews(): Sequence<View> = sequence {
    // The sequence is lazy, and a view that is not a group yields only itself.
    yield(this@allViews)
    if (this@allViews is ViewGroup) {

        yieldAll(this@allViews.descendants)
    }
}
