/*
 * Wires the read-side LicenseQueryRepository from a find-by-id query and a find-all query, both
 * reading the same JPA repository that the persistence adapter writes through.
 */
package pl.dormezo.hyperon.license.query;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.repositories.LicenseJPARepository;

/**
 * Read-only queries over the stored licenses.
 */
@Configuration(proxyBeanMethods = false)
public class LicenseQueryConfiguration {

	@Bean
	LicenseQueryRepository licenseQueryRepository(LicenseJPARepository licenseJPARepository) {
		// One mapper instance is shared by both queries.
		LicenseQueryMapper mapper = new LicenseQueryMapper();
		return new LicenseQueryRepository(
				new FindByIdQuery.Query(mapper, licenseJPARepository),
				new FindAllQuery.Query(mapper, licenseJPARepository));
	}
}
