/*
 * Enumerates the element kinds: functions, decision tables and domains.
 */
package pl.dormezo.hyperon.studio.app.security

enum class ElementType {
    FUNCTION,
    DECISION_TABLE,
    DOMAIN
}
