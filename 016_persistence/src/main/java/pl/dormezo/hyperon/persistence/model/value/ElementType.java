package pl.dormezo.hyperon.persistence.model.value;

/**
 * Kind of a node in the property tree.
 */
public enum ElementType {
    VALUE,
    ENTITY,
    COLLECTION,
    REF
}
