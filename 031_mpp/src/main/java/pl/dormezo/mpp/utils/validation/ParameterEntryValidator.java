package pl.dormezo.mpp.utils.validation;

import java.util.List;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;

/**
 * Checks the values of one matrix row (entry) against the levels of its parameter: their number
 * and whether each value reads as its level's type. An empty value and a cascade ("$p ..." or
 * "$f ...") are accepted for any type.
 */
public class ParameterEntryValidator {

    private final ParameterDto parameter;

    public ParameterEntryValidator(ParameterDto parameter) {
        this.parameter = parameter;
    }

    /** Whether the entry holds one value per level. */
    public boolean hasCorrectValuesCount(String[] entry) {
        return entry != null && entry.length == parameter.getLevelCount();
    }

    /**
     * Whether the value reads as the type of the level at the index (0-based, over all levels).
     *
     * @throws HyperonException when the parameter has no level at the index
     */
    public boolean isValidType(String value, int index) {
        List<ParameterLevelDto> levels = parameter.getAllLevels();
        if (index < 0 || index >= levels.size()) {
            throw new HyperonException("parameter " + parameter.getCode() + " has no level at index " + index);
        }
        if (value == null || value.trim().isEmpty() || isCascade(value)) {
            return true;
        }
        try {
            HyperonContext.getType(levels.get(index).getType()).decode(value);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean isCascade(String value) {
        String text = value.trim();
        return text.startsWith("$p ") || text.startsWith("$f ");
    }
}
