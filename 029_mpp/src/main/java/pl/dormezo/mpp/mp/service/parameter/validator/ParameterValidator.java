package pl.dormezo.mpp.mp.service.parameter.validator;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * One check of a parameter definition before it is saved; throws when the definition fails it.
 */
public interface ParameterValidator {

    void validate(ParameterDto parameterDto);
}
