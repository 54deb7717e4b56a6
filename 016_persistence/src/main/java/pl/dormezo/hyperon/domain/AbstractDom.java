package pl.dormezo.hyperon.domain;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * Typed view of one domain object, read in a context. Subclasses read the object's attributes
 * through {@link #getDomainObject()} with {@link #getContext()}; the with methods change the
 * context and return the view for chaining.
 *
 * @param <T> the concrete view type
 */
public abstract class AbstractDom<T> {

    protected final HyperonDomainObject domObj;

    protected HyperonContext ctx;

    protected String code;

    protected String name;

    protected String path;

    protected AbstractDom(HyperonDomainObject domObj) {
        this.domObj = domObj;
        this.ctx = defaultCtx(null);
        setStandardFields(ctx);
    }

    /**
     * The context used when none is given: the parent itself, or a new empty context.
     */
    protected HyperonContext defaultCtx(HyperonContext parent) {
        return parent != null ? parent : new HyperonContext();
    }

    /**
     * Reads the domain object's own fields (code, name, path) again for the given context.
     */
    protected void setStandardFields(HyperonContext ctx) {
        if (domObj != null) {
            code = domObj.getCode();
            name = domObj.getName();
            path = domObj.getPath();
        }
    }

    /**
     * Puts a sub-context into the current context under key.
     */
    @SuppressWarnings("unchecked")
    public T with(String key, HyperonContext subCtx) {
        ctx.set(key, subCtx);
        return (T) this;
    }

    public HyperonDomainObject getDomainObject() {
        return domObj;
    }

    public HyperonContext getContext() {
        return ctx;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
