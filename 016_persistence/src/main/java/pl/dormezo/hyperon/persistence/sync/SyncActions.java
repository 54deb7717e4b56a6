package pl.dormezo.hyperon.persistence.sync;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.RefProperty;

/**
 * Result of a synchronization diff: entities to insert, to delete and to update (with their
 * previous states, paired by index), and the references of the new state.
 */
public class SyncActions {

    private final List<EntityProperty> toInsert = new ArrayList<>();
    private final List<EntityProperty> toDelete = new ArrayList<>();
    private final List<EntityProperty> toUpdate = new ArrayList<>();
    private final List<EntityProperty> toUpdatePrev = new ArrayList<>();
    private final List<RefProperty> refs = new ArrayList<>();

    public void toInsert(EntityProperty ep) {
        toInsert.add(ep);
    }

    public void toDelete(EntityProperty ep) {
        toDelete.add(ep);
    }

    public void toUpdate(EntityProperty prev, EntityProperty next) {
        toUpdatePrev.add(prev);
        toUpdate.add(next);
    }

    public void toRef(RefProperty ref) {
        refs.add(ref);
    }

    public List<EntityProperty> getToInsert() {
        return toInsert;
    }

    public List<EntityProperty> getToDelete() {
        return toDelete;
    }

    /**
     * New states of the updated entities.
     */
    public List<EntityProperty> getToUpdate() {
        return toUpdate;
    }

    /**
     * Previous states, element i belonging to element i of getToUpdate.
     */
    public List<EntityProperty> getToUpdatePrev() {
        return toUpdatePrev;
    }

    public List<RefProperty> getRefs() {
        return refs;
    }

    @Override
    public String toString() {
        return "SyncActions[insert=" + ids(toInsert) + ", update=" + ids(toUpdate) + ", delete=" + ids(toDelete)
                + ", #refs=" + refs.size() + "]";
    }

    private static List<Long> ids(List<EntityProperty> list) {
        List<Long> ids = new ArrayList<>(list.size());
        for (EntityProperty ep : list) {
            ids.add(ep.getId());
        }
        return ids;
    }
}
