package pl.dormezo.hyperon.license.infrastructure.persistence.jpa;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.domain.model.License;
import pl.dormezo.hyperon.license.domain.model.LicenseDetails;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.outbound.DeleteLicensesByIdRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindActiveLicenseRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindLicenseByIdRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindLicenseByNumberRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.SaveLicenseRepository;
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.entities.LicenseJPAEntity;
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.repositories.LicenseJPARepository;

/**
 * The license domain's storage ports over the JPA repository.
 */
class LicenseRepositoryAdapter implements SaveLicenseRepository, FindLicenseByIdRepository, DeleteLicensesByIdRepository,
		FindActiveLicenseRepository, FindLicenseByNumberRepository {

	private final LicenseJPARepository repository;

	LicenseRepositoryAdapter(LicenseJPARepository repository) {
		this.repository = repository;
	}

	@Override
	@NotNull
	public SignedLicense save(@NotNull SignedLicense license) {
		// A null id starts a new row. An id with no stored row also starts a fresh entity instead
		// of failing, so that case inserts rather than updates.
		LicenseJPAEntity entity = license.getId() == null ? new LicenseJPAEntity()
				: repository.findById(license.getId()).orElseGet(LicenseJPAEntity::new);
		LicenseDetails details = license.getDetails();
		entity.setLicenseNumber(details.getLicenseNumber());
		entity.setLicensee(details.getLicensee());
		entity.setValidFrom(details.getValidFrom());
		entity.setValidTo(details.getValidTo());
		entity.setPermittedCpuCores(details.getPermittedCpuCores());
		entity.setSpecialConditions(details.getSpecialConditions());
		entity.setSignature(java.util.Base64.getEncoder().encodeToString(license.getSignature()));
		return toDomain(repository.save(entity));
	}

	@Override
	public Optional<SignedLicense> findById(@NotNull Integer id) {
		return repository.findById(id).map(LicenseRepositoryAdapter::toDomain);
	}

	@Override
	public void deleteAllById(@NotNull List<Integer> ids) {
		repository.deleteAllById(ids);
	}

	@Override
	public Optional<License> findByLicenseNumber(@NotNull String licenseNumber) {
		return repository.findByLicenseNumber(licenseNumber).map(LicenseRepositoryAdapter::toDomain);
	}

	/**
	 * Prefers the license valid today with the latest end (no end counts as latest), else the one
	 * activated last.
	 */
	@Override
	public Optional<SignedLicense> findActive() {
		// Sorting by activation date (unset dates first) and then by id puts the most recently
		// activated license last. The fallback below relies on that order.
		List<SignedLicense> licenses = StreamSupport.stream(repository.findAll().spliterator(), false)
				.sorted(Comparator.comparing(LicenseJPAEntity::getActivationDate, Comparator.nullsFirst(Comparator.naturalOrder()))
						.thenComparing(LicenseJPAEntity::getId))
				.map(LicenseRepositoryAdapter::toDomain)
				.collect(Collectors.toList());
		Date now = new Date();
		// Among the licenses valid at this instant, the latest validTo wins, and a null validTo
		// ranks above any date. Example: if A ends on some date and B has no end, and both are
		// valid now, B is chosen.
		Optional<SignedLicense> valid = licenses.stream()
				.filter(l -> l.isActiveAt(now))
				.max(Comparator.comparing((SignedLicense l) -> l.getDetails().getValidTo(),
						Comparator.nullsLast(Comparator.naturalOrder())));
		if (valid.isPresent()) {
			return valid;
		}
		// When none is valid now, the last activated license is returned even though it is outside
		// its period. An empty table gives empty.
		return licenses.isEmpty() ? Optional.empty() : Optional.of(licenses.get(licenses.size() - 1));
	}

	private static SignedLicense toDomain(LicenseJPAEntity entity) {
		LicenseDetails details = LicenseDetails.builder()
				.licenseNumber(entity.getLicenseNumber())
				.licensee(entity.getLicensee())
				.validFrom(entity.getValidFrom())
				.validTo(entity.getValidTo())
				.permittedCpuCores(entity.getPermittedCpuCores())
				.specialConditions(entity.getSpecialConditions())
				.build();
		return new SignedLicense(entity.getId(), details, java.util.Base64.getDecoder().decode(entity.getSignature()));
	}
}
