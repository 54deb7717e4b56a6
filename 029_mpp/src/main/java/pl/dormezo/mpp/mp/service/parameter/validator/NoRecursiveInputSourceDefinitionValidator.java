/*
 * Rejects a parameter whose input-level sources refer back to the parameter itself. It checks the
 * input levels in order and throws at the first recursive one. Blank sources are logged as
 * warnings and skipped, and sources that are not references are skipped as well.
 */
package pl.dormezo.mpp.mp.service.parameter.validator;

import pl.dormezo.hyperon.runtime.constants.ReferencePrefix;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.utils.Messages;

/**
 * checks if source definition for parameter input is referencing the same parameter
 */
@Component
@Slf4j
class NoRecursiveInputSourceDefinitionValidator implements ParameterValidator {

	@Override
	public void validate(ParameterDto parameterDto) {
		String parameterName = parameterDto.getName();
		for (InputLevelDto inputLevelDto : parameterDto.getInputLevels()) {
			validateOne(inputLevelDto, parameterName);
		}
	}

	private void validateOne(InputLevelDto inputLevelDto, String parameterName) {
		String code = inputLevelDto.getCode();
		String source = inputLevelDto.getSource();
		// A null, empty or whitespace-only source cannot name a parameter, so it only logs a
		// warning and does not fail validation.
		if (StringUtils.isBlank(source)) {
			log.warn("Source property is blank for input level {} in a parameter {}, skipping validation.", code, parameterName);
			return;
		}

		boolean isNotReference = !(ReferencePrefix.isReference(source));
		if (isNotReference) {
			if (log.isDebugEnabled()) {
				log.debug("{} is basic value for input level {} in a parameter {}, skipping validation.", source, code, parameterName);
			}
			return;
		}
		// The first three characters of the trimmed source are taken as the reference prefix and
		// dropped, so a trimmed source of length 10 leaves a 7-character name; the equals check
		// that follows is case-sensitive.
		String sourceName = source.trim().substring(3);
		if (sourceName.equals(parameterName)) {
			throw new RecursiveInputSourceDefinitionFoundException(
					Messages.message("parameter.validation.error.input.source.recursive.definition", source, code, parameterName));
		}
		if (log.isDebugEnabled()) {
			log.debug("{} is proper reference for input level {} in a parameter {}. Successfully validated", source, code, parameterName);
		}
	}
}
