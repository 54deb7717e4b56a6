package pl.dormezo.hyperon.runtime.core.domain;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.Type;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

/**
 * Attribute values from the engine: a literal as it is, a parameter read or a function called
 * in the context (see AttributeValueResolver).
 */
public class EngineAttributeValueProvider implements AttributeValueProvider {

    private final AttributeValueResolver resolver;

    public EngineAttributeValueProvider(HyperonEngine engine) {
        this.resolver = new AttributeValueResolver(engine);
    }

    @Override
    public ParamValue getValue(HyperonDomainAttribute attribute, ParamContext ctx, Object... args) {
        return resolver.getValue(attribute, ctx, args);
    }

    @Override
    public String getDigest(Type rawType, String rawValue) {
        return HashUtils.sha1(new String[]{String.valueOf(rawType), rawValue});
    }
}
