/*
 * Reads every stored license through the JPA repository and turns each entity into a LicenseDto
 * with LicenseQueryMapper, returning them as a list.
 */
package pl.dormezo.hyperon.license.query;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.application.services.dto.LicenseDto;
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.repositories.LicenseJPARepository;

interface FindAllQuery {
	@NotNull
	List<LicenseDto> findAll();

	class Query implements FindAllQuery {

		private final LicenseQueryMapper licenseQueryMapper;
		private final LicenseJPARepository licenseRepository;

		public Query(LicenseQueryMapper licenseQueryMapper,
				LicenseJPARepository licenseRepository) {
			this.licenseQueryMapper = licenseQueryMapper;
			this.licenseRepository = licenseRepository;
		}

		@Override
		@NotNull
		public List<LicenseDto> findAll() {
			var entityList = licenseRepository.findAll();

			// The repository result is used only as an Iterable, so StreamSupport wraps its
			// spliterator in a sequential stream; an empty table yields an empty list, never null.
			return StreamSupport.
					stream(entityList.spliterator(), false)
					.map(licenseQueryMapper::mapToDto)
					.collect(Collectors.toList());
		}
	}
}
