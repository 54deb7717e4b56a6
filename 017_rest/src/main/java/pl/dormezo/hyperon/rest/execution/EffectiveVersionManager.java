/*
 * Applies a request's effective date and region versions to the shared HyperonEngine, and removes
 * that setup when asked. set takes an optional configuration. A null configuration does nothing.
 * Otherwise a non-null date is pushed to the engine first, and then each region version identifier
 * is applied in turn. clear calls the engine's clearEffectiveSetup, which is the only reset this
 * class offers for what set applied.
 */
package pl.dormezo.hyperon.rest.execution;

import java.util.Date;
import java.util.Objects;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.rest.execution.dto.EffectiveVersionConfigurationDto;
import pl.dormezo.hyperon.rest.execution.dto.RegionVersionIdentifierDto;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;

@Component
@Slf4j
class EffectiveVersionManager {

    private final HyperonEngine hyperonEngine;

    void set(@Nullable EffectiveVersionConfigurationDto effectiveVersionConfigurationDto) {
        log.debug("Set effective version entered with {}", effectiveVersionConfigurationDto);
        if (Objects.isNull(effectiveVersionConfigurationDto)) {
            log.debug("Effective version configuration is null, skipping");
            return;
        }
        Date effectiveDate = effectiveVersionConfigurationDto.getEffectiveDate();
        // The date and the region identifiers are independent. A null date still lets region
        // versions be applied, and a date is applied even when no identifiers follow.
        if (effectiveDate != null) {
            log.info("Setting effective date to: {}", effectiveDate);
            hyperonEngine.setEffectiveDate(effectiveDate);
        }
        Set<RegionVersionIdentifierDto> regionVersionIdentifiers = effectiveVersionConfigurationDto.getRegionVersionIdentifier();
        // A null identifier set ends the call here, after any date has already been set on the
        // engine.
        if (Objects.isNull(regionVersionIdentifiers)) {
            return;
        }
        // Identifiers are applied in the Set's iteration order, one engine call each, so two
        // identifiers for the same region both reach the engine.
        for (RegionVersionIdentifierDto regionVersionIdentifier : regionVersionIdentifiers) {
            setEffectiveVersion(regionVersionIdentifier);
        }
    }

    void clear() {
        hyperonEngine.clearEffectiveSetup();
    }

    /**
     * Without a profile code, region and version must both be non-null. With a profile code, all
     * three must be non-null. Any other combination is ignored without logging.
     */
    private void setEffectiveVersion(RegionVersionIdentifierDto regionVersionIdentifier) {
        String profileCode = regionVersionIdentifier.getProfileCode();
        String regionCode = regionVersionIdentifier.getRegionCode();
        String version = regionVersionIdentifier.getVersion();
        // A null region or version falls through both branches, so an identifier like profile "P",
        // region null, version "1" changes nothing.
        if (Objects.isNull(profileCode) && !Objects.isNull(regionCode) && !Objects.isNull(version)) {
            log.info("Setting effective version to regionCode = {}, and version = {}", regionCode, version);
            hyperonEngine.setEffectiveVersion(regionCode, version);
        } else if (!Objects.isNull(profileCode) && !Objects.isNull(regionCode) && !Objects.isNull(version)) {
            log.info("Setting effective version to profileCode = {}, regionCode = {}, and version = {}", profileCode, regionCode, version);
            hyperonEngine.setEffectiveVersion(profileCode, regionCode, version);
        }
    }

    public EffectiveVersionManager(HyperonEngine hyperonEngine) {
        this.hyperonEngine = hyperonEngine;
    }
}
