package pl.dormezo.mpp.exception.parameter;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Getter;

/**
 * The region versions of parameters that are aliases cannot be changed apart from the parameters
 * they alias; carries the codes of those parameters.
 */
@Getter
public class AliasRegionVersionChangeNotAllowedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Set<String> codes;

    public AliasRegionVersionChangeNotAllowedException(Collection<String> codes) {
        super("Region version change not allowed for alias parameters: " + codes);
        this.codes = Collections.unmodifiableSet(new LinkedHashSet<>(codes));
    }
}
