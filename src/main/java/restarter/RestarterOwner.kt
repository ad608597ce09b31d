package restarter

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * Class that has an ability to be recreated through saved state registry owned by it.
 */
internal interface RestarterOwner : LifecycleOwner {

    /**
     * Registry the owner exposes for saving and restoring its state across recreation.
     */
    val savedStateRegistry: SavedStateRegistry
}
