package pl.dormezo.mpp.mp.service.parameter.level;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * A level of a parameter named by its id (and, for a level not saved yet, a temporary id) with its
 * code, so the levels of alias parameters can follow a renamed or moved level of their master.
 */
@Getter
@ToString
@AllArgsConstructor
public class ParameterLevelHolder {

    private final Integer levelId;

    private final int levelTmpId;

    private final String code;

    public static ParameterLevelHolder createHolderWithLevelTmpIdAsZeroValue(Integer levelId, String code) {
        return new ParameterLevelHolder(levelId, 0, code);
    }
}
