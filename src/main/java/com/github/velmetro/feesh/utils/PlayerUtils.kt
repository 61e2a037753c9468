/*
 * Player lookups that give null or false when there is no player. isNearFishingBobber also needs a
 * cast bobber at a distance of 3 or less.
 */
package com.github.velmetro.feesh.utils

import com.github.velmetro.feesh.FeeshMod
import net.minecraft.class_1297

object PlayerUtils {
    fun getUnformattedName() = FeeshMod.mc.field_1724?.let { ChatUtils.removeFormatting(it.method_5477().string) }

    fun isNearFishingBobber(entity: class_1297) = FeeshMod.mc.field_1724?.field_7513?.let { entity.method_5739(it) <= 3f } == true
}
