/*
 * Keeps shared string literals and standard Base64 encode and decode helpers.
 */
package pl.dormezo.hyperon.studio.common.util

import java.util.Base64

object StringUtils {
    const val EMPTY = ""
    const val BLANK = " "
    const val COMMA = ","
    const val NEW_LINE = "\n"

    /**
     * Both helpers use UTF-8 and the basic alphabet; malformed input makes decoding throw
     * IllegalArgumentException.
     */
    fun base64Decode(encoded: String) = String(Base64.getDecoder().decode(encoded))
    fun base64Encode(plainText: String) = String(Base64.getEncoder().encode(plainText.toByteArray()))
}
