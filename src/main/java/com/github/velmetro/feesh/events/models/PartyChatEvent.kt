/*
 * Party chat line split into the sender part and the message text.
 */
package com.github.velmetro.feesh.events.models

data class PartyChatEvent(val rankAndPlayer: String, val messagePayload: String)
