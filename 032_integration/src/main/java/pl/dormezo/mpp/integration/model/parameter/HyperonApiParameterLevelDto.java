package pl.dormezo.mpp.integration.model.parameter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One level (column) of a parameter as the API shows it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HyperonApiParameterLevelDto {

    private String code;

    private String type;

    private boolean output;
}
