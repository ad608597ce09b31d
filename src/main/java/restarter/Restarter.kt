package restarter

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistryController

/**
 * Component which allows to recreate [owner] by doing saved state restore.
 *
 * Creation of the class does not attach it to the owner. To do so, you have to call [attach]
 * explicitly or call [performRestore] when needs to restore state.
 */
internal class Restarter private constructor(
    val owner: RestarterOwner,
) {
    /**
     * Registry whose state is saved and restored; it is bound to the owner's lifecycle only in
     * [attach].
     */
    val controller = SavedStateRegistryController.create(owner)
    var attached: Boolean = false
        private set

    companion object {
        @JvmStatic
        fun create(owner: RestarterOwner): Restarter {
            return Restarter(owner)
        }
    }

    /**
    * Attaches the Restarter to the owner's [Lifecycle]. Must be called while the owner
    * is still in its initialization stage.
    */
    fun attach() {
        val lifecycle = owner.lifecycle
        // Attaching is rejected once the lifecycle has left INITIALIZED, so a second call after
        // that also throws.
        if (lifecycle.currentState !== Lifecycle.State.INITIALIZED) {
            throw IllegalStateException(
                "Restarter must be created only during " +
                    "owner's initialization stage",
            )
        }
        controller.performAttach()
        // Set last, so if a step above throws, the Restarter stays unattached and [performRestore]
        // tries to attach again.
        attached = true
    }

    /**
    * Restores the state from [savedState]. Attaches first if that was not done yet,
    * so you don't need to call [attach] before.
    */
    fun performRestore(savedState: Bundle?) {
        if (!attached) {
            attach()
        }
        val lifecycle = owner.lifecycle
        // Restoring is allowed only before STARTED, so CREATED is still accepted.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        controller.performRestore(savedState)
    }

    /**
    * Call this to save the state of the Restarter to a [Bundle].
    */
    fun performSave(outBundle: Bundle) {
        controller.performSave(outBundle)
    }
}
