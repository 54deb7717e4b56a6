package pl.dormezo.hyperon.runtime.model;

/**
 * Typ elementu uczestniczącego w wyliczeniach. <br>
 * Definiuje, z jakiego źródła pochodzi element.
 */
public enum ElementType {
    /**
     * Ordinals follow declaration order; append new sources rather than reorder.
     */
    PARAMETER,
    FUNCTION,
    DOMAIN_OBJECT

}
