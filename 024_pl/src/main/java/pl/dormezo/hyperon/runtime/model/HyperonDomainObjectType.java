package pl.dormezo.hyperon.runtime.model;

import java.util.List;

/**
 * A collection of a domain type: the place where elements of one type (the collection type) sit
 * under an element of the owning type, or at the root of the profile.
 */
public interface HyperonDomainObjectType {

    int getId();

    /**
     * The collection's code, the token before "[code]" in a path.
     */
    String getCode();

    String getName();

    /**
     * The owning type's code and the collection code, as "TYPE[COLLECTION]".
     */
    String getFullCode();

    /**
     * The code of the owning type; null for a root collection.
     */
    String getTypeCode();

    /**
     * The code of the type of the collection's elements.
     */
    String getCollectionType();

    String getCollectionTypeName();

    boolean isMultiple();

    boolean isRootCollection();

    /**
     * The collections of the elements' type.
     */
    List<HyperonDomainObjectType> getChildrenTypes();

    /**
     * The attributes the elements' type defines.
     */
    List<HyperonAttributeDefinition> getAttributeDefinitions();
}
