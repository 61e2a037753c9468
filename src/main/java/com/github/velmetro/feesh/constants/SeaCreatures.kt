/*
 * Declares one shared string constant naming a Crimson Isle lava type.
 */
package com.github.velmetro.feesh.constants

const val TYPE_CRIMSON_ISLE_LAVA = "CRIMSON_ISLE_LAVA"
