package pl.dormezo.hyperon.studio.domain.commons

/**
 * The kind of change a work session made to an element; the names match the core's operations.
 */
enum class Operation {
    CREATE,
    UPDATE,
    DELETE
}
