package restarter

import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Class that has an ability to be recreated through saved state registry owned by it.
 */
internal interface RestarterOwner : SavedStateRegistryOwner {

    /**
     * Registry the owner exposes for saving and restoring its state across recreation.
     */
    override val savedStateRegistry: SavedStateRegistry
}
