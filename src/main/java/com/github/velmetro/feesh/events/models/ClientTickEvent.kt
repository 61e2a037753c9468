/*
 * Payloadless event posted after each client tick ends.
 */
package com.github.velmetro.feesh.events.models

class ClientTickEvent
