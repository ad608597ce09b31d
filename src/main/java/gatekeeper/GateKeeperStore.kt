package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {

    /**
     * Outer map is keyed by appId and inner map by gatekeeper name; both are concurrent so reads
     * and saves may run on different threads.
     */
    private val appGateKeepers: ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>> = ConcurrentHashMap()

    //getGateKeepers() for a given appId returns a list of GateKeepers stored in the store
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val gateKeepers = appGateKeepers[appId]
        if (gateKeepers != null){
            // Returns a fresh list, so callers cannot change the stored map. Null means nothing
            // was saved for this appId.
            val values = ArrayList<GateKeeper>(gateKeepers.size)
            for(gateKeeper in gateKeepers.entries){
                values.add(gateKeeper.value)
            }
            return values
        }
        return null
    }

    //saveGateKeepers() for a given appId store a list of GateKeepers in the store
    // for each appId only one set of GateKeepers can be stored
    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>){
        val gateKeepers = ConcurrentHashMap<String, GateKeeper>()
        for (gateKeeper in gateKeeperList){
            // If two entries share a name, the later one wins.
            gateKeepers[gateKeeper.name] = gateKeeper
        }
        // The new map is fully built before this single put, so readers see the old set or the new
        // one, never a partial one.
        appGateKeepers[appId] = gateKeepers
    }
}
