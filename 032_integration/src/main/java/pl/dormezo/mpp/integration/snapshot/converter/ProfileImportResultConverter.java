/*
 * Converts a profile import result into its DTO. apply first builds the DTO from a common element
 * result and the action. It then sets the region results, each mapped through the injected region
 * converter. Context and configuration results are added only when the source has them.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

import pl.dormezo.mpp.imports.profile.ContextImportResult;
import pl.dormezo.mpp.imports.profile.ProfileConfigurationImportResult;
import pl.dormezo.mpp.imports.profile.ProfileImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.ContextImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.ProfileConfigurationResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.ProfileImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.RegionImportResultDto;

public class ProfileImportResultConverter implements Function<ProfileImportResult, ProfileImportResultDto> {

    private final RegionImportResultConverter regionVersionImportResultConverter;

    public ProfileImportResultConverter(RegionImportResultConverter regionVersionImportResultConverter) {
        this.regionVersionImportResultConverter = regionVersionImportResultConverter;
    }

    @Override
    public ProfileImportResultDto apply(ProfileImportResult source) {
        // Status, message and profile code go into one common element result; the action is kept
        // outside it on the profile DTO.
        ImportElementResultDto commonDto = getCommonResult(source);

        ProfileImportResultDto profileDto = ProfileImportResultDto.builder()
                .commonResult(commonDto)
                .action(source.getAction())
                .build();
        // The region list is always set, even when the source has none, so it is never left null
        // here.
        profileDto.setRegionImportResult(getRegionImportResultDtos(source));
        // Setters run only when a value is present, so a missing context or configuration leaves
        // that field as the builder produced it.
        getContextDto(source).ifPresent(profileDto::setContextImportResult);
        getProfileConfigurationDto(source).ifPresent(profileDto::setProfileConfigurationResult);
        return profileDto;
    }

    private Optional<ContextImportResultDto> getContextDto(ProfileImportResult source) {
        ContextImportResult contextImportResult = source.getContextImportResult();
        if (contextImportResult != null) {
            // Only the status and message of the context result are carried over.
            return Optional.of(new ContextImportResultDto(contextImportResult.getImportStatus(), contextImportResult.getMessage()));
        }
        return Optional.empty();
    }

    private Optional<ProfileConfigurationResultDto> getProfileConfigurationDto(ProfileImportResult source) {
        ProfileConfigurationImportResult profileConfigurationImportResult = source.getConfigurationImportResult();
        if (profileConfigurationImportResult != null) {
            return Optional.of(new ProfileConfigurationResultDto(profileConfigurationImportResult.getImportStatus(), profileConfigurationImportResult.getMessage()));
        }
        return Optional.empty();
    }

    private List<RegionImportResultDto> getRegionImportResultDtos(ProfileImportResult source) {
        // CollectionUtils.isEmpty is true for both null and an empty collection, so both give an
        // immutable empty list; adding to it later throws UnsupportedOperationException.
        if (CollectionUtils.isEmpty(source.getRegionImportResults())) {
            return Collections.emptyList();
        }

        // Each source region result maps to exactly one DTO, keeping source order.
        return source.getRegionImportResults().stream()
                .map(regionVersionImportResultConverter).collect(Collectors.toList());
    }

    private ImportElementResultDto getCommonResult(ProfileImportResult source) {
        // The profile code becomes the element code.
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .elementCode(source.getProfileCode())
                .build();
    }

}
