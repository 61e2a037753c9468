// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.*

object ClientTickEvents {
    // Nothing here fires it; Fabric runs these listeners after every client tick.
    val END_CLIENT_TICK = Event<EndTick>()
    fun interface EndTick { fun onEndTick(client: class_310) }
}

object ClientEntityEvents {
    val ENTITY_LOAD = Event<Load>()
    fun interface Load { fun onLoad(entity: class_1297, world: class_638?) }
}
