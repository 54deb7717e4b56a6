package pl.dormezo.mpp.mp.service.domain;

import java.util.List;
import java.util.Optional;

import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;

/**
 * Domain profiles: reading, saving, renaming and removing them, with the access rights that come
 * with each profile.
 */
public interface DomainProfileService {

    List<DomainProfileDto> getAll();

    List<DomainProfileDto> getAllWithDetails();

    List<String> getAllProfilesCodes();

    Optional<DomainProfileDto> findConfigurationDetailsFor(String profileCode);

    void deleteProfileIfNotUsedOrThrow(String profileCode);

    DomainProfileDto findByCode(String profileCode);

    void save(DomainProfileDto profile);

    /**
     * Saves a new profile (no old code) or the profile that was stored under the old code.
     */
    @Transactional
    default void save(DomainProfileDto profile, String oldCode) {
        if (oldCode == null) {
            save(profile);
        } else {
            updateExistingProfile(profile, oldCode);
        }
    }

    boolean exists(String profileCode);

    List<DomainProfileDto> getAllUserAllowedProfiles();

    void updateExistingProfile(DomainProfileDto bean, String oldCode);

    void updateProfileConfiguration(DomainProfileDto bean, String oldCode);
}
