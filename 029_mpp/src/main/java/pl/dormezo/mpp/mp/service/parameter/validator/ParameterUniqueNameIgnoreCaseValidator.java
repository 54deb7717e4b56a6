/*
 * Rejects a parameter code that differs only in letter case from a code already in the parameter
 * cache, while accepting a code that already exists in exactly the same form.
 */
package pl.dormezo.mpp.mp.service.parameter.validator;

import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.utils.Messages;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;

@Component
@Slf4j
@RequiredArgsConstructor
class ParameterUniqueNameIgnoreCaseValidator implements ParameterValidator {

	private final ParamCacheManager paramCacheManager;

	@Override
	public void validate(ParameterDto parameterDto) {

		// An exact match passes at once: checking "RATE" when "RATE" is cached succeeds, but
		// "Rate" against a cached "RATE" throws.
		if (existsExactlySameCode(parameterDto)) {
			return;
		}

		getExistingCodeIgnoreCase(parameterDto)
				.ifPresent(code -> {
					String message = Messages.message("parameter.not.uniques.code.ignore.case.exception", code);
					throw new ParameterCodeNotUniqueException(message);
				});
	}

	private boolean existsExactlySameCode(ParameterDto parameterDto) {
		return paramCacheManager.exists(parameterDto.getCode());
	}

	private Optional<String> getExistingCodeIgnoreCase(ParameterDto parameterDto) {
		// Scans every cached code for a case-insensitive match, keeps only codes the cache reports
		// as existing, and returns the first one found for the error message.
		return paramCacheManager.getCodes()
				.stream()
				.filter(s -> s.equalsIgnoreCase(parameterDto.getCode()))
				.filter(paramCacheManager::exists)
				.findFirst();
	}
}
