/*
 * Builds a read-only style summary of a SyncActions result. Inserted and deleted entities are
 * copied into this object's own lists. Each pair of previous and next entity versions is reduced
 * to an EntityDiff that holds only the simple-type values that differ. Value comparison goes
 * through one shared BundleSynchronizer, so a null value and an empty string count as equal.
 * toString gives the three counts and then prints each non-empty list.
 */
package pl.dormezo.hyperon.persistence.sync.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.tordetra.engine.util.Printer;

import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.ValueProperty;
import pl.dormezo.hyperon.persistence.sync.BundleSynchronizer;
import pl.dormezo.hyperon.persistence.sync.SyncActions;

/**
 * Stanowi dyfense dokonany na bundlu, podaje utworzone, zmodyfikowane i usunięte encje.
 */
public class BundleDiff {

    /**
     * Shared by all instances; only its value comparison is used, from the static diff method.
     */
    private static BundleSynchronizer synchronizer = new BundleSynchronizer();

    private final List<EntityProperty> toInsert;
    private final List<EntityProperty> toDelete;
    private final List<EntityDiff> toUpdate;

    /**
     * Konstruuje diff do zwrócenia. Przetwarza listę modyfikacji encji, z dwóch list wstawek dokonuje diffowania i z
     * tego tworzy listę modyfikacji.
     */
    public BundleDiff(final SyncActions sync) {
        // The insert and delete lists are copied into new lists, so later additions to the
        // SyncActions do not appear here.
        toInsert = new ArrayList<>(sync.getToInsert());
        toDelete = new ArrayList<>(sync.getToDelete());
        // Previous and next versions are matched by position, so both SyncActions lists must be
        // filled in the same order.
        toUpdate = toEntityDiff(sync.getToUpdatePrev(), sync.getToUpdate());
    }

    private List<EntityDiff> toEntityDiff(List<EntityProperty> prevList, List<EntityProperty> nextList) {
        // The loop size comes from the previous list. A shorter next list makes get throw
        // IndexOutOfBoundsException, and extra next entries are ignored.
        int size = prevList.size();
        List<EntityDiff> diffList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            EntityProperty prev = prevList.get(i);
            EntityProperty next = nextList.get(i);
            diffList.add(diff(prev, next));
        }
        return diffList;
    }

    //porównuje dwie instancje (tylko własności typu simple)
    private static EntityDiff diff(EntityProperty prev, EntityProperty next) {
        // Properties are taken from the previous entity's type only; BundleSynchronizer.eq throws
        // on a type or id mismatch before its diff records an update.
        EntityType def = prev.getType().getCompoundType();
        // The result carries the previous id and is returned even when no value differs. For
        // example, an entity whose only change is its name or owner yields an EntityDiff with no
        // values.
        EntityDiff result = new EntityDiff(def, prev.getId());

        for (Map.Entry<String, PropertyDef> e : def.getProps().entrySet()) {
            String propName = e.getKey();
            PropertyDef propDef = e.getValue();

            // Compound-type properties are skipped, matching the comparison that decided the
            // entity needed an update.
            if (propDef.isSimpleType()) {
                ValueProperty v1 = prev.getValue(propName);
                ValueProperty v2 = next.getValue(propName);
                // A missing, null or empty-string value counts as empty, so changing '' to null
                // records nothing.
                if (synchronizer.diff(v1, v2)) {
                    result.addValueDiff(propDef, propName, v1, v2);
                }
            }
        }

        return result;
    }

    /**
     * Pobiera obiekty, które zostaną wstawione w bazę.
     */
    public List<EntityProperty> getEntitiesToInsert() {
        // Returns the internal list itself, so changes made by the caller alter this diff.
        return toInsert;
    }

    /**
     * Pobiera obiekty, które zostaną usunięte z bazy.
     */
    public List<EntityProperty> getEntitiesToDelete() {
        return toDelete;
    }

    /**
     * Zwraca listę różnic zmodyfikowanych obiektów.
     */
    public List<EntityDiff> getEntitiesToUpdate() {
        return toUpdate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("BundleDiff[");
        sb.append("insert:").append(toInsert.size());
        sb.append(", update:").append(toUpdate.size());
        sb.append(", delete:").append(toDelete.size());
        printInsert(sb, toInsert, "toInsert");
        printUpdate(sb, toUpdate, "toUpdate");
        // Deletions reuse the entity-list printer because, like inserts, they hold whole entities.
        printInsert(sb, toDelete, "toDelete");
        sb.append(']');
        return sb.toString();
    }

    private static void printUpdate(StringBuilder sb, List<EntityDiff> list, String title) {
        if (!list.isEmpty()) {
            sb.append(Printer.print(list, title));
        }
    }

    private static void printInsert(StringBuilder sb, List<EntityProperty> list, String name) {
        if (!list.isEmpty()) {
            sb.append(Printer.print(list, name, 100,
                    o -> o.printValues()));
        }
    }


}
