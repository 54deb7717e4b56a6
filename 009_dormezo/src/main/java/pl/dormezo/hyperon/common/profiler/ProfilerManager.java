/*
 * Keeps a process-wide registry of Profilers by name, creating each only on first getProfiler
 * call, never from the print or clear lookups. The shortcuts without a profiler name route to the
 * profiler named GLOBAL_PROFILER_NAME. Clearing removes whole Profilers or single keys.
 */
package pl.dormezo.hyperon.common.profiler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProfilerManager {

    public static final String GLOBAL_PROFILER_NAME = "GLOBAL_PROFILER";

    private static final Map<String, Profiler> PROFILERS = new ConcurrentHashMap<>();

    
    /**
     * Lock-free read first; on a miss, the map lock plus a second get make concurrent callers
     * share one instance per name. A null name throws NullPointerException, since
     * ConcurrentHashMap rejects null keys.
     */
    public static Profiler getProfiler(final String name) {
        Profiler profiler = PROFILERS.get(name);

        if (profiler == null) {
            synchronized (PROFILERS) {
                profiler = PROFILERS.get(name);
                if (profiler == null) {
                    profiler = new Profiler(name);
                    PROFILERS.put(name, profiler);
                }
            }
        }

        return profiler;
    }

    
    public static void addOccurrence(final String key, final long time) {
        addOccurrence(GLOBAL_PROFILER_NAME, key, time);
    }

    
    public static void addOccurrence(final String profilerName, final String key, final long time) {
        Profiler profiler = getProfiler(profilerName);
        profiler.addOccurrence(key, time);
    }

    
    public static Profiler.Monitor startProfile(final String key) {
        return getProfiler(GLOBAL_PROFILER_NAME).startProfile(key);
    }

    
    public static Profiler.Monitor startProfile(final String profilerName, final String key) {
        return getProfiler(profilerName).startProfile(key);
    }

    
    public static void clear() {
        PROFILERS.clear();
    }

    
    /**
     * Monitors already started on a removed Profiler still report to that detached instance, not
     * to one created later under the same name.
     */
    public static void clear(final String profilerName) {
        PROFILERS.remove(profilerName);
    }

    
    public static void clear(final String profilerName, final String key) {
        Profiler profiler = PROFILERS.get(profilerName);
        if (profiler != null) {
            profiler.clear(key);
        }
    }

    
    /**
     * Lists only the registered profiler names, not their statistics; print(profilerName) gives
     * the table.
     */
    public static String print() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProfilerManager").append("{")
            .append("GLOBAL_PROFILER_NAME=").append(GLOBAL_PROFILER_NAME).append('}');

        for (Map.Entry<String, Profiler> entry : PROFILERS.entrySet()) {
            sb.append("\n\n").append(entry.getKey());
        }
        return sb.toString();
    }

    
    /**
     * An unknown name gives "name=null" rather than creating an empty profiler.
     */
    public static String print(final String profilerName) {
        Profiler profiler = PROFILERS.get(profilerName);
        if (profiler == null) {
            return profilerName + "=null";
        }
        return profiler.toString();
    }

    
    public static String print(final String profilerName, final String key) {
        Profiler profiler = PROFILERS.get(profilerName);

        if (profiler == null) {
            return profilerName + "=null";
        }

        Profiler.Entry entry = profiler.getEntry(key);
        if (entry == null) {
            return profilerName + "{" + key + "}=null";
        }

        return entry.toString();
    }
}
