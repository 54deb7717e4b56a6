/*
 * Supplies random UUIDs as lowercase, hyphenated 36-character strings.
 */
package pl.dormezo.hyperon.studio.common.util

import java.util.UUID

object UuidProvider {
    fun get(): String = UUID.randomUUID().toString()
}
