package pl.dormezo.hyperon.persistence.proxy;

import pl.dormezo.hyperon.persistence.model.value.Bundle;

/**
 * Base class for top bundle proxy. Provides unified {@link HyperonPersistence#getBundleDef()} bundle definition.
 */
public abstract class HyperonBundle extends HyperonEntity {

    protected HyperonBundle(Bundle prop) {
        super(prop);
    }

    /**
     * Builds a fresh Bundle from the shared definition held by HyperonPersistence, so every new
     * top proxy uses the same bundle definition.
     */
    protected HyperonBundle() {
        super(new Bundle(HyperonPersistence.getBundleDef()));
    }

    /**
     * The cast holds because both constructors only ever store a Bundle.
     */
    @Override
    public Bundle unproxy() {
        return ((Bundle) prop);
    }

    @Override
    public String toString() {
        return prop.print();
    }
}
