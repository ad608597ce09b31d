/*
 * Wraps a coroutine context as a scope whose close() cancels that context and so every coroutine
 * running in it.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

internal class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) :
    Closeable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
