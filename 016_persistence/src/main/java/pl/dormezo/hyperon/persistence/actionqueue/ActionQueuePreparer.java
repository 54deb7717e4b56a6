/*
 * Turns a bundle and an earlier snapshot of it into an ActionQueue for one save. It diffs the
 * snapshot against the current bundle, then stamps the bundle with dates, a new revision and, if
 * it is unsaved, a new id. Next it gives fresh ids to inserted entities and their children and
 * marshals the bundle to JSON. Only after that does it build tuples, so the tuples and the JSON
 * carry the same ids and revision. Entities map to tuples through the TupleDef for their type
 * code, and types without a mapping are skipped. Whether a table held rows in the previous
 * revision comes from the stats cache or, failing that, from the optional dao.
 */
package pl.dormezo.hyperon.persistence.actionqueue;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.type.ValueHolder;
import org.springframework.util.CollectionUtils;

import io.oblevik.persistence.cache.DatabaseFetchStatsCache;
import pl.dormezo.hyperon.persistence.dao.DynamicDao;
import pl.dormezo.hyperon.persistence.dao.Tuple;
import pl.dormezo.hyperon.persistence.dao.TupleDef;
import pl.dormezo.hyperon.persistence.dao.TupleProperty;
import pl.dormezo.hyperon.persistence.dao.TuplePropertyDef;
import pl.dormezo.hyperon.persistence.hilo.IdentifierGenerator;
import pl.dormezo.hyperon.persistence.marshaller.BundleMarshaller;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.persistence.model.value.RefProperty;
import pl.dormezo.hyperon.persistence.model.value.ValueProperty;
import pl.dormezo.hyperon.persistence.sync.BundleSynchronizer;
import pl.dormezo.hyperon.persistence.sync.SyncActions;

public class ActionQueuePreparer {

    private static final Logger log = LoggerFactory.getLogger(ActionQueuePreparer.class);

    private final BundleSynchronizer synchronizer = new BundleSynchronizer();

    private final BundleMarshaller marshaller = new BundleMarshaller();

    private final IdentifierGenerator idGenerator;

    private final DatabaseFetchStatsCache statsCache;

    private final DynamicDao dao;

    public ActionQueuePreparer(IdentifierGenerator idGenerator, DatabaseFetchStatsCache statsCache) {
        // Without a dao, wasFetched relies on the stats cache alone.
        this(idGenerator, statsCache, null);
    }

    /**
     * With a dao, a table the stats cache knows nothing about for the previous revision is asked
     * directly whether it holds rows of the bundle.
     */
    public ActionQueuePreparer(IdentifierGenerator idGenerator, DatabaseFetchStatsCache statsCache, DynamicDao dao) {
        this.idGenerator = idGenerator;
        this.statsCache = statsCache;
        this.dao = dao;
    }

    public ActionQueue prepare(Bundle current, Bundle snapshot) {
        if (log.isTraceEnabled()) {
            log.trace("enter prepare, current={}, snapshot={}", current, snapshot);
        }

        // The snapshot goes first and the current bundle second.
        SyncActions diff = synchronizer.diff(snapshot, current);

        return prepare(current, diff);
    }

    private ActionQueue prepare(Bundle bundle, SyncActions sync) {
        // One timestamp serves as either the created date or the updated date for this save.
        Date sysdate = new Date();

        BundleDef def = bundle.getDef();

        ActionQueue queue = new ActionQueue(bundle);
        // The previous revision is the bundle's revision before this save and the next one is one
        // higher. For example, 4 gives 4 -> 5, and the bundle itself is set to 5 before
        // marshalling.
        queue.setPrevRevision(bundle.getRevision());
        queue.setNextRevision(bundle.getRevision() + 1);

        // An unsaved bundle gets its id here, and the create flag also makes wasFetched skip the
        // dao lookup.
        if (bundle.isNotSaved()) {
            bundle.setId(idGenerator.getNextId());
            bundle.setCreated(sysdate);
            queue.setCreate(true);
        } else {
            bundle.setUpdated(sysdate);
        }

        bundle.setRevision(queue.getNextRevision());

        // This is read after the id assignment, so a new bundle's tuples use its fresh id.
        long bundleId = bundle.getId();

        // Ids must exist before setupOwnerId and marshalling run, so that owner links and the JSON
        // both see them.
        generateIdentifiers(sync.getToInsert());
        log.trace("identifiers generated: {}", sync);

        for (Property property : bundle.identitySet().getAll()) {
            property.setupOwnerId();
        }

        // Marshalling happens after the dates, revision and ids are set, so the stored text and
        // its hash reflect this save.
        String json = marshaller.marshall(bundle);

        log.trace("bundle marshalled to: \n{}", json);

        queue.setMarshalledBundle(json);

        // Inserts are queued first, and prepareUpdates may append more inserts after them.
        prepareInserts(sync, def, queue, bundleId);

        prepareUpdates(sync, def, queue, bundleId);

        prepareDeletes(sync, def, queue, bundleId);

        // References are passed through as they are, with no tuple mapping.
        for (RefProperty ref : sync.getRefs()) {
            queue.toRef(ref);
        }

        return queue;
    }

    private void prepareDeletes(SyncActions sync, BundleDef def, ActionQueue queue, long bundleId) {
        for (EntityProperty property : sync.getToDelete()) {

            String typeName = property.getTypeCode();
            TupleDef mapping = def.getTupleDef(typeName);

            // Entities whose type has no mapping produce no delete.
            if (mapping != null) {
                // fillTuple adds one entry per mapped field even when the value is null, so an
                // empty property list points to a mapping without fields.
                Tuple tuple = createFrom(mapping, property, bundleId);

                // tuples with data are deleted only if they were fetched in the previous revision
                if (CollectionUtils.isEmpty(tuple.getProperties()) || wasFetched(queue, mapping, bundleId)) {
                    log.trace("entity to delete {} :: found mapping - {}", typeName, mapping);
                    queue.toDelete(tuple);
                }
            }
        }
    }

    private void prepareUpdates(SyncActions sync, BundleDef def, ActionQueue queue, long bundleId) {
        for (EntityProperty property : sync.getToUpdate()) {

            String typeName = property.getTypeCode();
            TupleDef mapping = def.getTupleDef(typeName);

            if (mapping != null) {
                Tuple tuple = createFrom(mapping, property, bundleId);
                // A tuple with fields becomes an update only if its table held rows of the bundle
                // before; otherwise it is inserted.
                if (!CollectionUtils.isEmpty(tuple.getProperties())) {
                    if (wasFetched(queue, mapping, bundleId)) {
                        log.trace("entity to update {} :: found mapping - {}", typeName, mapping);
                        queue.toUpdate(tuple);
                    } else {
                        log.trace("entity to insert(cause - no previous data) {} :: found mapping - {}", typeName, mapping);
                        queue.toInsert(tuple);
                    }
                } else if (wasParentChanged(sync, property)) {
                    log.trace("entity to update(cause - parent change) {} :: found mapping - {}", typeName, mapping);
                    queue.toUpdate(tuple);
                }
            }
        }
    }

    /**
     * True when the mapping's table held rows of the bundle in the previous revision: known from
     * the stats cache, or else read from the table.
     */
    private boolean wasFetched(ActionQueue queue, TupleDef mapping, long bundleId) {
        if (statsCache.containsEntityType(bundleId, queue.getPrevRevision(), mapping.getEntityName())) {
            return true;
        }
        // The checks short-circuit, so a stats-cache hit returns before any dao query, and a new
        // bundle never triggers a query.
        return dao != null && !queue.isCreate() && dao.existsEntity(bundleId, mapping);
    }

    /**
     * True when any previous version with the same entity id had a different owner id than the
     * current one.
     */
    private boolean wasParentChanged(SyncActions sync, EntityProperty property) {
        return sync.getToUpdatePrev().stream()
                .filter(prev -> Objects.equals(prev.getId(), property.getId()))
                .anyMatch(p -> p.getOwnerId() != property.getOwnerId());
    }


    private void prepareInserts(SyncActions sync, BundleDef def, ActionQueue queue, long bundleId) {
        for (EntityProperty property : sync.getToInsert()) {

            String typeName = property.getTypeCode();
            TupleDef mapping = def.getTupleDef(typeName);

            if (mapping != null) {
                log.trace("entity to insert {} :: found mapping - {}", typeName, mapping);

                Tuple tuple = createFrom(mapping, property, bundleId);

                queue.toInsert(tuple);
            }
        }
    }

    private Tuple createFrom(TupleDef mapping, EntityProperty property, long bundleId) {
        // The tuple carries the entity id, the bundle id, the owner id and the owner property
        // name.
        Tuple tuple = new Tuple(mapping, property.getId(), bundleId, property.getOwnerId(), property.getOwnerPropertyName());

        fillTuple(tuple, property);

        return tuple;
    }

    private void fillTuple(Tuple t, EntityProperty p) {
        // The loop goes over the mapping's fields, not the entity's values, so values without a
        // field are ignored and missing values become null.
        List<TuplePropertyDef> tupleFields = t.getDef().getProperties();

        for (TuplePropertyDef field : tupleFields) {
            String propName = field.getPropertyName();

            ValueProperty property = p.getValue(propName);

            ValueHolder value = property != null ? property.getValue() : null;

            t.addProperty(new TupleProperty(field, value));
        }
    }

    private void generateIdentifiers(List<EntityProperty> entities) {
        log.trace("generating identifiers for {} entities", entities.size());

        for (EntityProperty e : entities) {
            // One generator call per entity, in list order.
            long id = idGenerator.getNextId();

            setId(e, id);
        }
    }

    private void setId(EntityProperty e, long id) {
        e.setId(id);

        // Owner ids are set on direct fields and on elements of collection fields, one level deep
        // only.
        for (Property child : e.getFields().values()) {
            child.setOwnerId(id);

            if (child.isCollection()) {
                for (Property elem : child.asCollection()) {
                    elem.setOwnerId(id);
                }
            }
        }
    }

}
