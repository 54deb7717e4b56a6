/*
 * Splits tuples into ordered groups by their owner links. Each pass takes every remaining tuple
 * that qualifies, stores them as one group and removes them from the shared set, until the set is
 * empty. Delete takes tuples that no remaining tuple owns, and insert takes tuples whose owner is
 * gone. The set is consumed, so an instance sorts only once.
 */
package pl.dormezo.hyperon.persistence.dao.topo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.dormezo.hyperon.persistence.dao.Tuple;

/**
 * Sort by table hierarchy using topological sort. Used to calculate delete and insert order from tuples, so running
 * tuples operations within one transaction does not result in constraint violation (foreign keys etc).
 */
public class TopoSorter {

    private final Set<Tuple> set;

    private final List<TopoGroup> groups;

    public TopoSorter(List<Tuple> tuples) {
        // Equal tuples merge into one, and the order within a group is unspecified.
        this.set = new HashSet<Tuple>(tuples);
        this.groups = new ArrayList<TopoGroup>(2);
    }

    public List<TopoGroup> sortForDelete() {
        while (!set.isEmpty()) {

            TopoGroup group = new TopoGroup();

            for (Tuple t : set) {
                if (isLeaf(t)) {
                    group.add(t);
                }
            }

            groups.add(group);

            // Removal waits for the pass to end, so every check in a pass sees the same set: A
            // owns B owns C gives [C],[B],[A] for delete and [A],[B],[C] for insert.
            set.removeAll(group.get());
        }

        return groups;
    }

    public List<TopoGroup> sortForInsert() {
        while (!set.isEmpty()) {

            TopoGroup group = new TopoGroup();

            for (Tuple t : set) {
                if (!hasParent(t)) {
                    group.add(t);
                }
            }

            groups.add(group);

            set.removeAll(group.get());
        }

        return groups;
    }

    private boolean isLeaf(Tuple tuple) {
        return !hasChild(tuple);
    }

    private boolean hasChild(Tuple tuple) {
        long tupleId = tuple.getId();

        for (Tuple t : set) {
            if (t.getOwnerId() == tupleId) {
                return true;
            }
        }

        return false;
    }

    private boolean hasParent(Tuple tuple) {
        long parentId = tuple.getOwnerId();

        for (Tuple t : set) {
            if (t.getId() == parentId) {
                return true;
            }
        }

        return false;
    }
}
