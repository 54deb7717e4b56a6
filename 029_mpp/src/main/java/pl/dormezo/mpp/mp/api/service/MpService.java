package pl.dormezo.mpp.mp.api.service;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import org.springframework.data.domain.Pageable;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * Reads parameters, functions and matrices as the current user sees them (head, with the changes
 * of the user's work session). A null profile code stands for the current user's profile; a null
 * pageable or filter means all.
 */
public interface MpService {

    List<ParameterDto> findParameters(ParamFilter filter, Pageable pageable, String profileCode);

    default List<ParameterDto> findParameters(ParamFilter filter, Pageable pageable) {
        return findParameters(filter, pageable, null);
    }

    int countParameters(ParamFilter filter, String profileCode);

    List<FunctionDto> findFunctions(FunctionFilter filter, Pageable pageable, String profileCode);

    default List<FunctionDto> findFunctions(FunctionFilter filter, Pageable pageable) {
        return findFunctions(filter, pageable, null);
    }

    int countFunctions(FunctionFilter filter, String profileCode);

    /** The parameter's definition (levels and settings) without its matrix. */
    ParameterDto getParameterDefinition(int id);

    /** As {@link #getParameterDefinition(int)}, bypassing every cache. */
    ParameterDto getParameterDefinitionFromDB(int id);

    FunctionDto getFunctionDefinitionFromDB(int id);

    /** The rows of the parameter's matrix that pass the filter. */
    List<ParameterEntryDto> find(int parameterId, MatrixFilter filter, Pageable pageable);

    int count(int parameterId, MatrixFilter filter);

    /**
     * Reads the rows of the parameter's matrix that pass the filter (all with a null filter) in
     * buffers, hands each buffer to the action and tells the notifier of each row handed on.
     */
    void readRows(ParameterDto parameter, MatrixFilter filter, IntegerProgressListener.ProgressNotifier notifier,
                  Consumer<List<ParameterEntryDto>> action);

    /**
     * The value of the parameter in the context, as the engine evaluates it.
     */
    ParamValue get(String parameterCode, ParamContext context);

    /** Ids of the parameters attached to the region version that pass the filter. */
    Collection<Integer> getMultiParamToExport(String profileCode, String regionCode, String versionNumber, ParamFilter filter);

    /** Ids of the functions attached to the region version that pass the filter. */
    Collection<Integer> getMultiFunctionToExport(String profileCode, String regionCode, String versionNumber, FunctionFilter filter);
}
