/*
 * Stores DomainTypeCollectionDto objects by slash-separated path and resolves lookups for paths
 * that repeat a cycled type token. add records each collection under its path. When the entry is
 * flagged as a cycle, add also records the entry's parent path with the last token and the full
 * path. get tries an exact match first and then hands over to findCycledPath. That method cuts the
 * path back one token at a time and returns the collection stored for a matching cycle.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;

/**
 * Helper class which stores {@link DomainTypeCollectionDto}s.
 */
public class TypeCollectionContainer {
    /**
     * Each collection as stored by add, keyed by its full path; get answers exact matches from
     * here.
     */
    private final Map<String, DomainTypeCollectionDto> collectionPerPath = new HashMap<>();
    /**
     * Keyed by the parent path of a cycled entry, holding the entry's last token and full path.
     * For example, add("ROOT/BO/CHILD", dto, true) stores key "ROOT/BO" with token "CHILD".
     */
    private final Map<String, CycleDetails> cycles = new HashMap<>();

    public DomainTypeCollectionDto get(String path) {
        if (path == null) {
            return null;
        }

        if (collectionPerPath.containsKey(path)) {
            return collectionPerPath.get(path);
        }

        // A path that was never added may still lie inside a cycle, so it is resolved against the
        // recorded cycles.
        return findCycledPath(path);
    }

    private DomainTypeCollectionDto findCycledPath(String path) {
        // The loop runs once per separator, so the path is cut back to its first token at most and
        // lastIndexOf never returns -1 inside the loop.
        int separatorsCount = StringUtils.countMatches(path, "/");
        String previousChildToken = null;
        for (int i = 0; i < separatorsCount; i++) {
            String childToken = path.substring(path.lastIndexOf("/") + 1);

            // avoid checking paths like 'ROOT/BO/CHILD_BO_TYPE/CHILD_BO_TYPE' - if path does not
            // end with the same token in two consecutive iterations, then it cannot go through a cycle anymore
            if (previousChildToken != null && !previousChildToken.equals(childToken)) {
                return null;
            }

            path = path.substring(0, path.lastIndexOf("/"));
            previousChildToken = childToken;

            // Trace for "ROOT/BO/CHILD/CHILD" after the add above. The first pass cuts to
            // "ROOT/BO/CHILD", which is not a cycle key. The second pass sees the same "CHILD"
            // token, cuts to "ROOT/BO", finds that key and returns the collection stored at
            // "ROOT/BO/CHILD".
            if (cycles.containsKey(path)) {
                CycleDetails cycleDetails = cycles.get(path);
                if (cycleDetails.token.equals(previousChildToken)) {
                    return collectionPerPath.get(cycleDetails.typePath);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    public void add(String path, DomainTypeCollectionDto typeCollection, boolean cycle) {
        collectionPerPath.put(path, typeCollection);
        if (cycle) {
            // A cycled path must contain "/". Otherwise lastIndexOf returns -1 and substring(0,
            // -1) throws StringIndexOutOfBoundsException. A second cycle under the same parent
            // replaces the first.
            String parentPath = path.substring(0, path.lastIndexOf("/"));
            cycles.put(parentPath, new CycleDetails(path.substring(path.lastIndexOf("/") + 1), path));
        }
    }

    public Collection<DomainTypeCollectionDto> getAll() {
        // Returns the HashMap's values view in no defined order, so later add calls show up in it.
        return collectionPerPath.values();
    }

    private static class CycleDetails {
        private final String token;
        private final String typePath;

        public CycleDetails(String token, String typePath) {
            this.token = token;
            this.typePath = typePath;
        }
    }
}
