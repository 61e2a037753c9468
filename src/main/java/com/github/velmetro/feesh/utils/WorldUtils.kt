/*
 * Reports Skyblock when the sidebar objective's unformatted title contains "SKYBLOCK", and false
 * with no world or no sidebar.
 */
package com.github.velmetro.feesh.utils

import com.github.velmetro.feesh.FeeshMod
import net.minecraft.class_8646

object WorldUtils {
    fun isInSkyblock() = FeeshMod.mc.field_1687?.method_8428()?.method_1189(class_8646.field_45157)
        ?.let { ChatUtils.removeFormatting(it.method_1114().string).contains("SKYBLOCK") } == true
}
