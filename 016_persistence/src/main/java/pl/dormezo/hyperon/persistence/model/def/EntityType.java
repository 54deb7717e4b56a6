/*
 * Entity type as a compound type definition: its attribute definitions keyed by name, a root flag,
 * a description and a persistence state. Its name is the inherited type code, and it answers as
 * its own compound type.
 */
package pl.dormezo.hyperon.persistence.model.def;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Compound type: a named set of attribute definitions in declaration order.
 */
public class EntityType extends TypeDef {

    private static final long serialVersionUID = 1L;

    /**
     * Putting a name already present replaces its definition but keeps its first position in the
     * order.
     */
    private final Map<String, PropertyDef> props = new LinkedHashMap<>();
    private final boolean root;
    private String description;
    private EntityTypeState state = EntityTypeState.PERSISTENT;

    public EntityType(String name, boolean root) {
        super(name);
        this.root = root;
    }

    public String getName() {
        return code;
    }

    @Override
    public boolean isCompound() {
        return true;
    }

    /**
     * Returning itself lets PropertyDef.getEntityType and similar callers treat any compound
     * TypeDef as an EntityType.
     */
    @Override
    public EntityType getCompoundType() {
        return this;
    }

    public boolean isRoot() {
        return root;
    }

    /**
     * Live map in declaration order.
     */
    public Map<String, PropertyDef> getProps() {
        return props;
    }

    /**
     * Null when the type has no attribute of that name.
     */
    public PropertyDef getProp(String name) {
        return props.get(name);
    }

    public EntityType addProp(PropertyDef prop) {
        props.put(prop.getName(), prop);
        return this;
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
        // Null falls back to PERSISTENT, so isTransient is true only after TRANSIENT is set.
        this.state = state != null ? state : EntityTypeState.PERSISTENT;
    }

    public boolean isTransient() {
        return state == EntityTypeState.TRANSIENT;
    }
}
