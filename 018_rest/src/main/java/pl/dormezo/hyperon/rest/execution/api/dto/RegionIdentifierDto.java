/*
 * Identifies a region by its required code, optionally qualified by a profile code.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class RegionIdentifierDto {

    @Schema(description = "Profile code")
    private @Nullable String profileCode;

    /**
     * A null region code fails validation wherever this object is validated.
     */
    @Schema(description = "Region code")
    @NotNull
    private String regionCode;
}
