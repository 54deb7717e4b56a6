/*
 * Keeps its own copy of the given map, so later caller changes are not seen; unknown codes give
 * null.
 */
package pl.dormezo.hyperon.studio.app.security.vo

class SystemUserPreferences(preferences: Map<String, String>) {
    private val preferences = preferences.toMap()

    operator fun get(code: String): String? {
        return preferences[code]
    }

    override fun toString(): String {
        return "SystemUserPreferences(preferences=$preferences)"
    }
}
