/*
 * Converts between sandbox entities with their attributes and the BundleDef persistence
 * definition, in both directions. createDef feeds each sandbox entity and then its attributes into
 * one DefinitionBuilder, so every attribute call applies to the entity opened just before it.
 * createSandbox turns each entity type of a definition, and then the definition itself as the
 * root, into a sandbox entity. It derives each attribute's binding (NO, GENERIC, YES or DB_COLUMN)
 * from transience and the tuple mapping. The class keeps no state between calls.
 */
package pl.dormezo.hyperon.persistence.sandbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.persistence.config.DefinitionBuilder;
import pl.dormezo.hyperon.persistence.dao.TupleDef;
import pl.dormezo.hyperon.persistence.dao.TuplePropertyDef;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.EntityTypeState;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;

public class SandboxConverter {

    public BundleDef createDef(GmoSandbox sandbox) {
        return createDef(sandbox.getEntities());
    }

    public BundleDef createDef(Collection<GmoSandboxEntity> sandboxEntities) {
        DefinitionBuilder builder = new DefinitionBuilder();
        for (GmoSandboxEntity entity : sandboxEntities) {
            // startEntity must run first, because the description, persistence and attribute calls
            // that follow apply to the entity it opened.
            builder.startEntity(entity.getName(), entity.getTableName(), entity.isRoot());
            builder.setEntityDescription(entity.getDesc());
            builder.setEntityPersistence(entity.isPersistent() ?
                    EntityTypeState.PERSISTENT : EntityTypeState.TRANSIENT);
            for (GmoSandboxAttribute attr : entity.getAttributes()) {
                String type = attr.getType();
                builder.setAttr(attr.getName(), attr.isCollection(), type);
                // Only single-valued, simple-typed attributes flagged for column mapping get a
                // column; a flagged collection gets none.
                if (attr.isColumnMapping() && attr.isSimpleType() && !attr.isCollection()) {
                    // An attribute named "premium" with no column name of its own maps to a column
                    // named "premium".
                    builder.setColumnMapping(columnName(attr), type, attr.getName());
                }
                builder.setAttrDescription(attr.getName(), attr.getDescription());
                builder.setAttrPersistence(attr.getName(), attr.getPersistentState());
            }
        }
        return builder.build();
    }

    public GmoSandbox createSandbox(BundleDef def) {
        // A sandbox built without an explicit id gets id 0.
        return createSandbox(def, 0);
    }

    public GmoSandbox createSandbox(BundleDef def, int sandboxId) {
        List<GmoSandboxEntity> entities = new ArrayList<>();
        for (EntityType type : def.getAllEntityTypes()) {
            String name = type.getName();
            TupleDef mapping = def.getTupleDef(name);
            GmoSandboxEntity entity = createSandboxEntity(type, mapping);
            entities.add(entity);
        }
        // The bundle definition itself is passed as an entity type, paired with the root tuple
        // definition, and this root entity is appended after all types from getAllEntityTypes.
        GmoSandboxEntity root = createSandboxEntity(def, def.getRootTupleDef());
        entities.add(root);
        return new GmoSandbox(sandboxId, entities);
    }

    private GmoSandboxEntity createSandboxEntity(EntityType type, TupleDef mapping) {
        // A type without a tuple definition gets a null table name, and the null mapping is also
        // passed on to decide each attribute's binding.
        String tableName = mapping != null ? mapping.getTableName() : null;
        GmoSandboxEntity entity = new GmoSandboxEntity(0, type.getName(), type.getDescription(),
                tableName, type.isRoot());
        for (Map.Entry<String, PropertyDef> entry : type.getProps().entrySet()) {
            String attrName = entry.getKey();
            PropertyDef attrDef = entry.getValue();
            GmoSandboxAttribute attr = createSandboxAttr(type, attrName, attrDef, mapping);
            entity.addAttribute(attr);
        }
        return entity;
    }

    private GmoSandboxAttribute createSandboxAttr(EntityType type, String attrName,
                                                  PropertyDef attrDef, TupleDef mapping) {
        GmoSandboxAttribute attr = new GmoSandboxAttribute();
        String attrType = attrDef.getType().getCode();
        attr.setName(attrName);
        attr.setDescription(attrDef.getDescription());
        // The type code goes to the simple type or the entity type, depending on the property
        // kind, and the other field stays null.
        attr.setSimpleType(attrDef.isSimpleType() ? attrType : null);
        attr.setEntityType(attrDef.isEntityType() ? attrType : null);
        attr.setCollection(attrDef.isCollection());
        // Transience of the property or of its whole type overrides any mapping, so the binding is
        // NO.
        if (attrDef.isTransient() || type.isTransient()) {
            attr.setGmoBinding(SandboxAttrGmoPersistence.NO.name());
        } else {
            if (mapping == null) {
                // With no tuple mapping, simple-typed attributes become GENERIC and all others
                // YES.
                attr.setGmoBinding(attr.isSimpleType() ?
                        SandboxAttrGmoPersistence.GENERIC.name() :
                        SandboxAttrGmoPersistence.YES.name());
            } else {
                TuplePropertyDef collMapping = mapping.getProperty(attrName);
                // Entity references and collections are always YES, even if the mapping lists
                // their name. A scalar such as "premium" that the mapping lists under column
                // "PREM" becomes DB_COLUMN with column name "PREM", and an unlisted one becomes
                // GENERIC.
                if (attrDef.isEntityType() || attrDef.isCollection()) {
                    attr.setGmoBinding(SandboxAttrGmoPersistence.YES.name());
                } else if (collMapping != null) {
                    attr.setColumnMapping(true);
                    attr.setColumnName(collMapping.getColumn());
                    attr.setGmoBinding(SandboxAttrGmoPersistence.DB_COLUMN.name());
                } else {
                    attr.setGmoBinding(SandboxAttrGmoPersistence.GENERIC.name());
                }
            }
        }
        return attr;
    }

    private String columnName(GmoSandboxAttribute attr) {
        return attr.getColumnName() != null ? attr.getColumnName() : attr.getName();
    }
}
