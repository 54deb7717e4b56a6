/*
 * Holds the role code regex: digits, uppercase letters, underscore, hyphen and dot.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

object RoleConstants {
    @Suppress("ConstPropertyName")
    const val CODE_PATTERN: String = "[0-9A-Z_\\-.]+"
}
