/*
 * Delivers each posted event only to handlers subscribed under its exact runtime class, in
 * subscription order; handlers of a superclass are not reached.
 */
package com.github.velmetro.feesh.events

import kotlin.reflect.KClass

object EventBus {
    private val handlers = mutableMapOf<KClass<*>, MutableList<(Any) -> Unit>>()

    fun <T : Any> subscribe(eventClass: KClass<T>, handler: (T) -> Unit) {
        handlers.getOrPut(eventClass) { mutableListOf() } += { handler(eventClass.java.cast(it)) }
    }

    fun post(event: Any) = handlers[event::class]?.forEach { it(event) }
}
