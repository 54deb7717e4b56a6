/*
 * Validates a parameter under Spring's Validator contract: supports accepts ParameterDto and its
 * subclasses, and validate casts the target and records global errors, each a code plus a
 * localized message naming the parameter. There is no early return, so one call can report several
 * problems.
 */
package pl.dormezo.mpp.mp.api.dto.validator;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.utils.Messages;

/**
 * Checks the level definition of a parameter: at least one output level, at most
 * {@link ParameterEntry#MAX_LEVELS} levels in all, every level with a code and a type, every input
 * level with a source.
 */
public class LevelsDefinitionValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return ParameterDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        ParameterDto parameter = (ParameterDto) target;
        if (parameter.getOutputLevels().isEmpty()) {
            errors.reject("noOutputLevel", Messages.message("parameter.validation.error.noOutputLevel", parameter.getCode()));
        }
        // Only a count above MAX_LEVELS fails; a count equal to it passes.
        if (parameter.getLevelCount() > ParameterEntry.MAX_LEVELS) {
            errors.reject("tooManyLevels", Messages.message("parameter.validation.error.tooManyLevels", parameter.getCode(), ParameterEntry.MAX_LEVELS));
        }
        for (ParameterLevelDto level : parameter.getAllLevels()) {
            // A missing or whitespace-only code or type is reported once per level, since both
            // tests share one condition; the message then shows the level code, which may itself
            // be null or blank.
            if (StringUtils.isBlank(level.getCode()) || StringUtils.isBlank(level.getType())) {
                errors.reject("incompleteLevel", Messages.message("parameter.validation.error.incompleteLevel", parameter.getCode(), level.getCode()));
            }
        }
        // Only input levels need a source; output levels are not checked for one here.
        for (InputLevelDto level : parameter.getInputLevels()) {
            if (StringUtils.isBlank(level.getSource())) {
                errors.reject("noSource", Messages.message("parameter.validation.error.noSource", parameter.getCode(), level.getCode()));
            }
        }
    }
}
