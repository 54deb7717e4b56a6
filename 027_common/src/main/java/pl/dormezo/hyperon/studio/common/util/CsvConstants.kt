/*
 * Fixes CSV line breaks to a bare line feed on every platform.
 */
package pl.dormezo.hyperon.studio.common.util

object CsvConstants {
    const val LINE_SEPARATOR = "\n"
}
