/*
 * Spring Data CRUD repository for license rows keyed by integer id.
 */
package pl.dormezo.hyperon.license.infrastructure.persistence.jpa.repositories;

import java.util.Optional;

import org.springframework.data.repository.CrudRepository;

import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.entities.LicenseJPAEntity;

public interface LicenseJPARepository extends CrudRepository<LicenseJPAEntity, Integer> {

	/**
	 * Derived query on the licenseNumber property. The unique column allows at most one match.
	 */
	Optional<LicenseJPAEntity> findByLicenseNumber(String licenseNumber);
}
