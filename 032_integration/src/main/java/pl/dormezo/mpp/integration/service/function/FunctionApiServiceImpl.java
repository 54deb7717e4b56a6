/*
 * Returns functions as GetFunctionDto, either looked up by id in FunctionCacheManager or taken
 * from all head functions of the parameterization service. Both paths use the single
 * FunctionConverter built in the constructor.
 */
package pl.dormezo.mpp.integration.service.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.integration.model.function.GetFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.service.parameterization.ParameterizationService;

@Service
public class FunctionApiServiceImpl implements FunctionApiService {

    private static final Logger log = LoggerFactory.getLogger(FunctionApiServiceImpl.class);

    private final FunctionCacheManager fcm;
    private final ParameterizationService<FunctionDto> functionService;
    private final FunctionConverter functionConverter;

    @Autowired
    public FunctionApiServiceImpl(FunctionCacheManager fcm, ParameterizationService<FunctionDto> functionService) {
        this.fcm = fcm;
        this.functionService = functionService;
        this.functionConverter = new FunctionConverter();
    }

    @Override
    public Collection<GetFunctionDto> getFunctions(Collection<Integer> functionIds) {
        if (log.isDebugEnabled()) {
            log.debug("getting functions with ids:{}", functionIds);
        }
        Collection<GetFunctionDto> functions = new ArrayList<>();

        for (Integer functionId : functionIds) {
            // An id unknown to the cache is skipped when get returns null, because toModel maps
            // null to null. A null id in the collection throws on intValue. Output order follows
            // the input, and repeated ids produce repeated entries.
            final GetFunctionDto getFunctionDto = functionConverter.toModel(fcm.get(functionId.intValue()));
            if (getFunctionDto != null) {
                if (log.isDebugEnabled()) {
                    log.debug("adding converted function:{}", getFunctionDto);
                }
                functions.add(getFunctionDto);
            } else {
                log.debug("function with id:{} not found in function cache manager", functionId);
            }
        }
        return functions;
    }

    @Override
    public Collection<GetFunctionDto> getAllFunctions() {
        if (log.isDebugEnabled()) {
            log.debug("getting all functions");
        }
        // Unlike getFunctions, this path does not filter nulls. A function without an impl makes
        // toModel throw IllegalStateException, which aborts the whole call.
        return functionService.getAllHeads(true)
                .map(function -> functionConverter.toModel(function))
                .peek(function -> log.debug("adding function:{}", function))
                .collect(Collectors.toList());
    }
}
