package pl.dormezo.hyperon.studio.domain.commons

/**
 * The state of a work session and of the changes recorded in it.
 */
enum class Status {
    OPEN,
    REJECTED,
    PUBLISHED
}
