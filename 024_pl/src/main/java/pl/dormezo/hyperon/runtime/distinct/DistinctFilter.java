package pl.dormezo.hyperon.runtime.distinct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.model.Parameter;

/**
 * Filter to distinct {@link ParameterEntry} or {@link MultiValue} using the configured {@link HashStrategy}.
 */
public class DistinctFilter {

    private static final Logger log = LoggerFactory.getLogger(DistinctFilter.class);

    private final HashStrategy hashStrategy;

    /**
     * Uses DefaultHashStrategy, which hashes entries by their levels only.
     */
    public DistinctFilter() {
        this.hashStrategy = new DefaultHashStrategy();
    }

    public DistinctFilter(HashStrategy hashStrategy) {
        this.hashStrategy = hashStrategy;
    }

    /**
     * Filter specified parameter distinct entries. If the filtering removes duplicates then
     * the parameter's entries collection is cleared and refilled with the unique entries.
     *
     * @param p      parameter to filter
     */
    public void filter(Parameter p) {
        // The entries are bucketed by hash, and each bucket is then compared exactly, so hash
        // collisions never drop distinct entries. The first occurrence is kept and the original
        // order is preserved.
        Collection<ParameterEntry> entries = p.getEntries();

        int size = entries.size();
        List<ParameterEntry> unique = new ArrayList<>(size);
        Map<Integer, List<ParameterEntry>> map = new HashMap<>(capacityFor(size));
        for (ParameterEntry e : entries) {
            int h = hashStrategy.hash(e);
            List<ParameterEntry> list = map.get(h);
            if (list == null) {
                list = new ArrayList<>(1);
                list.add(e);
                map.put(h, list);
            }
            else {
                // Same hash does not prove equality, so the entry is compared with every earlier
                // entry in this bucket.
                if (DistinctFilter.contains(e, list)) {
                    continue;
                }
                list.add(e);
            }

            unique.add(e);
        }

        // check if something was filtered out and needs to be reported
        if (unique.size() != size) {
            log.trace("rejected duplicates: {} -> {}", size, unique.size());
            // The parameter's own collection is refilled in place. It is left untouched when there
            // were no duplicates, and an empty collection passes through unchanged.
            entries.clear();
            entries.addAll(unique);
        }
    }

    /**
     * Filter specified value distinct entries. If filter modifies the value, then new instance is created.
     *
     * @param pv original value to be filtered
     * @return filtered or original value
     */
    public ParamValue filter(ParamValue pv) {
        // something to filter?
        if (pv.size() <= 1) {
            // Zero or one row cannot contain duplicates, so the same instance is returned.
            return pv;
        }

        int size = pv.size();
        List<MultiValue> unique = new ArrayList<>(size);
        Map<Integer, List<MultiValue>> map = new HashMap<>(capacityFor(size));
        for (int i = 0; i < size; i++) {
            MultiValue row = pv.row(i);
            int h = hashStrategy.hash(row);
            List<MultiValue> list = map.get(h);
            if (list == null) {
                list = new ArrayList<>(1);
                list.add(row);
                map.put(h, list);
            }
            else {
                if (DistinctFilter.contains(row, list)) {
                    continue;
                }
                list.add(row);
            }

            unique.add(row);
        }

        // check if something was filtered out
        if (unique.size() != size) {
            // A new value is built only when rows were removed. The original pv is never modified.
            return new ParamValueImpl(unique.toArray(new MultiValue[0]));
        }

        return pv;
    }

    /**
     * Sizes the map so it does not rehash while filling. For example, n = 6 gives 6 / 0.75 = 8,
     * plus 1 = 9.
     */
    private static int capacityFor(int n) {
        // 0.75 is default load factor, we need initialCapacity*loadFactor >= n
        return (int) (n / 0.75f) + 1;
    }


    /**
     * Entries count as equal when their levels arrays are element-wise equal. Other entry fields
     * are ignored.
     */
    public static boolean contains(ParameterEntry e, List<ParameterEntry> others) {
        for (ParameterEntry other : others) {
            // check if entry.levels already exists in the map
            if (Arrays.equals(e.getLevels(), other.getLevels())) {
                return true;
            }
        }

        return false;
    }

    public static boolean contains(MultiValue row, List<MultiValue> others) {
        for (MultiValue other : others) {
            if (row.equals(other)) {
                return true;
            }
        }

        return false;
    }

    public HashStrategy getHashStrategy() {
        return hashStrategy;
    }
}
