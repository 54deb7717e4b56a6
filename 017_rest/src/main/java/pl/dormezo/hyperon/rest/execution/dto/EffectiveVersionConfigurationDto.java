/*
 * Carries optional effective-version settings, a date and a set of region version identifiers, as
 * a Lombok data class whose accessors, equals, hashCode and toString are generated from both
 * fields.
 */
package pl.dormezo.hyperon.rest.execution.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Set;

import javax.annotation.Nullable;
import javax.validation.Valid;

import lombok.Data;

import pl.dormezo.hyperon.rest.execution.api.dto.JsonDateDeserializer;
import pl.dormezo.hyperon.rest.execution.api.dto.RegionVersionIdentifierDto;

/**
 * Contains the effective version related configuration. For example, the date that will alter behaviour of a schedule.
 *
 */
@Data
public class EffectiveVersionConfigurationDto {

    /**
     * Parsed from JSON by JsonDateDeserializer instead of Jackson's default date handling; may be
     * null.
     */
    @Nullable
    @ApiModelProperty(notes = "Effective date that will alter work of a schedule", example = "2012-10-01T09:45:00.000+02:00")
    @JsonDeserialize(using = JsonDateDeserializer.class)
    private Date effectiveDate;

    @Nullable
    @Valid
    private Set<RegionVersionIdentifierDto> regionVersionIdentifier;
}
