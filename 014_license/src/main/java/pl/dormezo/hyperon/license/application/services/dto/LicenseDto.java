package pl.dormezo.hyperon.license.application.services.dto;

import java.util.Date;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

/**
 * A license as the services show it; no end date (validTo) means no expiry.
 */
@Data
@Builder
public class LicenseDto {

	@Nullable
	private Integer id;

	@NotNull
	private Date validFrom;

	@Nullable
	private Date validTo;

	@NotNull
	private String licenseNumber;

	@NotNull
	private String licensee;

	@Nullable
	private Integer permittedCpuCores;

	@Nullable
	private String specialConditions;
}
