package pl.dormezo.hyperon.persistence.proxy;

import pl.dormezo.hyperon.persistence.model.value.EntityProperty;

/**
 * Common interface for all proxies. Just casting to this interface unwrapps proxied property.
 *
 * @see PropertySource
 */
public interface EntityPropertySource extends PropertySource<EntityProperty> {

    /**
     * Lets callers read the identifier without first unwrapping the proxy through unproxy().
     */
    long getId();

}
