/*
 * String-keyed profiler. Null keys are recorded under "(null)", statistics sort by key in natural
 * String order, and stats are built or copied through ProfilerStat constructors.
 */
package pl.dormezo.hyperon.runtime.profiler;

import java.util.Comparator;
import java.util.function.Function;

public class CommonProfiler extends AbstractProfiler<String, ProfilerStat> {

    private static final String NULL_KEY = "(null)";

    @Override
    public Comparator<ProfilerStat> getComparator() {
        return Comparator.comparing(AbstractProfilerStat::getKey);
    }

    @Override
    public String getNullKey() {
        return NULL_KEY;
    }

    @Override
    public Function<ProfilerStat, ProfilerStat> getStatsSupplier() {
        return ProfilerStat::new;
    }

    @Override
    public Function<String, ProfilerStat> getKeyStatsSupplier() {
        return ProfilerStat::new;
    }

    /**
     * Appends a colon after each part, so key("a", 1) gives "a:1:" and no parts give an empty
     * string.
     */
    public String key(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part).append(':');
        }
        return sb.toString();
    }

}
