/*
 * Mutable switch for party chat commands, on by default.
 */
package com.github.velmetro.feesh.settings.categories

object Chat {
    var enablePartyCommands = true
}
