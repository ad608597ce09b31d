/*
 * Tests Restarter's saved-state round trip with a minimal owner whose lifecycle the test moves by
 * hand. State that one owner registers and performSave writes is read back by a second owner
 * restored from that bundle. Attach and performRestore must throw once the owner has started.
 */
package restarter

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestarterTest {

    /**
     * Its saved-state registry comes from the restarter's controller, so everything saved and
     * restored passes through Restarter.
     */
    private class Owner : RestarterOwner {
        val registry = LifecycleRegistry(this)
        val restarter = Restarter.create(this)
        override fun getLifecycle(): Lifecycle = registry
        override val savedStateRegistry: SavedStateRegistry get() = restarter.controller.savedStateRegistry
    }

    @Test
    fun stateSavedByOneOwnerIsRestoredInTheNext() {
        val first = Owner()
        // Restore runs, even with nothing to restore, before the lifecycle moves past CREATED,
        // because the second test shows that a later restore throws.
        first.restarter.performRestore(null)
        first.registry.currentState = Lifecycle.State.RESUMED
        first.savedStateRegistry.registerSavedStateProvider("count") { Bundle().apply { putInt("value", 7) } }
        val saved = Bundle()
        first.restarter.performSave(saved)

        val second = Owner()
        second.restarter.performRestore(saved)
        // Restored state is read once the owner reaches CREATED; consuming a key also removes it,
        // so a second read of count would return null.
        second.registry.currentState = Lifecycle.State.CREATED
        assertEquals(7, second.savedStateRegistry.consumeRestoredStateForKey("count")!!.getInt("value"))
    }

    @Test
    fun attachingOrRestoringAfterTheOwnerStartedFails() {
        val owner = Owner()
        owner.registry.currentState = Lifecycle.State.STARTED
        assertThrows(IllegalStateException::class.java) { owner.restarter.attach() }
        assertThrows(IllegalStateException::class.java) { owner.restarter.performRestore(Bundle()) }
    }
}
