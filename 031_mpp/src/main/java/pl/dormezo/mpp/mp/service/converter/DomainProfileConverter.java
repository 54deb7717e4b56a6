/*
 * Maps a profile and its tag configuration to the profile DTO and back. toDto copies code and
 * description and, only when a configuration exists, the default tag and the four tag flags.
 * toModel builds a new profile and always attaches a new configuration linked both ways, with the
 * same code as the profile.
 */
package pl.dormezo.mpp.mp.service.converter;

import pl.dormezo.mpp.domain.DomainProfile;
import pl.dormezo.mpp.domain.ProfileConfiguration;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;

/**
 * Converts a profile with its tag configuration. The DTO's flags map to the configuration; a
 * profile without configuration gives a DTO with no default tag and all flags off.
 */
public class DomainProfileConverter extends AbstractModelConverter<DomainProfile, DomainProfileDto> {

    @Override
    public DomainProfileDto toDto(DomainProfile model) {
        DomainProfileDto dto = new DomainProfileDto();
        dto.setCode(model.getCode());
        dto.setDescription(model.getDescription());
        ProfileConfiguration config = model.getProfileConfiguration();
        // Without a configuration the DTO keeps its own defaults, meaning no default tag and every
        // flag off.
        if (config != null) {
            dto.setDefaultTag(config.getDefaultTag());
            dto.setAddTagAutomaticallyToNewParameters(config.isAddTagAutomaticallyToNewParameters());
            dto.setAddTagAutomaticallyToNewFunctions(config.isAddTagAutomaticallyToNewFunctions());
            // The configuration's filter flags are named shouldFilter, while the DTO names them
            // useTagToFilter.
            dto.setUseTagToFilterParameters(config.isShouldFilterParameters());
            dto.setUseTagToFilterFunctions(config.isShouldFilterFunctions());
        }
        return dto;
    }

    @Override
    public DomainProfile toModel(DomainProfileDto dto) {
        // A null DTO gives a null model instead of a profile with empty fields.
        if (dto == null) {
            return null;
        }
        DomainProfile model = new DomainProfile(dto.getCode(), dto.getDescription());
        // A configuration is created even when the DTO sets nothing, so a profile that had none
        // before gains one after a round trip, with all flags off.
        ProfileConfiguration config = new ProfileConfiguration();
        // The configuration carries the profile's code as its own code.
        config.setCode(dto.getCode());
        config.setDefaultTag(dto.getDefaultTag());
        config.setAddTagAutomaticallyToNewParameters(dto.isAddTagAutomaticallyToNewParameters());
        config.setAddTagAutomaticallyToNewFunctions(dto.isAddTagAutomaticallyToNewFunctions());
        config.setShouldFilterParameters(dto.isUseTagToFilterParameters());
        config.setShouldFilterFunctions(dto.isUseTagToFilterFunctions());
        // Both directions of the link are set, so the profile and its configuration each reach the
        // other.
        config.setProfile(model);
        model.setProfileConfiguration(config);
        return model;
    }
}
