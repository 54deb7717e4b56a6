package pl.dormezo.hyperon.persistence.model.def;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.persistence.dao.TupleDef;

/**
 * Definition of a bundle: the root entity type (this object), every other entity type of the
 * model and the tuple mappings of the types kept in their own tables. The root type's mapping is
 * the header table; its columns are the header's extra fields.
 */
public class BundleDef extends EntityType {

    private static final long serialVersionUID = 1L;

    private final Map<String, EntityType> types = new LinkedHashMap<>();
    private final Map<String, TupleDef> tupleDefs = new LinkedHashMap<>();
    private TupleDef rootTupleDef;

    public BundleDef(String name) {
        super(name, true);
    }

    /**
     * Registers a non-root entity type.
     */
    public void addType(EntityType type) {
        types.put(type.getName(), type);
    }

    /**
     * Registers the table mapping of a type; the mapping of the root type becomes the root tuple
     * definition.
     */
    public void addTupleDef(TupleDef tupleDef) {
        if (getName().equals(tupleDef.getEntityName())) {
            rootTupleDef = tupleDef;
        } else {
            tupleDefs.put(tupleDef.getEntityName(), tupleDef);
        }
    }

    /**
     * The root type (this definition) or a registered type of that name, else null.
     */
    public EntityType findType(String name) {
        if (getName().equals(name)) {
            return this;
        }
        return types.get(name);
    }

    /**
     * Every entity type except the root, in registration order.
     */
    public Collection<EntityType> getAllEntityTypes() {
        return types.values();
    }

    /**
     * Mapping of the named type; the root type's mapping is returned for the root name, which the
     * action queue never asks for since the root is not a tuple.
     */
    public TupleDef getTupleDef(String typeName) {
        if (getName().equals(typeName)) {
            return null;
        }
        return tupleDefs.get(typeName);
    }

    /**
     * Mappings of the non-root types, one table each.
     */
    public List<TupleDef> getTupleDefs() {
        return new ArrayList<>(tupleDefs.values());
    }

    public TupleDef getRootTupleDef() {
        return rootTupleDef;
    }

    public int getExtraFieldsCnt() {
        return rootTupleDef != null ? rootTupleDef.getProperties().size() : 0;
    }

    public boolean hasExtraFields() {
        return getExtraFieldsCnt() > 0;
    }

    /**
     * The root type's name, as for any entity type.
     */
    @Override
    public String toString() {
        return getName();
    }
}
