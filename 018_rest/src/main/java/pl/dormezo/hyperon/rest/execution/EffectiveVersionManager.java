/*
 * Applies a request's effective date and region versions to the injected HyperonEngine and,
 * through clear, removes that setup again; ExecutionServiceImpl calls set before evaluating
 * elements and clear in a finally block afterwards.
 */
package pl.dormezo.hyperon.rest.execution;

import java.util.Date;
import java.util.Objects;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.rest.execution.api.dto.EffectiveVersionConfigurationDto;
import pl.dormezo.hyperon.rest.execution.api.dto.RegionVersionIdentifierDto;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;

@Component
@RequiredArgsConstructor
class EffectiveVersionManager {
    private static final Logger log = LoggerFactory.getLogger(EffectiveVersionManager.class);
    private final HyperonEngine hyperonEngine;

    void set(@Nullable EffectiveVersionConfigurationDto effectiveVersionConfigurationDto) {
        log.debug("Set effective version entered with {}", effectiveVersionConfigurationDto);
        // A null configuration leaves the engine untouched, so evaluation runs with whatever
        // effective setup the engine already has.
        if (Objects.isNull(effectiveVersionConfigurationDto)) {
            log.debug("Effective version configuration is null, skipping");
            return;
        }
        Date effectiveDate = effectiveVersionConfigurationDto.getEffectiveDate();
        // The date and the region versions are applied independently: a configuration with no date
        // but with region identifiers still sets the versions.
        if (effectiveDate != null) {
            log.info("Setting effective date to: {}", effectiveDate);
            hyperonEngine.setEffectiveDate(effectiveDate);
        }
        Set<RegionVersionIdentifierDto> regionVersionIdentifiers = effectiveVersionConfigurationDto.getRegionVersionIdentifier();
        // A missing identifier set ends the call after the date step.
        if (Objects.isNull(regionVersionIdentifiers)) {
            return;
        }

        // Each identifier is handed on separately; one whose fields fit neither branch below is
        // dropped without stopping the rest.
        for (RegionVersionIdentifierDto regionVersionIdentifier : regionVersionIdentifiers) {
            setEffectiveVersion(regionVersionIdentifier);
        }
    }

    void clear() {
        hyperonEngine.clearEffectiveSetup();
    }

    /**
     * Without a profile code, region code and version must be present. With a profile code, region code and
     * version are both required. Any other combination is skipped without a log or error.
     */
    private void setEffectiveVersion(RegionVersionIdentifierDto regionVersionIdentifier) {
        String profileCode = regionVersionIdentifier.getProfileCode();
        String regionCode = regionVersionIdentifier.getRegionCode();
        String version = regionVersionIdentifier.getVersion();

        // For example profile null, region R1, version 3 takes this two-argument call, the same
        // with profile P adds the profile, and a null region or version matches neither branch.
        if (Objects.isNull(profileCode) && !Objects.isNull(regionCode) && !Objects.isNull(version)) {
            log.info("Setting effective version to regionCode = {}, and version = {}", regionCode, version);
            hyperonEngine.setEffectiveVersion(regionCode, version);
        } else if (!Objects.isNull(profileCode) && !Objects.isNull(regionCode) && !Objects.isNull(version)) {
            log.info("Setting effective version to profileCode = {}, regionCode = {}, and version = {}",
                    profileCode, regionCode, version);
            hyperonEngine.setEffectiveVersion(profileCode, regionCode, version);
        }
    }
}
