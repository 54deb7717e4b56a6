package pl.dormezo.hyperon.license.domain.model;

import java.util.Date;

import lombok.Builder;
import lombok.Value;

/**
 * What a license grants: its number, the licensee, the validity period (no end date means no
 * expiry), the permitted CPU cores and any special conditions.
 */
@Value
@Builder(toBuilder = true)
public class LicenseDetails {

    String licenseNumber;

    String licensee;

    Date validFrom;

    Date validTo;

    Integer permittedCpuCores;

    String specialConditions;
}
