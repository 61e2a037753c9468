/*
 * Section-sign color codes, whose toString gives the two-character prefix, such as "§b".
 */
package com.github.velmetro.feesh.utils.enums

enum class ColorCodes(private val code: Char) {
    AQUA('b'), GRAY('7'), RED('c'), WHITE('f');

    override fun toString() = "§$code"
}
