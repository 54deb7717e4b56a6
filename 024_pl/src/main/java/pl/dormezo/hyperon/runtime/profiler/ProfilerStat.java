/*
 * String-keyed statistic with a key constructor and a copy constructor, used by CommonProfiler.
 */
package pl.dormezo.hyperon.runtime.profiler;

public class ProfilerStat extends AbstractProfilerStat<String> {

    public ProfilerStat(String key) {
        super(key);
    }

    public ProfilerStat(ProfilerStat source) {
        super(source);
    }

}
