/*
 * Tracks which parameters a work session updates and which it deletes, in two insertion-ordered
 * maps keyed by code and region version number. Marking a pair one way removes it from the other
 * map, so each pair sits in at most one map, while remove matches by parameter id and clears it
 * from both.
 */
package pl.dormezo.mpp.mp.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * The parameters a work session changed: the copies it updates and the parameters it deletes,
 * each by code and region version number (null for a global parameter).
 */
public class Session {

    private final int id;

    private final Params params = new Params();

    public Session(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Params getParams() {
        return params;
    }

    public boolean isParamMarkedToUpdate(String code, String versionNumber) {
        return params.toUpdate.containsKey(key(code, versionNumber));
    }

    public boolean isParamMarkedToDelete(String code, String versionNumber) {
        return params.toDelete.containsKey(key(code, versionNumber));
    }

    /**
     * Returns a copy, so changes to the returned list leave the session as it is.
     */
    public Collection<ParameterDto> getParamsToUpdate() {
        return new ArrayList<>(params.toUpdate.values());
    }

    public void markToUpdate(ParameterDto parameter) {
        // Dropping the pair from the delete map first keeps it in one map only; putting an
        // existing key again replaces the parameter but keeps the key's first position.
        params.toDelete.remove(key(parameter.getCode(), parameter.getRegionVersionNumber()));
        params.toUpdate.put(key(parameter.getCode(), parameter.getRegionVersionNumber()), parameter);
    }

    public void markToDelete(ParameterDto parameter) {
        params.toUpdate.remove(key(parameter.getCode(), parameter.getRegionVersionNumber()));
        params.toDelete.put(key(parameter.getCode(), parameter.getRegionVersionNumber()), parameter);
    }

    /** Forgets the parameter with the id, whichever way the session changed it. */
    public void remove(int parameterId) {
        // removeIf on the values view removes the map entries themselves.
        params.toUpdate.values().removeIf(p -> Objects.equals(p.getId(), parameterId));
        params.toDelete.values().removeIf(p -> Objects.equals(p.getId(), parameterId));
    }

    private static String key(String code, String versionNumber) {
        // A null version becomes the text null: code RATE gives RATE@null for a global parameter
        // and RATE@2 for version 2.
        return code + "@" + versionNumber;
    }

    /**
     * The session's parameters by code and version.
     */
    public static class Params {

        private final Map<String, ParameterDto> toUpdate = new LinkedHashMap<>();

        private final Map<String, ParameterDto> toDelete = new LinkedHashMap<>();

        public ParameterDto getToUpdate(String code, String versionNumber) {
            return toUpdate.get(key(code, versionNumber));
        }

        public ParameterDto getToDelete(String code, String versionNumber) {
            return toDelete.get(key(code, versionNumber));
        }
    }
}
