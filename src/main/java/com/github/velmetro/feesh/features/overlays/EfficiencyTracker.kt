/*
 * Counts catches that land near the player's fishing bobber and reports them as hourly rates for
 * party chat replies. Any loaded item entity, or any living entity other than the player, near the
 * bobber is a catch, and the living ones are also sea creatures. A world change resets both
 * counts, and rates give null until the next catch.
 */
package com.github.velmetro.feesh.features.overlays

import com.github.velmetro.feesh.FeeshMod
import com.github.velmetro.feesh.events.EventBus
import com.github.velmetro.feesh.events.models.WorldChangedEvent
import com.github.velmetro.feesh.utils.PlayerUtils
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents
import net.minecraft.*

object EfficiencyTracker {
    private var firstCatchAt = 0L
    var catches = 0
    var seaCreatures = 0

    fun init() {
        EventBus.subscribe(WorldChangedEvent::class) {
            catches = 0
            seaCreatures = 0
        }
        ClientEntityEvents.ENTITY_LOAD.register { entity, _ ->
            val seaCreature = entity is class_1309 && entity !== FeeshMod.mc.field_1724
            if ((seaCreature || entity is class_1542) && PlayerUtils.isNearFishingBobber(entity)) {
                // catches++ returns the old value, so the clock restarts only on the first catch
                // after a reset. A world change leaves firstCatchAt stale, but perHour ignores it
                // until a catch overwrites it.
                if (catches++ == 0) firstCatchAt = System.currentTimeMillis()
                if (seaCreature) seaCreatures++
            }
        }
    }

    fun perHour(count: Int) = if (catches == 0) null else perHour(count, firstCatchAt)
}

/**
 * Gives whole units per hour, floored, with thousands separators: 120 catches 1,800,000 ms after
 * the first give "240". Long arithmetic keeps the product from overflowing, and the elapsed time
 * is floored at 1 ms so the division never hits zero.
 */
fun perHour(count: Int, firstCatchAt: Long) = "%,d".format(count * 3_600_000L / maxOf(1L, System.currentTimeMillis() - firstCatchAt))

object EfficiencyTrackerPartyCommands {
    fun getCatchesPerHourChatMessage() = EfficiencyTracker.perHour(EfficiencyTracker.catches)?.let { "Catches/h: $it (Efficiency tracker)" }

    fun getSeaCreaturesPerHourChatMessage() = EfficiencyTracker.perHour(EfficiencyTracker.seaCreatures)?.let { "Sea creatures/h: $it (Efficiency tracker)" }
}
