package pl.dormezo.mpp.mp.service;

import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;

import pl.dormezo.mpp.mp.api.dto.ExtractedData;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.helper.ParamInfo;
import pl.dormezo.mpp.mp.service.parameter.level.ParameterLevelHolder;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Changes parameters within the current work session: every change makes a session copy of the
 * parameter, which becomes head when the session is published. A null profile code stands for the
 * current user's profile. Copy callbacks receive (rows copied, rows in total).
 */
public interface ParameterManager {

    /** The parameter the current user sees under the code: the session copy, else head; or null. */
    ParameterDto getCurrentParameter(String code);

    ParameterDto getCurrentParameter(String code, String profileCode);

    /** The parameter with the id, read from the database. */
    ParameterDto getFreshParameter(int id);

    ParameterDto getParameterFromCache(int id);

    /** A session copy of the parameter for editing; with emptyMatrix the copy gets no rows. */
    ParameterDto beginEdit(String code, boolean emptyMatrix, String profileCode);

    /** As {@link #beginEdit(String, boolean, String)}, for the given parameter (a head or a session copy). */
    ParameterDto beginEdit(ParameterDto current, boolean emptyMatrix, String profileCode);

    ParameterDto createParameter(ParameterDto parameter, String profileCode);

    ParameterDto updateParameterDefinition(ParameterDto parameter, String profileCode);

    void changeCode(String code, String newCode, ProcessProgressListener listener, String profileCode);

    /** Stores parameter (its definition) as the session copy, with the matrix of source. */
    ParameterDto copyParameter(ParameterDto parameter, ParameterDto source, BiConsumer<Integer, Integer> progress, String profileCode);

    /** Creates clone, a new parameter with the definition and matrix of original. */
    ParameterDto cloneParameter(ParameterDto clone, ParameterDto original, BiConsumer<Integer, Integer> progress, String profileCode);

    void markParameterToDelete(int id, String profileCode);

    /** Marks the parameters with the codes, and their aliases, to be deleted. */
    void markParameterToDeleteConsideringAliases(Collection<String> codes, String profileCode);

    /** Makes the session copy the head (on publish). */
    void markParameterAsHead(int id);

    /** Takes the parameter out of head (a published delete). */
    void detachFromHead(int id);

    void revertParameterChange(int id, String profileCode, int sessionId);

    void revertParameterDelete(int id, String profileCode, int sessionId);

    /** The aliases (slaves) of the master with the code. */
    List<ParameterDto> getAliases(String masterCode);

    /** The aliases of the parameter with the code. */
    List<ParameterDto> getAlias(String code);

    /** The aliases of the master that are attached to the master's region version. */
    List<ParameterDto> getAliasesInMasterVersion(ParameterDto master);

    void updateAliasesLevels(ParameterDto master, List<ParameterLevelHolder> levels, String profileCode);

    long countInVersion(String profileCode, String regionCode, String versionNumber);

    ExtractedData getParameterExtract(int id);

    /** Prepares session copies of the parameters, one per region version. */
    List<ParamInfo> prepareToAssignRegionVersion(List<Integer> ids, List<RegionVersionDto> regionVersions, ProcessProgressListener listener,
                                                 String profileCode);

    /** Replaces the parameters by their prepared copies and returns the copies. */
    List<ParameterDto> submitToAssignRegionVersion(List<Integer> ids, List<ParamInfo> prepared, String profileCode);

    /** Prepares copies of the parameters for the target version. */
    List<ParamInfo> prepareToCopyRegionVersion(List<ParameterDto> parameters, RegionVersionDto target, ProcessProgressListener listener,
                                               String profileCode);

    /** Saves the prepared copies in the target version and returns them. */
    List<ParameterDto> submitToCopyRegionVersion(List<ParamInfo> prepared, ProcessProgressListener listener, String profileCode);

    /**
     * Makes the parameter global: its region versions' copies are replaced by one global parameter
     * (replacement when given, with rows from entriesExecutor when given).
     */
    void detachRegion(int id, ParameterDto replacement, ProcessProgressListener listener, ImportParameterEntriesExecutor entriesExecutor,
                      String profileCode);

    void detachRegion(List<Integer> ids, ParameterDto replacement, ProcessProgressListener listener, ImportParameterEntriesExecutor entriesExecutor,
                      String profileCode);

    void invalidateInMemoryIndex(ParameterDto parameter);

    /** Reloads the cached parameter when the database holds a newer one. */
    void reloadIfNeeded(int id);
}
