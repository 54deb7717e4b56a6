/*
 * Outbound port for removing stored licenses by a list of integer ids.
 */
package pl.dormezo.hyperon.license.domain.ports.outbound;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface DeleteLicensesByIdRepository {

	void deleteAllById(@NotNull List<Integer> ids);

}
