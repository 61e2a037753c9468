// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.screen.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.*

object ScreenEvents {
    val AFTER_INIT = Event<AfterInit>()
    private val afterRender = mutableMapOf<class_437, Event<AfterRender>>()

    // Keeps each screen's event in a map that is never cleared; Fabric stores it on the screen
    // itself.
    fun afterRender(screen: class_437) = afterRender.getOrPut(screen) { Event() }

    fun interface AfterInit { fun afterInit(client: class_310, screen: class_437, scaledWidth: Int, scaledHeight: Int) }

    fun interface AfterRender { fun afterRender(screen: class_437, drawContext: class_332, mouseX: Int, mouseY: Int, tickDelta: Float) }
}
