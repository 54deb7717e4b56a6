package pl.dormezo.mpp.domain.objects;

/**
 * How a domain attribute's value is given: a literal, or the code of a parameter or function.
 */
public enum DomainObjectTypeAttributeValueType {
    LITERAL,
    PARAMETER,
    FUNCTION
}
