package pl.dormezo.hyperon.studio.domain.domainconfiguration

/**
 * How the value of a configured attribute is read: as it stands, or as the code of a decision table
 * (parameter) or of a function. Names match the engine's raw types.
 */
enum class DomainAttributeType {
    LITERAL,
    PARAMETER,
    FUNCTION
}
