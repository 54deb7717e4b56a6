package pl.dormezo.mpp.integration.model.parameterentry.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One matrix entry: the values of all the parameter's levels in order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EntryDto {

    private String[] values;
}
