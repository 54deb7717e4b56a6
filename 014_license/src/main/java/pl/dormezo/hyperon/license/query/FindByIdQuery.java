/*
 * Looks up one license by its integer id through the JPA repository and, when a row exists,
 * converts it to a LicenseDto with LicenseQueryMapper.
 */
package pl.dormezo.hyperon.license.query;

import java.util.Optional;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.application.services.dto.LicenseDto;
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.entities.LicenseJPAEntity;
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.repositories.LicenseJPARepository;

interface FindByIdQuery {
	Optional<LicenseDto> findById(@NotNull Integer id);

	class Query implements FindByIdQuery {

		private final LicenseQueryMapper licenseQueryMapper;
		private final LicenseJPARepository licenseRepository;

		public Query(LicenseQueryMapper licenseQueryMapper,
				LicenseJPARepository licenseRepository) {
			this.licenseQueryMapper = licenseQueryMapper;
			this.licenseRepository = licenseRepository;
		}

		@Override
		public Optional<LicenseDto> findById(@NotNull Integer id) {

			Optional<LicenseJPAEntity> license = this.licenseRepository.findById(id);
			// Optional.map calls the mapper only when an entity is present, so an unknown id gives
			// an empty Optional rather than null.
			return license.map(licenseQueryMapper::mapToDto);
		}
	}
}
