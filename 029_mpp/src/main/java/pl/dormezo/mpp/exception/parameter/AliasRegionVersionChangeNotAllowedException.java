package pl.dormezo.mpp.exception.parameter;

import java.util.Collection;
import java.util.List;

import lombok.Getter;

/**
 * The region versions of parameters that are aliases cannot be changed apart from the parameters
 * they alias; carries the codes of those parameters.
 */
@Getter
public class AliasRegionVersionChangeNotAllowedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final List<String> codes;

    public AliasRegionVersionChangeNotAllowedException(Collection<String> codes) {
        super("Region version change not allowed for alias parameters: " + codes);
        this.codes = List.copyOf(codes);
    }
}
