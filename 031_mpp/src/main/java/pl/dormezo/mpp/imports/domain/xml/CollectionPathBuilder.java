package pl.dormezo.mpp.imports.domain.xml;

/**
 * Builds the path segments of domain collections, in the token form the domain tree keys its
 * types by: "/TYPE[COLLECTION]".
 */
public final class CollectionPathBuilder {

    public static final String PATH_SEPARATOR = "/";
    public static final String ELEMENT_PREFIX = "[";
    public static final String ELEMENT_SUFFIX = "]";

    private CollectionPathBuilder() {
    }

    /**
     * The segment of the collection of the given code whose elements are of the given type, e.g.
     * collection "drivers" of type "DRIVER" gives "/DRIVER[drivers]".
     */
    public static String getCollectionPath(String collectionCode, String collectionTypeCode) {
        return PATH_SEPARATOR + collectionTypeCode + ELEMENT_PREFIX + collectionCode + ELEMENT_SUFFIX;
    }
}
