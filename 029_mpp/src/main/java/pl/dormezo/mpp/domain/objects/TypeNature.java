package pl.dormezo.mpp.domain.objects;

/**
 * The nature of a domain type: a product type, or a plain (dictionary-like) type.
 */
public enum TypeNature {
    PRODUCT,
    STANDARD
}
