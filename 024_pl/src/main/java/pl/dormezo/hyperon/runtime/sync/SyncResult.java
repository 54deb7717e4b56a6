/*
 * Collects elements into three lists as a comparison finds them, keeping the order of the add
 * calls; hasAnyChanges becomes true once any list has an element.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.List;

/**
 * What a comparison of the cached and the fresh state found: elements updated, created and
 * deleted.
 */
public class SyncResult<T> {

    private final List<T> updated = new ArrayList<>();

    private final List<T> created = new ArrayList<>();

    private final List<T> deleted = new ArrayList<>();

    public void addUpdated(T element) {
        updated.add(element);
    }

    public void addCreated(T element) {
        created.add(element);
    }

    public void addDeleted(T element) {
        deleted.add(element);
    }

    /**
     * The live lists are returned, not copies, so changes made through them show in hasAnyChanges
     * and toString.
     */
    public List<T> getUpdated() {
        return updated;
    }

    public List<T> getCreated() {
        return created;
    }

    public List<T> getDeleted() {
        return deleted;
    }

    public boolean hasAnyChanges() {
        return !updated.isEmpty() || !created.isEmpty() || !deleted.isEmpty();
    }

    @Override
    public String toString() {
        return "SyncResult[updated=" + updated.size() + ", created=" + created.size() + ", deleted=" + deleted.size() + ']';
    }
}
