package pl.dormezo.hyperon.persistence.helper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.dormezo.hyperon.persistence.dao.Tuple;
import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;

/**
 * Working set of a bundle load: entities read from the text (propMap), rows read from the tables
 * (tupleMap) and the merged entities (result), all keyed by entity id and kept in reading order.
 */
public class BundleData {

    private final Map<Long, EntityProperty> propMap = new LinkedHashMap<>();
    private final Map<Long, Tuple> tupleMap = new LinkedHashMap<>();
    private final Map<Long, EntityProperty> result = new LinkedHashMap<>();

    public void add(EntityProperty ep) {
        propMap.put(ep.getId(), ep);
    }

    public void add(Tuple t) {
        tupleMap.put(t.getId(), t);
    }

    public Map<Long, EntityProperty> getPropMap() {
        return propMap;
    }

    public Map<Long, Tuple> getTupleMap() {
        return tupleMap;
    }

    public Map<Long, EntityProperty> getResult() {
        return result;
    }

    /**
     * Merged entities owned by ownerId under the collection name, in reading order.
     */
    public List<EntityProperty> findCollectionElements(long ownerId, String name) {
        List<EntityProperty> list = new ArrayList<>();
        for (EntityProperty ep : result.values()) {
            if (ep.getOwnerId() == ownerId && Objects.equals(name, ep.getName())) {
                list.add(ep);
            }
        }
        return list;
    }

    /**
     * The merged entity of the type owned by ownerId under the property name, or null.
     */
    public EntityProperty findEntityProperty(long ownerId, EntityType type, String name) {
        for (EntityProperty ep : result.values()) {
            if (ep.getOwnerId() == ownerId && Objects.equals(name, ep.getName())
                    && Objects.equals(type.getName(), ep.getTypeCode())) {
                return ep;
            }
        }
        return null;
    }

    /**
     * A copy of the named simple value that the merged entity ownerId holds, or null when the
     * entity or the value is absent. The copy takes the place of the entity's own field.
     */
    public Property findSimpleProperty(long ownerId, String ownerName, String typeName, String simpleType, String name) {
        EntityProperty owner = result.get(ownerId);
        if (owner == null) {
            return null;
        }
        Property field = owner.getProp(name);
        if (field == null || !field.isValue()) {
            return null;
        }
        return field.deepcopy(false);
    }
}
