/*
 * Collects entity and attribute declarations through a fluent API and turns them into a BundleDef
 * in build. startEntity makes an entity current, and every later setter applies to it until the
 * next startEntity. An attribute must be declared by setAttr before its description or persistence
 * is set. build works in passes: it finds the single root, creates every entity type, then
 * resolves attribute types and table mappings. Because of this, an attribute may name an entity
 * declared after it.
 */
package pl.dormezo.hyperon.persistence.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.persistence.dao.TupleDef;
import pl.dormezo.hyperon.persistence.dao.TuplePropertyDef;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceMappingException;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.EntityTypeState;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;
import pl.dormezo.hyperon.persistence.model.def.TypeDef;
import pl.dormezo.hyperon.persistence.validation.TablenameValidator;

/**
 * Collects entity and attribute declarations in any order and builds the bundle definition.
 * An attribute type naming a declared entity is compound; any other name is a simple type.
 * Exactly one entity must be the root.
 */
public class DefinitionBuilder {

    /**
     * Kept in declaration order. build creates the types in this order and adds the non-root ones
     * to the bundle in the same order.
     */
    private final List<EntitySpec> entities = new ArrayList<>();
    /**
     * Null until the first startEntity, and current() throws while it is.
     */
    private EntitySpec current;

    public DefinitionBuilder startEntity(String name, String tableName, boolean root) {
        if (name == null || name.trim().isEmpty()) {
            throw new HyperonPersistenceMappingException("Entity name is blank");
        }
        // Names compare case-sensitively, so "Risk" and "risk" count as two different entities.
        for (EntitySpec e : entities) {
            if (e.name.equals(name)) {
                throw new HyperonPersistenceMappingException("Entity declared twice: " + name);
            }
        }
        current = new EntitySpec(name, tableName, root);
        entities.add(current);
        return this;
    }

    public DefinitionBuilder setEntityDescription(String description) {
        current().description = description;
        return this;
    }

    public DefinitionBuilder setEntityPersistence(EntityTypeState state) {
        current().state = state;
        return this;
    }

    /**
     * Declaring the same attribute name again replaces its spec and resets its description and
     * state to defaults. The LinkedHashMap keeps the attribute in its original position.
     */
    public DefinitionBuilder setAttr(String name, boolean collection, String type) {
        if (type == null || type.trim().isEmpty()) {
            throw new HyperonPersistenceMappingException("No type of attribute " + current().name + "." + name);
        }
        current().attrs.put(name, new AttrSpec(name, collection, type));
        return this;
    }

    /**
     * Maps the named attribute of the current entity to a column of the entity's table.
     */
    public DefinitionBuilder setColumnMapping(String column, String type, String attrName) {
        // Nothing is checked here. build later rejects a column whose attribute is unknown, or any
        // columns on an entity without a table.
        current().columns.add(new TuplePropertyDef(column, type, attrName));
        return this;
    }

    public DefinitionBuilder setAttrDescription(String attrName, String description) {
        attr(attrName).description = description;
        return this;
    }

    public DefinitionBuilder setAttrPersistence(String attrName, EntityTypeState state) {
        attr(attrName).state = state;
        return this;
    }

    public BundleDef build() {
        // Example: roots A and B make this throw with "A, B", and an entity list with no root
        // fails right after the loop.
        EntitySpec rootSpec = null;
        for (EntitySpec e : entities) {
            if (e.root) {
                if (rootSpec != null) {
                    throw new HyperonPersistenceMappingException("More than one root entity: " + rootSpec.name + ", " + e.name);
                }
                rootSpec = e;
            }
        }
        if (rootSpec == null) {
            throw new HyperonPersistenceMappingException("No root entity");
        }

        BundleDef def = new BundleDef(rootSpec.name);
        Map<String, EntityType> types = new LinkedHashMap<>();
        for (EntitySpec e : entities) {
            // The root's type is the BundleDef itself. It receives a description and state like
            // the others but is not added to itself as a type.
            EntityType type = e == rootSpec ? def : new EntityType(e.name, false);
            type.setDescription(e.description);
            type.setState(e.state);
            types.put(e.name, type);
            if (type != def) {
                def.addType(type);
            }
        }

        // Second pass: every entity type already exists, so attribute types can refer to entities
        // declared later.
        for (EntitySpec e : entities) {
            EntityType type = types.get(e.name);
            for (AttrSpec a : e.attrs.values()) {
                // Example: type "Risk" with an entity Risk declared resolves to that EntityType
                // and makes the attribute compound. Type "string" becomes new TypeDef("string").
                EntityType compound = types.get(a.type);
                TypeDef attrType = compound != null ? compound : new TypeDef(a.type);
                PropertyDef prop = new PropertyDef(a.name, attrType, a.collection);
                prop.setDescription(a.description);
                prop.setState(a.state);
                type.addProp(prop);
            }
            // A blank table name counts as no table. Column names go through the same name
            // validator as the table name.
            if (e.tableName != null && !e.tableName.trim().isEmpty()) {
                TablenameValidator.validateTableName(e.tableName);
                TupleDef tupleDef = new TupleDef(e.tableName, type);
                for (TuplePropertyDef column : e.columns) {
                    TablenameValidator.validateTableName(column.getColumn());
                    // The check runs against this entity's attribute specs, so a column can only
                    // map an attribute of its own entity.
                    if (!e.attrs.containsKey(column.getPropertyName())) {
                        throw new HyperonPersistenceMappingException("Column " + column.getColumn() + " maps unknown attribute " + e.name + "." + column.getPropertyName());
                    }
                    tupleDef.addProperty(column);
                }
                def.addTupleDef(tupleDef);
            } else if (!e.columns.isEmpty()) {
                throw new HyperonPersistenceMappingException("Column mapping without table in entity " + e.name);
            }
        }
        return def;
    }

    private EntitySpec current() {
        if (current == null) {
            throw new HyperonPersistenceMappingException("No entity started");
        }
        return current;
    }

    private AttrSpec attr(String name) {
        AttrSpec a = current().attrs.get(name);
        if (a == null) {
            throw new HyperonPersistenceMappingException("Unknown attribute " + current.name + "." + name);
        }
        return a;
    }

    /**
     * Mutable record of one entity's declarations. Its state is PERSISTENT until
     * setEntityPersistence changes it.
     */
    private static class EntitySpec {
        private final String name;
        private final String tableName;
        private final boolean root;
        private String description;
        private EntityTypeState state = EntityTypeState.PERSISTENT;
        private final Map<String, AttrSpec> attrs = new LinkedHashMap<>();
        private final List<TuplePropertyDef> columns = new ArrayList<>();

        EntitySpec(String name, String tableName, boolean root) {
            this.name = name;
            this.tableName = tableName;
            this.root = root;
        }
    }

    private static class AttrSpec {
        private final String name;
        private final boolean collection;
        private final String type;
        private String description;
        private EntityTypeState state = EntityTypeState.PERSISTENT;

        AttrSpec(String name, boolean collection, String type) {
            this.name = name;
            this.collection = collection;
            this.type = type;
        }
    }
}
