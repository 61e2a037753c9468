/*
 * Chat helpers: one strips § formatting codes, one builds separator lines of 53 repeats, and two
 * send messages to local chat or party chat. Both senders do nothing without a player.
 */
package com.github.velmetro.feesh.utils

import com.github.velmetro.feesh.FeeshMod
import com.github.velmetro.feesh.utils.enums.ColorCodes
import net.minecraft.class_2561

object ChatUtils {
    private const val CHAT_LINE_LENGTH = 53

    /**
     * Drops each § and the character after it, so "§bHi" becomes "Hi".
     */
    fun removeFormatting(text: String) = text.replace(Regex("§."), "")

    fun getChatBreak(separator: String) = separator.repeat(CHAT_LINE_LENGTH)

    fun sendLocalChat(message: String, withTag: Boolean = false) {
        val text = if (withTag) "${ColorCodes.AQUA}[Feesh] $message" else message
        FeeshMod.mc.field_1724?.method_7353(class_2561.method_43470(text), false)
    }

    fun sendPartyChat(message: String) = FeeshMod.mc.field_1724?.field_3944?.method_45730("pc $message")
}
