/*
 * Declares a single operation that returns a collection of parameter DTOs, filtered by a boolean
 * flag.
 */
package pl.dormezo.mpp.mp.service.parameter;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

public interface ParamService {

	Collection<ParameterDto> getAllHeads(boolean onlyLeafs);

}
