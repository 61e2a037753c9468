/*
 * Registers an exact-match client command: its action runs and the command is kept from the
 * server, while any other command passes.
 */
package com.github.velmetro.feesh.utils

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents

object RegisterUtils {
    fun command(name: String, action: () -> Unit) = ClientSendMessageEvents.ALLOW_COMMAND.register { command ->
        if (command == name) action()
        command != name
    }
}
