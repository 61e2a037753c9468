/*
 * Answers "!feesh" commands seen in party chat by replying in party chat with figures from the
 * efficiency and fishing profit tracker helpers, and prints a local help list through a registered
 * command. init subscribes three handlers: the party chat handler parses a command and answers it,
 * the tick handler sends a reply that was held back, and the world-change handler clears pending
 * state. These handlers share three mutable fields: a cooldown deadline, one pending reply and
 * that reply's send time. Nothing responds until init has run.
 */
package com.github.velmetro.feesh.features.chat

import com.github.velmetro.feesh.FeeshMod
import com.github.velmetro.feesh.events.EventBus
import com.github.velmetro.feesh.events.models.ClientTickEvent
import com.github.velmetro.feesh.events.models.PartyChatEvent
import com.github.velmetro.feesh.events.models.WorldChangedEvent
import com.github.velmetro.feesh.features.overlays.EfficiencyTrackerPartyCommands
import com.github.velmetro.feesh.features.overlays.FishingProfitTrackerPartyCommands
import com.github.velmetro.feesh.features.overlays.base.TrackerViewMode
import com.github.velmetro.feesh.settings.categories.Chat
import com.github.velmetro.feesh.utils.ChatUtils
import com.github.velmetro.feesh.utils.PlayerUtils
import com.github.velmetro.feesh.utils.RegisterUtils
import com.github.velmetro.feesh.utils.WorldUtils
import com.github.velmetro.feesh.utils.enums.ColorCodes

import java.util.Locale

/**
 * Party chat helpers for querying supported tracker data.
 */
object PartyChatCommands {
    private const val COMMAND_PREFIX = "!feesh"
    /**
     * Once a reply is produced, any command arriving within the next 4000 ms is refused with a
     * local notice.
     */
    private const val RESPONSE_COOLDOWN_MS = 4000L
    /**
     * A reply to the local player's own command waits 1000 ms and is then sent from the tick
     * handler.
     */
    private const val OWN_COMMAND_RESPONSE_DELAY_MS = 1000L
    const val HELP_COMMAND_NAME = "feeshPartyCommandsHelp"

    /**
     * Matches the whole unformatted message, ignoring case; "args" takes everything after the
     * prefix and at least one whitespace, so "!FEESH profit top1" gives "profit top1". "!feeshx"
     * passes the prefix check but fails here.
     */
    private val COMMAND_PATTERN = Regex("^!feesh\\s+(?<args>.+)$", RegexOption.IGNORE_CASE)

    /**
     * Epoch milliseconds; 0 means no cooldown is active.
     */
    private var cooldownUntil = 0L
    /**
     * Holds at most one pending reply, and a newer one replaces an older one that has not been
     * sent.
     */
    private var scheduledMessage: String? = null
    private var scheduledMessageSendAt = 0L

    /**
     * Printed by showHelp, so it should match the branches of the when in onPartyChat.
     */
    private val COMMANDS_LINES = listOf(
        "${ColorCodes.AQUA}!feesh profit ${ColorCodes.GRAY}- profit for Fishing profit tracker [Session]",
        "${ColorCodes.AQUA}!feesh profittotal ${ColorCodes.GRAY}- profit for Fishing profit tracker [Total]",
        "${ColorCodes.AQUA}!feesh profit top1 ${ColorCodes.GRAY}- top profit item for Fishing profit tracker [Session]",
        "${ColorCodes.AQUA}!feesh profittotal top1 ${ColorCodes.GRAY}- top profit item for Fishing profit tracker [Total]",
        "${ColorCodes.AQUA}!feesh profit <item name> ${ColorCodes.GRAY}- first match by full/partial item name for Fishing profit tracker [Session]",
        "${ColorCodes.AQUA}!feesh profittotal <item name> ${ColorCodes.GRAY}- first match by full/partial item name for Fishing profit tracker [Total]",
        "${ColorCodes.AQUA}!feesh c/h ${ColorCodes.GRAY}or ${ColorCodes.AQUA}!feesh catches/h ${ColorCodes.GRAY}- catches/h from Efficiency tracker or Fishing profit tracker [Session]",
        "${ColorCodes.AQUA}!feesh sc/h ${ColorCodes.GRAY}- sea creatures/h from Efficiency tracker"
    )

    fun init() {
        EventBus.subscribe(PartyChatEvent::class) { event -> onPartyChat(event) }
        EventBus.subscribe(ClientTickEvent::class) { event -> onClientTick(event) }
        EventBus.subscribe(WorldChangedEvent::class) { event -> onWorldChanged(event) }

        RegisterUtils.command(HELP_COMMAND_NAME) { showHelp() }
    }

    private fun showHelp() {
        val chatBreak = "${ColorCodes.GRAY}${ChatUtils.getChatBreak("-")}"

        ChatUtils.sendLocalChat(chatBreak)
        ChatUtils.sendLocalChat(
            "${ColorCodes.WHITE}Possible ${ColorCodes.AQUA}!feesh ${ColorCodes.WHITE}party chat commands:",
            true
        )
        COMMANDS_LINES.forEach { line ->
            ChatUtils.sendLocalChat(line)
        }
        ChatUtils.sendLocalChat(chatBreak)
    }

    private fun onPartyChat(event: PartyChatEvent) {
        try {
            if (!WorldUtils.isInSkyblock()) return
            if (!Chat.enablePartyCommands) return
            // These checks are silent, and the prefix test uses the raw payload before formatting
            // is removed.
            if (!event.messagePayload.startsWith(COMMAND_PREFIX, ignoreCase = true)) return

            val now = System.currentTimeMillis()
            // The refusal appears only locally, and only for messages that start with the prefix.
            if (now < cooldownUntil) {
                ChatUtils.sendLocalChat("${ColorCodes.RED}Responding to the party chat command is on cooldown.")
                return
            }

            val commandMessage = ChatUtils.removeFormatting(event.messagePayload).trim()
            val match = COMMAND_PATTERN.matchEntire(commandMessage) ?: return

            val args = match.groups["args"]?.value?.trim() ?: return
            val normalizedArgs = args.lowercase(Locale.ROOT)
            // Exact forms are tested before the item-name forms, so "profit top1" asks for the top
            // item rather than searching for "top1". The item name comes from args in its original
            // case, taken after the first space and trimmed, so "profit  Sponge" searches
            // "Sponge".
            val chatMessage = when {
                // Falls back to the profit tracker when the efficiency helper returns null.
                normalizedArgs == "c/h" || normalizedArgs == "catches/h" ->
                    EfficiencyTrackerPartyCommands.getCatchesPerHourChatMessage()
                        ?: FishingProfitTrackerPartyCommands.getCatchesPerHourChatMessage()
                normalizedArgs == "sc/h" -> EfficiencyTrackerPartyCommands.getSeaCreaturesPerHourChatMessage()
                normalizedArgs == "profit" -> FishingProfitTrackerPartyCommands.getProfitChatMessage(TrackerViewMode.SESSION)
                normalizedArgs == "profittotal" -> FishingProfitTrackerPartyCommands.getProfitChatMessage(TrackerViewMode.TOTAL)
                normalizedArgs == "profit top1" -> FishingProfitTrackerPartyCommands.getTopProfitItemChatMessage(TrackerViewMode.SESSION)
                normalizedArgs == "profittotal top1" -> FishingProfitTrackerPartyCommands.getTopProfitItemChatMessage(TrackerViewMode.TOTAL)
                normalizedArgs.startsWith("profittotal ") ->
                    FishingProfitTrackerPartyCommands.getProfitItemChatMessage(
                        TrackerViewMode.TOTAL,
                        args.substringAfter(' ').trim()
                    )
                normalizedArgs.startsWith("profit ") ->
                    FishingProfitTrackerPartyCommands.getProfitItemChatMessage(
                        TrackerViewMode.SESSION,
                        args.substringAfter(' ').trim()
                    )
                else -> return
            } ?: return

            // The cooldown starts whether the reply is sent now or deferred.
            cooldownUntil = now + RESPONSE_COOLDOWN_MS
            if (isOwnPartyMessage(event.rankAndPlayer)) {
                scheduledMessage = chatMessage
                scheduledMessageSendAt = now + OWN_COMMAND_RESPONSE_DELAY_MS
                return
            }

            ChatUtils.sendPartyChat(chatMessage)
        } catch (e: Exception) {
            // Prefixes the log line with the file, line and method of the top stack frame, and
            // uses placeholders for blank names; the exception is logged and not rethrown.
            val stackTraceInfo = e.stackTrace.firstOrNull()?.let { element ->
                val file = element.fileName?.takeIf { it.isNotBlank() } ?: "Unknown File"
                val method = element.methodName?.takeIf { it.isNotBlank() } ?: "Unknown Method"
                "Error occurred in $file:${element.lineNumber} in method $method"
            } ?: ""
            FeeshMod.LOGGER.error("[Feesh] $stackTraceInfo - Failed to process party chat command", e)
        }
    }

    private fun onClientTick(event: ClientTickEvent) {
        val message = scheduledMessage ?: return
        // When the deadline has not passed, the message stays pending until a later tick.
        if (System.currentTimeMillis() < scheduledMessageSendAt) return

        // Cleared before the Skyblock check, so a reply that falls due outside Skyblock is
        // dropped, not retried.
        scheduledMessage = null
        if (!WorldUtils.isInSkyblock()) return

        ChatUtils.sendPartyChat(message)
    }

    private fun onWorldChanged(event: WorldChangedEvent) {
        // After a world change, the cooldown is lifted and any pending reply is discarded.
        cooldownUntil = 0L
        scheduledMessage = null
        scheduledMessageSendAt = 0L
    }

    // True when the sender part of the party message contains the local player's name.
    private fun isOwnPartyMessage(rankAndPlayer: String): Boolean {
        val me = PlayerUtils.getUnformattedName()
        if (me.isNullOrEmpty()) return false
        // This is a substring test, so "Bobby" also counts as the local player "Bob".
        return ChatUtils.removeFormatting(rankAndPlayer).contains(me)
    }
}
