/*
 * Draws a small white "B" label over each non-empty slot whose item name contains "bottle",
 * ignoring case. init watches screen setup, and for each screen of the matching kind it attaches
 * an after-render callback that scans that screen's slots on every frame.
 */
package com.github.velmetro.feesh.features.inventory

import com.github.velmetro.feesh.FeeshMod
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.minecraft.class_1703
import net.minecraft.class_1799
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_465

object ThunderBottleProgress {

    fun init() {
        ScreenEvents.AFTER_INIT.register { _, screen, _, _ ->
            if (screen is class_465<*>) {
                ScreenEvents.afterRender(screen).register { scr, context, _, _, _ ->
                    renderBottleIndicators(scr as class_465<*>, context)
                }
            }
        }
    }

    private fun renderBottleIndicators(screen: class_465<*>, context: class_332) {
        // Nothing is drawn if the screen has no handler or the client has no text renderer.
        val handler: class_1703 = screen.method_17577() ?: return
        val textRenderer: class_327 = FeeshMod.mc.field_1772 ?: return

        for (slot in handler.field_7761) {
            val stack: class_1799 = slot.method_7677()
            if (stack.method_7960()) continue

            val itemName = stack.method_7964().string
            if (itemName.contains("bottle", ignoreCase = true)) {
                // The draw position is the screen offset plus the slot offset; the label is then
                // shifted 10 pixels right and 2 down from it.
                val x = screen.field_2776 + slot.field_7873
                val y = screen.field_2800 + slot.field_7872
                // Small "B" indicator drawn over the slot
                context.method_51433(textRenderer, "B", x + 10, y + 2, 0xFFFFFFFF.toInt(), true)
            }
        }
    }
}
