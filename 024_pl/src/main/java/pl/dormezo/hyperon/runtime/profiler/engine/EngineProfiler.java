/*
 * Each of the two constants, PARAMETER and FUNCTION, owns its own pair of CommonProfiler instances
 * keyed by plain strings, so parameter and function timings stay apart. Load measures go to one
 * profiler, and get measures go to the other. Lookups fetch that profiler's statistics and pick
 * the stat whose key equals the code.
 */
package pl.dormezo.hyperon.runtime.profiler.engine;

import java.util.List;

import pl.dormezo.hyperon.runtime.profiler.CommonProfiler;
import pl.dormezo.hyperon.runtime.profiler.ProfilerStat;

/**
 * Collects parameter and function timings.
 * Loading times are kept in loadProfiler, get/invocation times in invokeProfiler.
 */
public enum EngineProfiler {

    PARAMETER,
    FUNCTION;

    private final transient CommonProfiler invokeProfiler = new CommonProfiler();
    private final transient CommonProfiler loadProfiler = new CommonProfiler();

    public void addLoadMeasure(String paramName, long t1, long t2) {
        loadProfiler.addTime(paramName, t1, t2);
    }

    /**
     * Get measures are recorded in invokeProfiler, so they share totals with anything else
     * recorded there under the same uid.
     */
    public void addGetMeasure(String uid, long t1, long t2) {
        invokeProfiler.addTime(uid, t1, t2);
    }

    public CommonProfiler getInvokeProfiler() {
        return invokeProfiler;
    }

    public CommonProfiler getLoadProfiler() {
        return loadProfiler;
    }

    public List<ProfilerStat> getLoadStats() {
        return loadProfiler.getStatistics();
    }
    
    public List<ProfilerStat> getInvokeStats() {
        return invokeProfiler.getStatistics();
    }

    public ProfilerStat getInvokeStat(String code) {
        return getStat(code, invokeProfiler);
    }

    public ProfilerStat getLoadStat(String code) {
        return getStat(code, loadProfiler);
    }

    /**
     * The search compares each stat key with String.equals. A code with no recorded stat yields a
     * new, empty ProfilerStat that the profiler does not store, so a lookup never returns null.
     */
    private ProfilerStat getStat(String code, CommonProfiler profiler) {
        List<ProfilerStat> stats = profiler.getStatistics();
        for (ProfilerStat stat : stats) {
            if (stat.getKey().equals(code)) {
                return stat;
            }
        }

        return new ProfilerStat(code);
    }
}
