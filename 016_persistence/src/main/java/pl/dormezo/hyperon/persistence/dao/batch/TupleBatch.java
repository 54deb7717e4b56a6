package pl.dormezo.hyperon.persistence.dao.batch;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.persistence.dao.Tuple;
import pl.dormezo.hyperon.persistence.dao.TupleDef;

/**
 * Group of multiple tuples with same {@link pl.dormezo.hyperon.persistence.dao.TupleDef}.
 *
 * Contains list of tuples and definition of this tuples.
 */
public class TupleBatch {

    private final TupleDef def;
    /**
     * Keeps insertion order. getTuples returns this list itself, so changes made through it show
     * here.
     */
    private final List<Tuple> list = new ArrayList<>(2);

    public TupleBatch(TupleDef def) {
        this.def = def;
    }

    public void add(Tuple tuple) {
        list.add(tuple);
    }

    public int size() {
        return list.size();
    }

    public List<Tuple> getTuples() {
        return list;
    }

    public TupleDef getDef() {
        return def;
    }

    @Override
    public String toString() {
        return "TupleBatch[table=" + def.getTableName() + ", size=" + list.size() + ']';
    }
}
