/*
 * ConcurrentHashMap-backed map from parameter id to a parameter definition without entries; a
 * later set for the same id replaces the earlier one.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.Parameter;

public class PidCache {

    private final Map<Integer, Parameter> map = new ConcurrentHashMap<>();

    public void set(int pid, Parameter def) {
        // A parameter that still carries entries is rejected with HyperonRuntimeException and
        // nothing is stored.
        if (!def.getEntries().isEmpty()) {
            throw new HyperonRuntimeException("Assert failed: trying to store full parameter in def cache: " + def);
        }
        map.put(pid, def);
    }

    public Parameter get(int pid) {
        return map.get(pid);
    }

}
