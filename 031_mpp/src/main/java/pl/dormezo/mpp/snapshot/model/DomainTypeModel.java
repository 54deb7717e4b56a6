package pl.dormezo.mpp.snapshot.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A domain type with its collections by code.
 */
public class DomainTypeModel {

    private final String code;
    private final boolean root;
    private final Map<String, DomainCollectionModel> collections = new LinkedHashMap<>();

    public DomainTypeModel(String code, boolean root) {
        this.code = code;
        this.root = root;
    }

    public String getCode() {
        return code;
    }

    public boolean isRoot() {
        return root;
    }

    public void addCollection(DomainCollectionModel collection) {
        collections.put(collection.getCode(), collection);
    }

    /**
     * The collection of the given code; a type that does not define it fails, because an element
     * can only be in a collection of its parent's type.
     */
    public DomainCollectionModel getCollection(String collectionCode) {
        DomainCollectionModel collection = collections.get(collectionCode);
        if (collection == null) {
            throw new IllegalStateException("domain type " + code + " has no collection " + collectionCode);
        }
        return collection;
    }

    public Map<String, DomainCollectionModel> getCollections() {
        return Collections.unmodifiableMap(collections);
    }
}
