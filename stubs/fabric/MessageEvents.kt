// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.message.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2561

object ClientReceiveMessageEvents {
    /**
     * Nothing here fires it; Fabric calls these listeners for each received game message.
     */
    val GAME = Event<Game>()
    fun interface Game { fun onReceiveGameMessage(message: class_2561, overlay: Boolean) }
}

object ClientSendMessageEvents {
    val ALLOW_COMMAND = Event<AllowCommand>()
    fun interface AllowCommand { fun allowSendCommandMessage(command: String): Boolean }
}
