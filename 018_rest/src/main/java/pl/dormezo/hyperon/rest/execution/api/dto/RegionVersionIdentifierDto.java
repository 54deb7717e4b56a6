/*
 * Carries an effective version plus a nested region identifier, and exposes that identifier's
 * profile and region codes through getters kept out of JSON.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class RegionVersionIdentifierDto {
    @NotNull
    @Schema(description = "Effective version")
    private String version;
    @Valid
    @NotNull
    private RegionIdentifierDto regionIdentifier;

    @JsonIgnore
    public String getProfileCode() {
        // Delegates straight to the nested identifier, so a null regionIdentifier throws
        // NullPointerException here.
        return regionIdentifier.getProfileCode();
    }

    @JsonIgnore
    public String getRegionCode() {
        return regionIdentifier.getRegionCode();
    }
}
