package pl.dormezo.hyperon.runtime.core.domain;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.Type;

/**
 * Gives the value of a domain attribute in a context.
 */
public interface AttributeValueProvider {

    ParamValue getValue(HyperonDomainAttribute attribute, ParamContext ctx, Object... args);

    /**
     * A digest of how the value is given, independent of any context.
     */
    String getDigest(Type rawType, String rawValue);
}
