package pl.dormezo.mpp.mp.manager;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * Parameters kept in memory by id and grouped by code, with what each work session changed.
 */
public interface ParamCacheManager {

    /** The parameter with the id, or null. */
    ParameterDto get(int id);

    /** Every copy of the parameter with the code (an empty group when there is none). */
    ParameterGroup getGroup(String code);

    /** Whether a parameter with the code exists (exact case). */
    boolean exists(String code);

    Set<String> getCodes();

    /** The group of every parameter code, in the order of the codes. */
    default List<ParameterGroup> getCodeGroups() {
        return getCodes().stream().sorted().map(this::getGroup).collect(Collectors.toList());
    }

    void putAll(Collection<ParameterDto> parameters);

    /** Puts the parameter and drops the lookup index built over it. */
    void putAndInvalidateIndex(ParameterDto parameter);

    void remove(int id);

    /** Drops every parameter kept by id, so the next reads come from the database. */
    void clear();

    /** The changes of the work session to parameters. */
    Session getSession(int sessionId);
}
