package pl.dormezo.mpp.integration.model.objects;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Rows to add to a parameter's matrix; each row holds the values of all the parameter's levels in
 * order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HyperonParameterData {

    private HyperonElementIdentifier parameterIdentifier;

    private List<String[]> rows = new ArrayList<>();
}
