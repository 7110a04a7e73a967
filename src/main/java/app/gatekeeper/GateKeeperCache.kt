/*
 * Caches gate keeper flags in nested concurrent maps, keyed first by app id and then by flag name.
 * Writes replace an app's whole map at once, and reads return a fresh list copied from it.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

internal class GateKeeperCache {
    val gateKeepers: ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>> =
        ConcurrentHashMap()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val map = gateKeepers[appId] ?: return null
        // The list order follows the map's iteration order, not the order given to putGateKeepers.
        val list = ArrayList<GateKeeper>(map.size)
        for (entry in map.entries)
            list.add(entry.value)
        return list
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val map = ConcurrentHashMap<String, GateKeeper>()
        // A later entry with the same name overwrites an earlier one.
        for (gateKeeper in gateKeeperList) map[gateKeeper.name] = gateKeeper

        gateKeepers[appId] = map
    }

}
