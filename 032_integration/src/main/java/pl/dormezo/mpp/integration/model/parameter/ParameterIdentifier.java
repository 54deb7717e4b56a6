package pl.dormezo.mpp.integration.model.parameter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier;

/**
 * A parameter's code and, optionally, the region version it belongs to.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ParameterIdentifier {

    private String code;

    private HyperonVersionIdentifier version;
}
