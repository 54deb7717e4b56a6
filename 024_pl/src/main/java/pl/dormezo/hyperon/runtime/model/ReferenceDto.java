/*
 * Immutable holder of a path, a collection id and a parent collection code, all set once in the
 * constructor and exposed through getters.
 */
package pl.dormezo.hyperon.runtime.model;

public class ReferenceDto {
    private final String path;

    public String getPath() {
        return path;
    }
    
    public int getCollectionId() {
        return collectionId;
    }
    
    public String getParentCollectionCode() {
        return parentCollectionCode;
    }
    
    private final int collectionId;
    private final String parentCollectionCode;

    public ReferenceDto(String path, int collectionId, String parentCollectionCode) {
        this.path = path;
        this.collectionId = collectionId;
        this.parentCollectionCode = parentCollectionCode;
    }
}
