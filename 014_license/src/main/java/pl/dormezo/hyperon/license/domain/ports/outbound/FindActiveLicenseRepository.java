package pl.dormezo.hyperon.license.domain.ports.outbound;

import java.util.Optional;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;

public interface FindActiveLicenseRepository {
	/**
	 * The license in force: among the stored licenses the one valid today with the latest end,
	 * else the one activated last; empty when none is stored.
	 */
	Optional<SignedLicense> findActive();
}
