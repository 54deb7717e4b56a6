package pl.dormezo.hyperon.studio.domain.commons

/**
 * The kinds of element a work session, a region or a test can hold.
 */
enum class ElementType {
    DECISION_TABLE,
    FUNCTION,
    DOMAIN
}
