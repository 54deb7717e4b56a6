/*
 * Enables the Spring Data repositories in the package of LicenseJPARepository and exposes one
 * adapter bean over them.
 */
package pl.dormezo.hyperon.license.infrastructure.persistence.jpa;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.repositories.LicenseJPARepository;

/**
 * The license repository and the storage ports of the license domain.
 */
@Configuration(proxyBeanMethods = false)
@EnableJpaRepositories(basePackageClasses = LicenseJPARepository.class)
public class LicensePersistenceConfiguration {

	@Bean
	LicenseRepositoryAdapter licenseRepositoryAdapter(LicenseJPARepository licenseJPARepository) {
		// This single adapter implements all five storage ports, so a bean that needs any of those
		// interfaces can be given this one instance.
		return new LicenseRepositoryAdapter(licenseJPARepository);
	}
}
