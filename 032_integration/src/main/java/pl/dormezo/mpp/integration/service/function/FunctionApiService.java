/*
 * Gives remote clients function data, either for chosen function ids or for every function.
 */
package pl.dormezo.mpp.integration.service.function;

import java.util.Collection;

import pl.dormezo.mpp.integration.model.function.GetFunctionDto;

/**
 * Reads functions for remote clients.
 */
public interface FunctionApiService {

    Collection<GetFunctionDto> getFunctions(Collection<Integer> functionIds);

    Collection<GetFunctionDto> getAllFunctions();
}
