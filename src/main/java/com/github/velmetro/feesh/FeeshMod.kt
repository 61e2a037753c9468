/*
 * Bridges Fabric client callbacks to the mod's own event bus, then starts each feature. At the end
 * of every tick it compares the client's world with the last one seen by identity. Any change,
 * including to or from no world, posts a WorldChangedEvent, and a ClientTickEvent is posted after
 * it. Game messages matching the party pattern and loaded item entities are posted as their own
 * events.
 */
package com.github.velmetro.feesh

import com.github.velmetro.feesh.events.EventBus
import com.github.velmetro.feesh.events.models.*
import com.github.velmetro.feesh.features.chat.PartyChatCommands
import com.github.velmetro.feesh.features.inventory.ThunderBottleProgress
import com.github.velmetro.feesh.features.overlays.*
import com.github.velmetro.feesh.utils.ChatUtils
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.*
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.*
import org.slf4j.LoggerFactory

object FeeshMod : ClientModInitializer {
    val mc = class_310.method_1551()
    val LOGGER = LoggerFactory.getLogger("Feesh")
    private val PARTY_MESSAGE = Regex("Party > (.+?): (.*)")
    private var lastWorld: Any? = null

    override fun onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            if (client.field_1687 !== lastWorld) EventBus.post(WorldChangedEvent())
            lastWorld = client.field_1687
            EventBus.post(ClientTickEvent())
        }
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            PARTY_MESSAGE.matchEntire(ChatUtils.removeFormatting(message.string))?.let { EventBus.post(PartyChatEvent(it.groupValues[1], it.groupValues[2])) }
        }
        ClientEntityEvents.ENTITY_LOAD.register { entity, _ ->
            if (entity is class_1542) EventBus.post(ItemEntitySpawnedEvent(entity))
        }
        ThunderBottleProgress.init()
        PartyChatCommands.init()
        EfficiencyTracker.init()
        FishingProfitTracker.init()
    }
}
