/*
 * Collects tuples into one TupleBatch per table, keyed by table name. The first tuple seen for a
 * table supplies the TupleDef stored in its batch, and later tuples are appended in arrival order.
 * Batch order follows HashMap iteration and is not defined.
 */
package pl.dormezo.hyperon.persistence.dao.batch;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.tordetra.engine.util.Printer;

import pl.dormezo.hyperon.persistence.dao.Tuple;
import pl.dormezo.hyperon.persistence.dao.TupleDef;

/**
 * Groups tuples by table and allows iteration over batches.
 */
public class BatchGroup {

    private final Map<String, TupleBatch> batchMap = new HashMap<>();

    public void add(Tuple tuple) {
        TupleDef def = tuple.getDef();
        TupleBatch batch = getBatch(def);
        batch.add(tuple);
    }

    public Collection<TupleBatch> getBatches() {
        return batchMap.values();
    }

    private TupleBatch getBatch(TupleDef def) {
        String name = def.getTableName();
        return batchMap.computeIfAbsent(name, k -> new TupleBatch(def));
    }

    @Override
    public String toString() {
        return Printer.print(batchMap.values(), "BatchGroup");
    }
}
