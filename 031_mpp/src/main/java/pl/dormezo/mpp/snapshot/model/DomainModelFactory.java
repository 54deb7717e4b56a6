/*
 * Static helpers that copy a domain type with its collections into a DomainTypeModel, and a cached
 * domain object with its attribute values into a DomainElementModel; neither touches references or
 * children.
 */
package pl.dormezo.mpp.snapshot.model;

import java.util.List;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.imports.xml.domain.DomainType;
import pl.dormezo.mpp.imports.xml.domain.DomainTypeCollection;

/**
 * Builds the domain snapshot models from a domain definition's types and from the cached domain
 * tree.
 */
public final class DomainModelFactory {

    /**
     * Only static methods; no instances.
     */
    private DomainModelFactory() {
    }

    public static DomainTypeModel create(DomainType type) {
        DomainTypeModel model = new DomainTypeModel(type.getCode(), type.isRoot());
        for (DomainTypeCollection collection : type.getCollections()) {
            // Collections are added in the order the type lists them; a repeated code replaces the
            // earlier one in the model's map.
            model.addCollection(new DomainCollectionModel(collection.getCode(), collection.getType(), collection.isMultiple()));
        }
        return model;
    }

    /**
     * An element with its attribute values; its references and children are added by the caller.
     */
    public static DomainElementModel create(HyperonDomainObjectImpl element) {
        DomainElementModel model = new DomainElementModel();
        model.setCode(element.getCode());
        model.setName(element.getName());
        // An object with no type collection gets a null collection code instead of failing.
        model.setCollectionCode(element.getTypeCollection() != null ? element.getTypeCollection().getCode() : null);
        model.setCollectionTypeCode(element.getTypeCode());
        // Type attributes fill attr and dynamic attributes fill localAttr, each with the value
        // getRawValue returns.
        addAttributes(model.getAttr(), element.getAttributes());
        addAttributes(model.getLocalAttr(), element.getDynamicAttributes());
        return model;
    }

    private static void addAttributes(List<DomainAttributeModel> target, List<HyperonDomainAttribute> attributes) {
        for (HyperonDomainAttribute attribute : attributes) {
            target.add(new DomainAttributeModel(attribute.getCode(), attribute.getRawValue()));
        }
    }
}
