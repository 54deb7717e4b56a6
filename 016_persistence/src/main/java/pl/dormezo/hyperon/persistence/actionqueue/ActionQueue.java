/*
 * Collects everything one save of a bundle needs: the tuples to insert, update and delete, the
 * reference properties, the marshalled bundle text with its hash, the create-or-update flag and
 * the step from the previous to the next revision. Callers fill the lists through the toInsert,
 * toUpdate, toDelete and toRef methods and read them back through the getters. The getters return
 * the live lists, so changes made through them change the queue. The has and count helpers and
 * toString all read the same four lists, and nothing here reorders or deduplicates entries.
 */
package pl.dormezo.hyperon.persistence.actionqueue;

import java.util.LinkedList;
import java.util.List;

import org.tordetra.engine.util.Printer;

import pl.dormezo.hyperon.persistence.dao.Tuple;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.model.value.RefProperty;

public class ActionQueue {

    private final Bundle bundle;

    /**
     * False until setCreate(true) is called, so a queue that is never marked prints as phase
     * "update".
     */
    private boolean create;

    private String marshalledBundle;

    private int lobHash;

    private int prevRevision;

    private int nextRevision;

    private List<Tuple> toInsert = new LinkedList<>();

    private List<Tuple> toUpdate = new LinkedList<>();

    private List<Tuple> toDelete = new LinkedList<>();

    private List<RefProperty> refs = new LinkedList<>();

    public ActionQueue(Bundle bundle) {
        this.bundle = bundle;
    }

    public void toInsert(Tuple t) {
        toInsert.add(t);
    }

    public void toUpdate(Tuple t) {
        toUpdate.add(t);
    }

    public void toDelete(Tuple t) {
        toDelete.add(t);
    }

    public void toRef(RefProperty p) {
        refs.add(p);
    }

    public void setMarshalledBundle(String marshalledBundle) {
        this.marshalledBundle = marshalledBundle;
        // The hash is recomputed from the text on each call; a null argument throws
        // NullPointerException here.
        this.lobHash = marshalledBundle.hashCode();
    }

    public String getMarshalledBundle() {
        return marshalledBundle;
    }

    public int getLobHash() {
        return lobHash;
    }

    public List<Tuple> getToDelete() {
        return toDelete;
    }

    public List<Tuple> getToInsert() {
        return toInsert;
    }

    public List<Tuple> getToUpdate() {
        return toUpdate;
    }

    public List<RefProperty> getRefs() {
        return refs;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public int getNextRevision() {
        return nextRevision;
    }

    public int getPrevRevision() {
        return prevRevision;
    }

    public void setNextRevision(int nextRevision) {
        this.nextRevision = nextRevision;
    }

    public void setPrevRevision(int prevRevision) {
        this.prevRevision = prevRevision;
    }

    public boolean hasToInsert() {
        return countToInsert() > 0;
    }

    public boolean hasToUpdate() {
        return countToUpdate() > 0;
    }

    public boolean hasToDelete() {
        return countToDelete() > 0;
    }

    public boolean hasRefs() {
        return countRefs() > 0;
    }

    private int countToInsert() {
        return toInsert.size();
    }

    private int countToUpdate() {
        return toUpdate.size();
    }

    private int countToDelete() {
        return toDelete.size();
    }

    private int countRefs() {
        return refs.size();
    }

    /**
     * Counts reference properties together with tuples. For example, 2 inserts, 1 update, 0
     * deletes and 3 refs give 6.
     */
    private int total() {
        return countToInsert() + countToUpdate() + countToDelete() + countRefs();
    }

    @Override
    public String toString() {
        // 1024 is only an initial capacity; the builder grows when the tuple listings are longer.
        StringBuilder sb = new StringBuilder(1024);

        sb.append("ActionQueue[");
        sb.append("bundle=").append(bundle);
        sb.append(", #total=").append(total());
        sb.append(", #toInsert=").append(countToInsert());
        sb.append(", #toUpdate=").append(countToUpdate());
        sb.append(", #toDelete=").append(countToDelete());
        sb.append(", #refs=").append(countRefs());
        sb.append(", phase=").append(isCreate() ? "create" : "update");
        sb.append(", revision: ").append(prevRevision).append(" -> ").append(nextRevision);

        // Each listing is appended only when its list is non-empty, so an empty queue prints
        // counts and revisions alone.
        if (hasToInsert()) {
            sb.append(Printer.print(toInsert, "tuples to insert"));
        }

        if (hasToUpdate()) {
            sb.append(Printer.print(toUpdate, "tuples to update"));
        }

        if (hasToDelete()) {
            sb.append(Printer.print(toDelete, "tuples to delete"));
        }

        if (hasRefs()) {
            sb.append(Printer.print(refs, "references"));
        }

        sb.append(']');

        return sb.toString();
    }
}
