package com.github.velmetro.feesh.events.models

import net.minecraft.class_1542

/**
 * Event model for when a dropped item entity spawns in the world.
 */
data class ItemEntitySpawnedEvent(
    val itemEntity: class_1542
)
