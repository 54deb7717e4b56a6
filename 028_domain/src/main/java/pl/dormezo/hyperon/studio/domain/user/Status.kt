/*
 * Lists user account states: unactivated, active, suspended, closed and external.
 */
package pl.dormezo.hyperon.studio.domain.user

enum class Status {
    NEW_UNACTIVATED,
    ACTIVE,
    SUSPENDED,
    CLOSED,
    EXTERNAL
}
