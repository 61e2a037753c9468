// Stand-in for Minecraft and Fabric Loader: the classes the mod uses; a game client that plays stdin lines as events.
package net.minecraft

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.*
import net.fabricmc.fabric.api.client.message.v1.*
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import kotlin.math.abs

private val client = class_310()

class class_310 {
    @JvmField val field_1772 = class_327()
    @JvmField var field_1724: class_746? = null
    @JvmField var field_1687: class_638? = null

    companion object { @JvmStatic fun method_1551() = client }
}

class class_327

class class_332 {
    fun method_51433(renderer: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean) = println("[draw] $text $x $y ${"%08X".format(color)}")
}

open class class_437

class class_465<T : class_1703>(private val handler: T, @JvmField val field_2776: Int, @JvmField val field_2800: Int) : class_437() { fun method_17577() = handler }

open class class_1703(@JvmField val field_7761: List<class_1735>)

class class_1735(private val stack: class_1799, @JvmField val field_7873: Int, @JvmField val field_7872: Int) { fun method_7677() = stack }

class class_1799(private val name: String, private val count: Int) {
    /**
     * Empty here means an empty name; Minecraft treats a stack as empty when it holds air or a
     * count of zero or less.
     */
    fun method_7960() = name.isEmpty()
    fun method_7964() = class_2561(name)
    fun method_7947() = count
}

class class_2561(val string: String) { companion object { @JvmStatic fun method_43470(text: String) = class_2561(text) } }

open class class_1297(private val x: Double, private val name: String = "") {
    fun method_5477() = class_2561(name)
    /**
     * Distance here is only the gap along x; Minecraft's entity distance uses all three
     * coordinates.
     */
    fun method_5739(other: class_1297) = abs(x - other.x).toFloat()
}

open class class_1309(x: Double, name: String = "") : class_1297(x, name)

class class_1542(private val stack: class_1799, x: Double) : class_1297(x) { fun method_6983() = stack }

class class_1536(x: Double) : class_1297(x)

class class_746(name: String) : class_1309(0.0, name) {
    @JvmField var field_7513: class_1536? = null
    @JvmField val field_3944 = class_634()
    /**
     * Prints the text and ignores overlay, which in Minecraft sends the message to the action bar.
     */
    fun method_7353(message: class_2561, overlay: Boolean) = println("[chat] ${message.string}")
}

/**
 * Prints the command instead of sending it to the server.
 */
class class_634 { fun method_45730(command: String) = println("[server] /$command") }

class class_638(sidebarTitle: String) {
    private val scoreboard = class_269(class_266(class_2561(sidebarTitle)))
    fun method_8428() = scoreboard
}

class class_269(private val sidebar: class_266) { fun method_1189(slot: class_8646) = sidebar.takeIf { slot == class_8646.field_45157 } }

enum class class_8646 { field_45157 }

class class_266(private val displayName: class_2561) { fun method_1114() = displayName }

object GameClient {
    fun start(playerName: String) {
        client.field_1724 = class_746(playerName)
        val entrypoint = Regex("\"value\": \"(.+?)\"").find(javaClass.getResource("/fabric.mod.json")!!.readText())!!
        (Class.forName(entrypoint.groupValues[1]).getField("INSTANCE")[null] as ClientModInitializer).onInitializeClient()
    }

    fun play(line: String) {
        val arg = line.substringAfter(' ', "")
        val player = client.field_1724!!
        when (line.substringBefore(' ')) {
            "world" -> client.field_1687 = class_638(arg)
            "tick" -> ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it.onEndTick(client) }
            "wait" -> Thread.sleep(arg.toLong())
            "chat" -> ClientReceiveMessageEvents.GAME.listeners.forEach { it.onReceiveGameMessage(class_2561(arg), false) }
            "command" -> if (ClientSendMessageEvents.ALLOW_COMMAND.listeners.all { it.allowSendCommandMessage(arg) }) {
                player.field_3944.method_45730(arg)
            }
            "cast" -> player.field_7513 = class_1536(10.0)
            "catch" -> {
                val (name, count) = Regex("(.+?)(?: x(\\d+))?").matchEntire(arg)!!.destructured
                load(class_1542(class_1799(name, count.ifEmpty { "1" }.toInt()), 10.0))
            }
            "seacreature" -> load(class_1309(10.0))
            "screen" -> {
                val screen = class_465(class_1703(arg.split(';').mapIndexed { i, name -> class_1735(class_1799(name, 1), 8 + 18 * i, 18) }), 72, 37)
                ScreenEvents.AFTER_INIT.listeners.forEach { it.afterInit(client, screen, 320, 240) }
                ScreenEvents.afterRender(screen).listeners.forEach { it.afterRender(screen, class_332(), 0, 0, 0f) }
            }
        }
    }

    private fun load(entity: class_1297) = ClientEntityEvents.ENTITY_LOAD.listeners.forEach { it.onLoad(entity, client.field_1687) }
}

fun main(args: Array<String>) {
    GameClient.start(args[0])
    generateSequence(::readlnOrNull).forEach(GameClient::play)
}
