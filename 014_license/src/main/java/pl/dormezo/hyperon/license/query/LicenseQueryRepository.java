/*
 * Serves as the public entry point for license reads, since both query interfaces it implements
 * are package-private; each call is passed unchanged to the injected FindByIdQuery or
 * FindAllQuery, so results depend on whichever implementations the caller wires in.
 */
package pl.dormezo.hyperon.license.query;

import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.application.services.dto.LicenseDto;

public class LicenseQueryRepository implements FindByIdQuery, FindAllQuery {
	private final FindByIdQuery findLicenseByIdQuery;
	private final FindAllQuery findAllQuery;

	public LicenseQueryRepository(FindByIdQuery findLicenseByIdQuery,
			FindAllQuery findAllQuery) {
		this.findLicenseByIdQuery = findLicenseByIdQuery;
		this.findAllQuery = findAllQuery;
	}

	@Override
	@NotNull
	public Optional<LicenseDto> findById(@NotNull Integer id) {
		return findLicenseByIdQuery.findById(id);
	}

	@Override
	@NotNull
	public List<LicenseDto> findAll() {
		return findAllQuery.findAll();
	}
}
