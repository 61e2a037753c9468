/*
 * Chooses session or total tracker data; label appears in replies.
 */
package com.github.velmetro.feesh.features.overlays.base

enum class TrackerViewMode(val label: String) { SESSION("Session"), TOTAL("Total") }
