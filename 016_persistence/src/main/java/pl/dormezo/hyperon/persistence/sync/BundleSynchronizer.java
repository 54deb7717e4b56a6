package pl.dormezo.hyperon.persistence.sync;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.RefProperty;
import pl.dormezo.hyperon.persistence.model.value.ValueProperty;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Sprawdza różnice pomiędzy dwoma obiektami typu {@link pl.dormezo.hyperon.persistence.model.value.Bundle} i
 * tworzy listę zmian, które należy wykonać, aby jeden obiekt zsynchronizować z drugim.
 *
 * @see #diff(pl.dormezo.hyperon.persistence.model.value.Bundle, pl.dormezo.hyperon.persistence.model.value.Bundle)
 */
public class BundleSynchronizer {

    private static final Logger log = LoggerFactory.getLogger(BundleSynchronizer.class);

    /**
     * Podaje akcje synchronizacji z prev do next.
     */
    public SyncActions diff(Bundle prev, Bundle next) {
        // The flag is read once, so both Bundle dumps, which can be large, are built only when
        // trace logging is on.
        final boolean trace = log.isTraceEnabled();
        if (trace) {
            log.trace("enter diff \n prev={} \n next={}", print(prev), print(next));
        }

        //inicjalizacja
        SyncData prevData = new SyncData(prev);
        SyncData nextData = new SyncData(next);

        if (trace) {
            log.trace("prev data: {}", prevData);
            log.trace("next data: {}", nextData);
        }

        SyncActions sync = new SyncActions();

        //wykonuję operację na encjach w next
        for (EntityProperty ep : nextData.getEntities()) {
            long id = ep.getId();
            //nie ma encji w prev => insert
            if (id == 0 || !prevData.hasEntity(id)) {
                // An id of 0 marks an entity that was never stored. It is always inserted, even if
                // prev also holds an entity with id 0.
                sync.toInsert(ep);
            }
        }

        //wykonuję operacje na encjach w prev+next
        for (EntityProperty prevEntity : prevData.getEntities()) {
            long id = prevEntity.getId();
            // An entity from prev that next does not have by id is deleted. One present in both is
            // updated only when eq reports a difference.
            EntityProperty nextEntity = nextData.getEntity(id);
            if (nextEntity == null) {
                //nie ma encji w next => delete
                sync.toDelete(prevEntity);
            } else {
                //encja jest w prev i next => sprawdzam czy różne
                if (diff(prevEntity, nextEntity)) {
                    sync.toUpdate(prevEntity, nextEntity);
                }
            }
        }

        //dopisuję referencje do encji w next
        for (RefProperty ref : nextData.getRefs()) {
            // References are always added in full, whether or not they changed.
            sync.toRef(ref);
        }

        return sync;
    }

    /**
     * Zwraca true jeśli te dwie struktury są tożsame co do wartości i struktury.
     */
    public boolean eq(EntityProperty p1, EntityProperty p2) {
        //sprawdzenie zgodności tożsamości i typu
        if (p1.getId() != p2.getId() || !p1.getType().equals(p2.getType())) {
            // Callers must pass the same entity from both sides. A different id or type is a
            // programming error, not a difference.
            throw new HyperonRuntimeException("assert failed: incompatible entities, p1=" + p1 + ", p2=" + p2);
        }

        //porównanie właściciela
        if (p1.getOwnerId() != p2.getOwnerId()) {
            return false;
        }

        //porównanie nazwy
        if (!p1.getName().equals(p2.getName())) {
            return false;
        }

        //porównanie wartości props (tylko simple type, własności typu compound są pomijane)
        EntityType et = p1.getType().getCompoundType();
        // Only simple-type properties are compared, so a change inside a nested compound entity
        // does not mark its parent as changed.
        for (Map.Entry<String, PropertyDef> e : et.getProps().entrySet()) {
            String propName = e.getKey();
            PropertyDef pd = e.getValue();
            if (pd.isSimpleType()) {
                ValueProperty v1 = p1.getValue(propName);
                ValueProperty v2 = p2.getValue(propName);
                if (diff(v1, v2)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Zwraca true jeśli te dwie struktury różnią się między sobą co do wartości i struktury.
     */
    private boolean diff(EntityProperty p1, EntityProperty p2) {
        return !eq(p1, p2);
    }

    /**
     * Zwraca true jeśli wartości są tożsame.
     * Pustymi wartościami są '' i null.
     */
    public boolean eq(ValueProperty v1, ValueProperty v2) {
        // Empty and null values count as equal. For example, '' vs null gives true, and '' vs 'x'
        // gives false.
        if (isEmpty(v1)) {
            return isEmpty(v2);
        } else if (isEmpty(v2)) {
            return isEmpty(v1);
        }

        ValueHolder h1 = v1.getValue();
        ValueHolder h2 = v2.getValue();
        // Non-empty values are equal when compareTo returns 0, not by equals.
        return h1.compareTo(h2) == 0;
    }

    /**
     * Brakujące wartości traktowane są jako null. Pustym wartości jest '' i null.
     */
    private boolean isEmpty(ValueProperty v) {
        ValueHolder holder = v != null ? v.getHolder() : null;
        // The checks short-circuit in this order, so each later call runs only on a non-null
        // holder and value.
        return holder == null
                || holder.isNull()
                || holder.getValue() == null
                || holder.getString().length() == 0;
    }

    /**
     * Zwraca true jeśli te dwie struktury różnią się między sobą co do wartości i struktury.
     */
    public boolean diff(ValueProperty v1, ValueProperty v2) {
        return !eq(v1, v2);
    }


    private String print(Bundle b) {
        return b != null ? b.print() : null;
    }

}
