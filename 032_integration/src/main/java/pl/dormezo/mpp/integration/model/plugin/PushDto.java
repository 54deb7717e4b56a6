package pl.dormezo.mpp.integration.model.plugin;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A pushed operation with the id the caller gave it; the answer for it carries the same id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PushDto {

    @NotNull
    private Integer id;

    @NotNull
    @Valid
    private OperationDto details;
}
