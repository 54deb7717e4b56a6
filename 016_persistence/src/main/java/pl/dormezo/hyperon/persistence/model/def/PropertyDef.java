package pl.dormezo.hyperon.persistence.model.def;

import java.io.Serializable;

import pl.dormezo.hyperon.persistence.model.value.CollectionProperty;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.persistence.model.value.ValueProperty;

/**
 * Definition of one attribute of an entity type: its type, whether it is a collection, its
 * description and its persistence state.
 */
public class PropertyDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final TypeDef type;
    private final boolean collection;
    private String description;
    private EntityTypeState state = EntityTypeState.PERSISTENT;

    public PropertyDef(String name, TypeDef type, boolean collection) {
        this.name = name;
        this.type = type;
        this.collection = collection;
    }

    public String getName() {
        return name;
    }

    public TypeDef getType() {
        return type;
    }

    public boolean isCollection() {
        return collection;
    }

    public boolean isEntityType() {
        return type.isCompound();
    }

    public boolean isSimpleType() {
        return !type.isCompound();
    }

    /**
     * Null for an entity-typed attribute.
     */
    public String getSimpleType() {
        return type.getSimpleType();
    }

    /**
     * Null for a simple-typed attribute.
     */
    public EntityType getEntityType() {
        return type.getCompoundType();
    }

    /**
     * Definition of one element: for a collection the same attribute without the collection flag,
     * otherwise this definition itself.
     */
    public PropertyDef getComponentDef() {
        if (!collection) {
            return this;
        }
        PropertyDef component = new PropertyDef(name, type, false);
        component.setDescription(description);
        component.setState(state);
        return component;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EntityTypeState getState() {
        return state;
    }

    public void setState(EntityTypeState state) {
        this.state = state != null ? state : EntityTypeState.PERSISTENT;
    }

    public boolean isTransient() {
        return state == EntityTypeState.TRANSIENT;
    }

    /**
     * Creates an empty property of this definition: a collection, an entity or a null value.
     */
    public Property createProperty() {
        if (collection) {
            return new CollectionProperty(type);
        }
        if (isEntityType()) {
            return new EntityProperty(getEntityType());
        }
        return new ValueProperty(getSimpleType(), null);
    }

    @Override
    public String toString() {
        return name + ":" + type + (collection ? "*" : "");
    }
}
