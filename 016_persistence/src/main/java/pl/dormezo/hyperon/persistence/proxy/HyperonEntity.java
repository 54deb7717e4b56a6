package pl.dormezo.hyperon.persistence.proxy;

import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;

/**
 * Base class of the entity proxies: wraps one entity property of the model tree.
 */
public abstract class HyperonEntity implements EntityPropertySource {

    protected final Property prop;

    protected HyperonEntity(Property prop) {
        this.prop = prop.isRef() ? prop.getRefTarget() : prop;
    }

    @Override
    public EntityProperty unproxy() {
        return prop.asEntity();
    }

    @Override
    public long getId() {
        return prop.getId();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + prop + "]";
    }
}
