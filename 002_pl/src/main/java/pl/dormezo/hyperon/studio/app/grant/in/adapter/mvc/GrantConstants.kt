/*
 * Holds the grant code pattern: one or more uppercase letters, digits, underscores or hyphens.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

object GrantConstants {
    const val CODE_PATTERN = "^[0-9A-Z_-]+$"
}
