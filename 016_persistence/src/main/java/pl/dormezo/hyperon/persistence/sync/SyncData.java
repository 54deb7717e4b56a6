/*
 * Walks a bundle once and sorts what the walker reports: reference properties into one list,
 * entity properties other than the bundle itself into another, and non-zero entity ids into a map.
 * The constructor does all the filling, and the getters return these same collections rather than
 * copies.
 */
package pl.dormezo.hyperon.persistence.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.persistence.helper.BundleWalker;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.model.value.ElementType;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.RefProperty;

/**
 * Entities (the root excluded) and references of one bundle state, with the entities indexed by
 * id. A null bundle gives empty data.
 */
public class SyncData {

    private final List<EntityProperty> entities = new ArrayList<>();
    /**
     * Entities with id 0 stay in the list but are never indexed, so hasEntity(0) is false. When an
     * id repeats, the map keeps the entity reported last.
     */
    private final Map<Long, EntityProperty> byId = new HashMap<>();
    private final List<RefProperty> refs = new ArrayList<>();

    public SyncData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        BundleWalker.walk(bundle, (p, path, type) -> {
            if (type == ElementType.REF) {
                refs.add(p.asRef());
            } else if (type == ElementType.ENTITY && p != bundle) {
                EntityProperty ep = p.asEntity();
                entities.add(ep);
                if (ep.getId() != 0) {
                    byId.put(ep.getId(), ep);
                }
            }
        }, true);
    }

    public List<EntityProperty> getEntities() {
        return entities;
    }

    public boolean hasEntity(long id) {
        return byId.containsKey(id);
    }

    /**
     * Null when no entity of this state has the id.
     */
    public EntityProperty getEntity(long id) {
        return byId.get(id);
    }

    public List<RefProperty> getRefs() {
        return refs;
    }

    @Override
    public String toString() {
        return "SyncData[#entities=" + entities.size() + ", ids=" + byId.keySet() + ", #refs=" + refs.size() + "]";
    }
}
