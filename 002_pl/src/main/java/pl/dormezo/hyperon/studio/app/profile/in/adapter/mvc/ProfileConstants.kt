/*
 * Regex for profile codes: digits, uppercase letters, _ or -, e.g. PROFILE_1.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

object ProfileConstants {
    const val CODE_PATTERN = "^[0-9A-Z_-]+$"
}
