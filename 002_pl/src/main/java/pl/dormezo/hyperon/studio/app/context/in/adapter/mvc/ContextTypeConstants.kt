/*
 * Regex matching whole strings of ASCII letters, digits, underscores and hyphens.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

object ContextTypeConstants {
    const val NAME_PATTERN = "^[0-9a-zA-Z_-]+$"
}
