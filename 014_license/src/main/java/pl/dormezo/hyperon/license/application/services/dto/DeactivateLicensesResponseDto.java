package pl.dormezo.hyperon.license.application.services.dto;

import lombok.Data;

/**
 * Result of a deactivation; it carries nothing, its return means the licenses were removed.
 */
@Data
public class DeactivateLicensesResponseDto {
}
