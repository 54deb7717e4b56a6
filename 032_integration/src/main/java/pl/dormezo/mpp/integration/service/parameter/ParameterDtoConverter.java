/*
 * Builds the API's parameter metadata from an internal ParameterDto. Identity and location are
 * copied directly, and then addLevels appends each input level and then each output level,
 * flagging which side each one is on.
 */
package pl.dormezo.mpp.integration.service.parameter;

import java.util.List;

import pl.dormezo.mpp.integration.model.parameter.HyperonApiParameterDto;
import pl.dormezo.mpp.integration.model.parameter.HyperonApiParameterLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;

/**
 * Turns a parameter into its API metadata: input levels first, then output levels, in the order
 * entries hold their values. No parameter gives null.
 */
public class ParameterDtoConverter {

    public HyperonApiParameterDto convert(ParameterDto parameter) {
        if (parameter == null) {
            return null;
        }
        HyperonApiParameterDto dto = new HyperonApiParameterDto();
        dto.setId(parameter.getId());
        dto.setCode(parameter.getCode());
        // A parameter without a region leaves profile and region null, but the version and level
        // count are still copied.
        if (parameter.getRegion() != null) {
            dto.setProfile(parameter.getRegion().getProfileCode());
            dto.setRegion(parameter.getRegion().getCode());
        }
        dto.setVersion(parameter.getRegionVersionNumber());
        dto.setLevelCount(parameter.getLevelCount());
        addLevels(dto, parameter.getInputLevels(), false);
        // This order matters: inputs go first, so 2 input levels and 1 output level give a list
        // reading input, input, output.
        addLevels(dto, parameter.getOutputLevels(), true);
        return dto;
    }

    private void addLevels(HyperonApiParameterDto dto, List<? extends ParameterLevelDto> levels, boolean output) {
        // A null level list adds nothing.
        if (levels == null) {
            return;
        }
        for (ParameterLevelDto level : levels) {
            dto.getLevels().add(new HyperonApiParameterLevelDto(level.getCode(), level.getType(), output));
        }
    }
}
