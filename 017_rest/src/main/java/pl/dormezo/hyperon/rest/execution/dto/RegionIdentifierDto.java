/*
 * Names a region by its code, optionally scoped to a profile, with Lombok-generated accessors and
 * equality.
 */
package pl.dormezo.hyperon.rest.execution.dto;

import io.swagger.annotations.ApiModelProperty;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * DTO identifying a region.
 *
 */
@Data
public class RegionIdentifierDto {

    @Nullable
    @ApiModelProperty(notes = "Profile code")
    private String profileCode;

    /**
     * The only required field: bean validation rejects a null code.
     */
    @NotNull
    @ApiModelProperty(notes = "Region code")
    private String regionCode;
}
