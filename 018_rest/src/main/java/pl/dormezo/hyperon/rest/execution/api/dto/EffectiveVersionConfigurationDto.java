/*
 * Optionally narrows an execution to a point in time and to specific region versions. Either field
 * may be omitted.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Set;

import javax.annotation.Nullable;
import javax.validation.Valid;

import lombok.Data;

@Data
public class EffectiveVersionConfigurationDto {

    @Nullable
    @Schema(description = "Effective date that will alter work of a schedule",
            example = "2012-10-01T09:45:00.000+02:00")
    @JsonDeserialize(using = JsonDateDeserializer.class)
    private Date effectiveDate;

    @Nullable
    @Valid
    private Set<RegionVersionIdentifierDto> regionVersionIdentifier;
}
