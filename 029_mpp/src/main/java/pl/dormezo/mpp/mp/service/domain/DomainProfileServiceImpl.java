/*
 * Manages domain profiles keyed by their code. Reads go to DomainProfileDao and entities are
 * converted to DTOs by DomainProfileConverter. Saves, deletes and updates also call
 * SystemRightService to add, move or delete the rights held under a code. A code change works as
 * create-then-delete: the new code must be free, rights are moved, the old profile is deleted only
 * if unused, and the new one is inserted. The stored entity is then reloaded by the new code, and
 * the incoming description and configuration are copied onto it before it is saved.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import lombok.RequiredArgsConstructor;
import pl.dormezo.hyperon.common.security.AccessByProfileService;
import pl.dormezo.hyperon.common.security.SystemRightService;
import pl.dormezo.mpp.dao.domain.DomainProfileDao;
import pl.dormezo.mpp.domain.DomainProfile;
import pl.dormezo.mpp.domain.ProfileConfiguration;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.converter.DomainProfileConverter;
import pl.dormezo.mpp.mp.service.domain.exception.DomainProfileExistsException;
import pl.dormezo.mpp.mp.service.domain.exception.DomainProfileIsNullException;
import pl.dormezo.mpp.mp.service.domain.exception.UsedDomainProfileException;

@Service
@RequiredArgsConstructor
public class DomainProfileServiceImpl implements DomainProfileService {

	private static final Logger log = LoggerFactory.getLogger(DomainProfileServiceImpl.class);
	private final DomainProfileDao profileDao;
	private final SystemRightService rightService;
	private final DomainProfileUtils profileUtils;
	private final AccessByProfileService accessService;
	/**
	 * Built here rather than injected. Because it is an initialised final field, Lombok's
	 * RequiredArgsConstructor leaves it out, so the generated constructor takes only the four
	 * fields above.
	 */
	private final DomainProfileConverter profileConverter = new DomainProfileConverter();

	@Override
	@Transactional
	public List<DomainProfileDto> getAll() {
		log.debug("fetching all domain profiles");
		return profileDao.findAllOrderByCode();
	}

	@Override
	@Transactional
	public List<DomainProfileDto> getAllWithDetails() {
		log.debug("fetching all domain profiles with details");
		return profileDao.findAllWithDetails();
	}

	@Override
	@Transactional
	public List<String> getAllProfilesCodes() {
		// Codes come out in the order findAllOrderByCode returns them, one per DTO.
		return getAll().stream().map(DomainProfileDto::getCode).collect(Collectors.toList());
	}

	@Override
	@Transactional
	public Optional<DomainProfileDto> findConfigurationDetailsFor(String profileCode) {
		// Uses the details-loading query, unlike findByCode, and maps to a DTO only when an entity
		// is found; an unknown code gives an empty Optional.
		Optional<DomainProfile> entity = profileDao.findByCodeWithDetails(profileCode);
		return entity.map(profileConverter::toDto);

	}

	@Override
	@Transactional
	public void deleteProfileIfNotUsedOrThrow(String profileCode) {
		log.debug("entering delete DomainProfile with code: {}", profileCode);
		// The profile row is removed first, or UsedDomainProfileException stops the call. Rights
		// under the code are deleted afterwards even when no profile with that code was found.
		deleteProfileIfNotUsed(profileCode);
		rightService.deleteProfileAccessRights(profileCode);
		log.debug("DomainProfile with code: {} deleted successfully", profileCode);
	}

	@Override
	@Transactional
	public DomainProfileDto findByCode(String profileCode) {
		// Returns null rather than an empty Optional for an unknown code; exists relies on this.
		return profileDao.findById(profileCode).map(profileConverter::toDto).orElse(null);
	}

	@Override
	@Transactional
	public void save(DomainProfileDto profile) {
		log.debug("saving profile: {}", profile);
		if (profile == null) {
			log.error("Can not process save operation because of null profile");
			throw new DomainProfileIsNullException("Save failed");
		}
		// Code is the entity id, so throwIfExists rejects a duplicate before any rights are added
		// for it; rights are added before the row is saved.
		DomainProfile domainProfile = profileConverter.toModel(profile);
		throwIfExists(domainProfile);
		rightService.addProfileRights(domainProfile.getCode());
		profileDao.save(domainProfile);
	}

	@Override
	@Transactional(readOnly = true)
	public boolean exists(String profileCode) {
		return findByCode(profileCode) != null;
	}

	@Override
	@Transactional(readOnly = true)
	public List<DomainProfileDto> getAllUserAllowedProfiles() {
		// Drops every profile for which accessService.isNoReadRight returns true.
		return getAllWithDetails().stream() //
            .filter(profile -> !accessService.isNoReadRight(profile.getCode())) //
            .toList();
	}


	@Override
	@Transactional
	public void updateExistingProfile(DomainProfileDto bean, String oldCode) {
		log.debug("updating existing DomainProfile: {} where previous code was: {}", bean, oldCode);
		// A null result from the converter becomes DomainProfileIsNullException in the private
		// overload.
		updateExistingProfile(profileConverter.toModel(bean), oldCode);
		log.debug("DomainProfile: {} where previous code was: {} saved successfully", bean, oldCode);
	}

	private void updateExistingProfile(DomainProfile domainProfile, String oldCode) {
		throwIfDomainProfileIsNull(domainProfile, oldCode);
		// The rename runs only when oldCode is non-null and differs. The new code must be unused,
		// rights are moved from the old code to the new one, then the old profile is deleted
		// (failing if used) and the new one is inserted. With a null oldCode it is skipped and the
		// call acts as a plain update.
		if (codeChanged(domainProfile, oldCode)) {
			throwIfExists(domainProfile);
			rightService.changeProfileRights(oldCode, domainProfile.getCode());
			renameUnusedProfileOrThrow(domainProfile, oldCode);
		}
		// Adds rights for the current code only when SystemRightService reports none, so an
		// existing set is not added a second time.
		if (noAccessRights(domainProfile.getCode())) {
			rightService.addProfileRights(domainProfile.getCode());
		}

		// Reloads by the new code and merges into that loaded entity; if no row has the code,
		// nothing further is written.
		profileDao.findById(domainProfile.getCode())
				.ifPresent(freshDomainProfile -> updateExistingProfile(domainProfile, freshDomainProfile));
	}

	private void renameUnusedProfileOrThrow(DomainProfile domainProfile, String oldCode) {
		// The old row is deleted before the new one is saved, so a used profile aborts the rename
		// before anything is inserted under the new code. This call also deletes rights under
		// oldCode, after changeProfileRights has already run for it.
		deleteProfileIfNotUsedOrThrow(oldCode);
		profileDao.save(domainProfile);
	}

	private void updateExistingProfile(DomainProfile domainProfile, DomainProfile freshDomainProfile) {
		// Code and description are copied every time; the entity loaded by id is the one saved.
		updateCodeAndDescription(domainProfile, freshDomainProfile);
		// Configuration is copied only when a field differs or either profile has none.
		if (isProfileConfigurationChanged(domainProfile, freshDomainProfile)) {
			updateProfileDetails(domainProfile, freshDomainProfile);
		}
		profileDao.save(freshDomainProfile);
	}

	private void updateCodeAndDescription(DomainProfile domainProfile, DomainProfile freshDomainProfile) {
		freshDomainProfile.setCode(domainProfile.getCode());
		freshDomainProfile.setDescription(domainProfile.getDescription());
	}

	private boolean isProfileConfigurationChanged(DomainProfile domainProfile, DomainProfile freshDomainProfile) {
		ProfileConfiguration profileConfiguration = domainProfile.getProfileConfiguration();
		ProfileConfiguration freshProfileConfiguration = freshDomainProfile.getProfileConfiguration();
		// Null on either side counts as changed. Example: all four flags equal and
		// isNotEqualDefaultTag false gives false, so the stored configuration is left as it is;
		// flipping only shouldFilterFunctions gives true.
		return freshProfileConfiguration == null || profileConfiguration == null
				|| profileConfiguration.isAddTagAutomaticallyToNewFunctions() != freshProfileConfiguration.isAddTagAutomaticallyToNewFunctions()
				|| profileConfiguration.isAddTagAutomaticallyToNewParameters() != freshProfileConfiguration.isAddTagAutomaticallyToNewParameters()
				|| profileConfiguration.isShouldFilterFunctions() != freshProfileConfiguration.isShouldFilterFunctions()
				|| profileConfiguration.isShouldFilterParameters() != freshProfileConfiguration.isShouldFilterParameters()
				|| profileConfiguration.isNotEqualDefaultTag(freshProfileConfiguration.getDefaultTag());
	}

	@Override
	@Transactional
	public void updateProfileConfiguration(DomainProfileDto bean, String oldCode) {
		log.debug("updating profile configuration for existing DomainProfile: {} where previous code was: {}", bean, oldCode);
		DomainProfile domainProfile = profileConverter.toModel(bean);
		// True whenever the codes differ, including a null oldCode. The full update then runs
		// first; with a null oldCode it skips the rename but still adds missing rights and merges.
		if (codeExistAndWasChanged(domainProfile, oldCode)) {
			updateExistingProfile(bean, oldCode);
		}
		// Overwrites description and configuration every time, unlike the merge in
		// updateExistingProfile, which first checks isProfileConfigurationChanged.
		profileDao.findByCodeWithDetails(domainProfile.getCode()).ifPresent(foundProfile -> {
			updateProfileDetails(domainProfile, foundProfile);
			profileDao.save(foundProfile);
		});
		log.debug("DomainProfile: {} where previous code was: {} saved successfully", domainProfile, oldCode);
	}

	private void updateProfileDetails(DomainProfile domainProfile, DomainProfile existingProfile) {
		existingProfile.setDescription(domainProfile.getDescription());
		ProfileConfiguration config = domainProfile.getProfileConfiguration();
		// A null incoming configuration removes the stored one rather than leaving it in place.
		if (config == null) {
			existingProfile.setProfileConfiguration(null);
			return;
		}
		updateExistingProfileConfiguration(existingProfile, config);
	}

	private void updateExistingProfileConfiguration(DomainProfile existingProfile, ProfileConfiguration profileConfiguration) {
		// updateProfileDetails already returns on null, so this branch is not reached from there.
		if (profileConfiguration == null) {
			existingProfile.setProfileConfiguration(null);
			return;
		}
		// A profile without a configuration gets a new one, which the fill below populates.
		if (existingProfile.getProfileConfiguration() == null) {
			existingProfile.setProfileConfiguration(new ProfileConfiguration());
		}
		fillProfileConfigurationInProfile(existingProfile, profileConfiguration);
	}

	private void fillProfileConfigurationInProfile(DomainProfile existingProfile, ProfileConfiguration profileConfiguration) {
		ProfileConfiguration existingProfileConfiguration = existingProfile.getProfileConfiguration();
		// The configuration's code comes from the owning profile, not the incoming one. setProfile
		// links it back, so both sides of the association refer to each other.
		existingProfileConfiguration.setCode(existingProfile.getCode());
		existingProfileConfiguration.setDefaultTag(profileConfiguration.getDefaultTag());
		existingProfileConfiguration.setShouldFilterParameters(profileConfiguration.isShouldFilterParameters());
		existingProfileConfiguration.setShouldFilterFunctions(profileConfiguration.isShouldFilterFunctions());
		existingProfileConfiguration.setAddTagAutomaticallyToNewParameters(profileConfiguration.isAddTagAutomaticallyToNewParameters());
		existingProfileConfiguration.setAddTagAutomaticallyToNewFunctions(profileConfiguration.isAddTagAutomaticallyToNewFunctions());
		existingProfileConfiguration.setProfile(existingProfile);
	}

	private void throwIfDomainProfileIsNull(DomainProfile domainProfile, String oldCode) {
		if (domainProfile == null) {
			log.error("Save failed! DomainProfile is null , where previous code was: {}", oldCode);
			throw new DomainProfileIsNullException("Update failed");
		}
	}

	private boolean codeExistAndWasChanged(DomainProfile profile, String oldCode) {
		return !StringUtils.equals(profile.getCode(), oldCode);
	}

	private boolean noAccessRights(String code) {
		return !rightService.isRightsForProfile(code);
	}

	private boolean codeChanged(DomainProfile newBean, String oldCode) {
		// A null oldCode means there is no previous code, so nothing counts as changed;
		// codeExistAndWasChanged instead treats null as a change.
		return oldCode != null && !oldCode.equals(newBean.getCode());
	}

	private void deleteProfileIfNotUsed(String profileCode) {
		// Works from the DTO so isUsed can be checked, and a missing code is skipped without
		// error. Related objects are cleared before the row is deleted.
		profileDao.findOneByCode(profileCode)
				.ifPresent(profileDTO -> {
					throwIfUsed(profileDTO);
					profileUtils.clearProfileInAllRelatedObjects(profileCode);
					profileDao.deleteById(profileCode);
				});
	}

	private void throwIfUsed(DomainProfileDto domainProfileDto) {
		if (domainProfileDto.isUsed()) {
			log.debug("DomainProfile {} is used, aborting", domainProfileDto.getCode());
			throw new UsedDomainProfileException(String.format("DomainProfile %s is used, aborting", domainProfileDto.getCode()));
		}
	}

	private void throwIfExists(DomainProfile domainProfile) {
		// Code is the id. The message embeds the profile's toString output.
		if (profileDao.existsById(domainProfile.getCode())) {
			log.debug("DomainProfile {} exists, aborting process", domainProfile);
			throw new DomainProfileExistsException(String.format("DomainProfile %s exists, aborting process", domainProfile));
		}
	}
}
