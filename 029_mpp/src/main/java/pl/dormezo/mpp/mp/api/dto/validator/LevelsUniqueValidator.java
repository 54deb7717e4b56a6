package pl.dormezo.mpp.mp.api.dto.validator;

import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;

/**
 * Checks that the level codes of a parameter are unique (ignoring case); each repeated code is
 * rejected once, with the code as its message.
 */
public class LevelsUniqueValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return ParameterDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        Set<String> seen = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        Set<String> repeated = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (ParameterLevelDto level : ((ParameterDto) target).getAllLevels()) {
            if (level.getCode() != null && !seen.add(level.getCode()) && repeated.add(level.getCode())) {
                errors.reject("duplicatedLevel", level.getCode());
            }
        }
    }

    /**
     * The repeated codes, comma separated.
     */
    public String getMessage(Errors errors) {
        return errors.getAllErrors().stream().map(ObjectError::getDefaultMessage).collect(Collectors.joining(", "));
    }
}
