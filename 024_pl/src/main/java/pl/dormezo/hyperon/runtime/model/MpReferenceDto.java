/*
 * Immutable holder of a reference's path, collection id and parent collection code, set once in
 * the constructor and read through getters.
 */
package pl.dormezo.hyperon.runtime.model;

/**
 * reference dto
 *
 */
public class MpReferenceDto {

    private final String path;

    private final int collectionId;

    private final String parentCollectionCode;

    public String getPath() {
        return path;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getParentCollectionCode() {
        return parentCollectionCode;
    }

    public MpReferenceDto(String path, int collectionId, String parentCollectionCode) {
        this.path = path;
        this.collectionId = collectionId;
        this.parentCollectionCode = parentCollectionCode;
    }
}
