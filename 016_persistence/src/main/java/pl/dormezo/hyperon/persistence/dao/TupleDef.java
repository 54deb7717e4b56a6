/*
 * Holds one entity type's table name and its column mappings in the order they were added.
 * DefinitionBuilder fills it, and DefinitionPrinter finds a property's column through the lookup
 * by name.
 */
package pl.dormezo.hyperon.persistence.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.persistence.model.def.EntityType;

/**
 * Table mapping of one entity type: the table name and its mapped columns in order.
 */
public class TupleDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String tableName;
    private final EntityType entityType;
    private final List<TuplePropertyDef> properties = new ArrayList<>();

    public TupleDef(String tableName, EntityType entityType) {
        this.tableName = tableName;
        this.entityType = entityType;
    }

    public String getTableName() {
        return tableName;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public String getEntityName() {
        return entityType.getName();
    }

    public void addProperty(TuplePropertyDef prop) {
        properties.add(prop);
    }

    /**
     * Live list, in column order.
     */
    public List<TuplePropertyDef> getProperties() {
        // The returned list is the internal one, so a caller that changes it changes this mapping.
        return properties;
    }

    public TuplePropertyDef getProperty(int index) {
        return properties.get(index);
    }

    /**
     * Column mapped to the named property, or null.
     */
    public TuplePropertyDef getProperty(String propertyName) {
        // A linear scan that returns the first match. If two columns map the same property, the
        // later one cannot be found by name. A null name matches nothing.
        for (TuplePropertyDef prop : properties) {
            if (prop.getPropertyName().equals(propertyName)) {
                return prop;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "TupleDef[" + tableName + "/" + getEntityName() + " " + properties + "]";
    }
}
