/*
 * Describes one domain collection. Its code and name are fixed at construction, while its owning
 * type, element type, flags, child collections and attribute definitions are filled in afterwards
 * through setters and add methods.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.ArrayList;
import java.util.List;

public class HyperonDomainObjectTypeImpl implements HyperonDomainObjectType {

    private final int id;

    private final String code;

    private final String name;

    /**
     * Null for a root collection; getFullCode then uses an empty type part.
     */
    private String typeCode;

    private String collectionType;

    private String collectionTypeName;

    private boolean multiple;

    private boolean rootCollection;

    private final List<HyperonDomainObjectType> childrenTypes = new ArrayList<>();

    private final List<HyperonAttributeDefinition> attributeDefinitions = new ArrayList<>();

    public HyperonDomainObjectTypeImpl(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFullCode() {
        // Builds the TYPE[COLLECTION] token: owning type POLICY and code COVERS give
        // POLICY[COVERS].
        return MpTreeDomain.fullTokenResolver(typeCode != null ? typeCode : "", code);
    }

    @Override
    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public String getCollectionType() {
        return collectionType;
    }

    /**
     * The element type's code and name are always set together.
     */
    public void setCollectionType(String collectionType, String collectionTypeName) {
        this.collectionType = collectionType;
        this.collectionTypeName = collectionTypeName;
    }

    @Override
    public String getCollectionTypeName() {
        return collectionTypeName;
    }

    @Override
    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    @Override
    public boolean isRootCollection() {
        return rootCollection;
    }

    public void setRootCollection(boolean rootCollection) {
        this.rootCollection = rootCollection;
    }

    @Override
    public List<HyperonDomainObjectType> getChildrenTypes() {
        // Returns the live list that addChildType appends to; the same holds for the attribute
        // definitions.
        return childrenTypes;
    }

    public void addChildType(HyperonDomainObjectType type) {
        childrenTypes.add(type);
    }

    @Override
    public List<HyperonAttributeDefinition> getAttributeDefinitions() {
        return attributeDefinitions;
    }

    public void addAttributeDefinition(HyperonAttributeDefinition definition) {
        attributeDefinitions.add(definition);
    }

    @Override
    public String toString() {
        // Prints, for example, "DomainCollection#7[POLICY[COVERS] of COVER, multiple]"; the
        // multiple part is absent when the flag is false.
        return "DomainCollection#" + id + '[' + getFullCode() + " of " + collectionType + (multiple ? ", multiple" : "") + ']';
    }
}
