/*
 * Checks that GateKeeperStore keeps flags per app name. Nothing is stored at first, a list that
 * repeats a flag name keeps the later entry, and another app's list stays separate. Saving again
 * replaces the app's whole list.
 */
package gatekeeper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GateKeeperStoreTest {

    @Test
    fun savedFlagsComeBackPerAppAndTheLaterOfTwoNamesWins() {
        val store = GateKeeperStore()
        assertNull(store.getGateKeepers("app"))

        store.saveGateKeepers("app", listOf(GateKeeper("chat", false), GateKeeper("chat", true), GateKeeper("live", false)))
        store.saveGateKeepers("other", listOf(GateKeeper("chat", false)))

        // Compared as a set, so the check does not depend on the order of the stored flags.
        assertEquals(setOf(GateKeeper("chat", true), GateKeeper("live", false)), store.getGateKeepers("app")!!.toSet())
        assertEquals(listOf(GateKeeper("chat", false)), store.getGateKeepers("other"))

        store.saveGateKeepers("app", listOf(GateKeeper("live", true)))
        assertEquals(listOf(GateKeeper("live", true)), store.getGateKeepers("app"))
    }
}
