/*
 * Holds the tuples one TopoSorter pass selects. add appends to the list, and get returns that same
 * list, which TopoSorter passes to removeAll, so changes made through it show in the group.
 */
package pl.dormezo.hyperon.persistence.dao.topo;

import java.util.ArrayList;
import java.util.List;

import org.tordetra.engine.util.Printer;

import pl.dormezo.hyperon.persistence.dao.Tuple;

/**
 * one database step in topo hierarchy sort.
 */
public class TopoGroup {

    private final List<Tuple> list;

    public TopoGroup() {
        list = new ArrayList<Tuple>(2);
    }

    public void add(Tuple t) {
        list.add(t);
    }

    public List<Tuple> get() {
        return list;
    }

    @Override
    public String toString() {
        return Printer.print(list, "TopoGroup");
    }
}
