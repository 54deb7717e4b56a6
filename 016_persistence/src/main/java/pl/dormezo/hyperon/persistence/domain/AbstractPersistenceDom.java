/*
 * Gives domain objects a persistence-backed context. defaultCtx wraps a given parent in an
 * AdhocContext or falls back to a fresh AppCtx. Each with overload replaces ctx with an AppCtx
 * built around the given value, then refreshes the standard fields.
 */
package pl.dormezo.hyperon.persistence.domain;

import pl.dormezo.hyperon.domain.AbstractDom;
import pl.dormezo.hyperon.persistence.context.AppCtx;
import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.persistence.proxy.HyperonEntity;
import pl.dormezo.hyperon.runtime.core.AdhocContext;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * Persistence-specific domain object constraints.
 */
public abstract class AbstractPersistenceDom<T> extends AbstractDom<T> {

    public AbstractPersistenceDom(HyperonDomainObject domObj) {
        super(domObj);
    }

    @Override
    protected HyperonContext defaultCtx(HyperonContext parent) {
        return super.defaultCtx(parent != null ? new AdhocContext(parent) : new AppCtx());
    }

    @SuppressWarnings("unchecked")
    public T with(HyperonEntity prop) {
        // always use persistence context
        ctx = new AppCtx(prop.unproxy());
        setStandardFields(ctx);

        // The cast returns this for chaining and holds only when T is the subclass's own type.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T with(Property prop) {
        ctx = new AppCtx(prop);
        setStandardFields(ctx);

        return (T) this;
    }

    public T with(String key, Property gmoElement) {
        return with(key, new AppCtx(gmoElement));
    }
}
