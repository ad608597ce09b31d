package androidx.lifecycle

/**
 * Empty extension functions that give DefaultLifecycleObserver a no-op handler for each of the six
 * lifecycle callbacks. Each handler takes the owner.
 */
fun DefaultLifecycleObserver.onCreate(owner: LifecycleOwner) {}
fun DefaultLifecycleObserver.onStart(owner: LifecycleOwner) {}
fun DefaultLifecycleObserver.onResume(owner: LifecycleOwner) {}
fun DefaultLifecycleObserver.onPause(owner: LifecycleOwner) {}
fun DefaultLifecycleObserver.onStop(owner: LifecycleOwner) {}
fun DefaultLifecycleObserver.onDestroy(owner: LifecycleOwner) {}
