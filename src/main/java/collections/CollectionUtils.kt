package collections

import java.util.ArrayList

object CollectionUtils {
    /** A new list holding the items of [items], in their order. */
    @JvmStatic
    fun <T> toList(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
