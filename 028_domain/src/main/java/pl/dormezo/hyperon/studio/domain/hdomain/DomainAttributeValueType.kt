package pl.dormezo.hyperon.studio.domain.hdomain

/**
 * What the default value of a domain attribute holds: a literal, or the code of a decision table
 * (parameter) or of a function that gives the value.
 */
enum class DomainAttributeValueType {
    LITERAL,
    PARAMETER,
    FUNCTION
}
