package pl.dormezo.mpp.integration.model.objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.hyperon.runtime.model.MpElementType;

/**
 * Identifies a parameter or function by its code and, optionally, the region version it lives in.
 * With no version the element of the active version (or the global one) is meant.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HyperonElementIdentifier {

    private MpElementType type;

    private String code;

    private HyperonVersionIdentifier version;

    public static HyperonElementIdentifier createParameterIdentifier(String code, HyperonVersionIdentifier version) {
        return new HyperonElementIdentifier(MpElementType.PARAMETER, code, version);
    }

    public static HyperonElementIdentifier createFunctionIdentifier(String code, HyperonVersionIdentifier version) {
        return new HyperonElementIdentifier(MpElementType.FUNCTION, code, version);
    }
}
