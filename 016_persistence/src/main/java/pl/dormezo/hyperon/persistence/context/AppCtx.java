/*
 * Exposes a Property tree, plus ad-hoc key/value entries, as a HyperonContext that resolves dotted
 * paths one token at a time. get tries the ad-hoc entries first, then a registered adapter or the
 * property's own children, then names up the container chain, and finally enclosing compound
 * entities whose type code matches the token. Values come back as raw objects, other properties as
 * child AppCtx instances linked to this one through adhoc, and collections as AppCtxCollection.
 * One static PropertyAdapterResolver, shared by every instance, picks the adapter for a property.
 */
package pl.dormezo.hyperon.persistence.context;

import java.util.Map;

import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.model.def.TypeDef;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.AsciiUtil;

/**
 * Defines bundle context for profile and meta params processing
 *
 */
public class AppCtx extends HyperonContext {

    private static PropertyAdapterResolver adapterResolver = new PropertyAdapterResolver();

    protected Property property;

    /**
     * When true, get reads children through of(property), so the resolver can pick an adapter; the
     * fallback context that of builds is false, so it reads children directly through find.
     */
    private boolean checkAdapter = true;

    public AppCtx(Property property) {
        this.property = property;
    }

    public AppCtx(Property property, boolean checkAdapter) {
        this.property = property;
        this.checkAdapter = checkAdapter;
    }

    public AppCtx(Object... args) {
        initArgs(args);
    }

    public AppCtx with(String key, Property prop) {
        super.with(key, prop, true);
        return this;
    }

    public AppCtx of(Property p) {
        return of(p, this);
    }

    public static AppCtx of(Property p, AppCtx parent) {
        AppCtx adapter = adapterResolver.getAdapter(p);
        if (adapter != null) {
            return adapter.adhoc(parent);
        }
        return new AppCtx(p, false).adhoc(parent);
    }

    /**
     * Arguments are read left to right. A Property becomes the context property, with a later one
     * replacing an earlier one. A String is a key whose value is the next argument, which the type
     * checks skip. So (prop, "date", d) sets property prop and ad-hoc "date" to d, while a
     * trailing key throws ArrayIndexOutOfBoundsException.
     */
    private void initArgs(Object... args) {
        for (int argIndex = 0; argIndex < args.length; argIndex++) {
            Object arg = args[argIndex];
            if (arg instanceof Property) {
                property = (Property) arg;
            } else if (arg instanceof String) {
                String s = (String) arg;
                putAdhoc(s, args[++argIndex]);
            } else {
                throw new IllegalArgumentException("Unexpected argument passed to AppCtx constructor, arg index: " + argIndex);
            }
        }
    }

    private void putAdhoc(String key, Object value) {
        set(key, value);
    }

    private Object getAdhoc(String key) {
        Map<String, Object> adhoc = getUserContext();
        // Keys are lowercased with AsciiUtil before lookup; when there is no user context the
        // result is null.
        return adhoc != null ? adhoc.get(AsciiUtil.lowercase(key)) : null;
    }

    @Override
    public Object get(String path) {
        // An empty or null path addresses the property itself: a value yields its raw object, a
        // collection an AppCtxCollection, and anything else this context.
        if (isEmpty(path)) {
            if (property.isValue()) {
                return property.asValue().getObject();
            } else if (property.isCollection()) {
                return new AppCtxCollection(property.asCollection(), this);
            }
            return this;
        }

        // The whole path is tried as a single ad-hoc key first, so a key containing dots still
        // matches.
        Object obj = getAdhoc(path);
        if (obj != null) {
            return handle(obj);
        }

        String name = getFirstToken(path);
        String subpath = skipFirstToken(path);

        // If only the first token is an ad-hoc key, the rest of the path is resolved inside that
        // entry when it is a context, but ignored when it is a plain value.
        obj = getAdhoc(name);
        if (obj != null) {
            obj = handle(obj);
            if (obj instanceof HyperonContext) {
                return ((HyperonContext) obj).get(subpath);
            }
            return obj;
        }

        if (checkAdapter) {
            obj = of(property).get(name);
        } else {
            obj = find(name);
        }
        if (obj != null) {
            return search(obj, subpath);
        }

        // Walks up through the containers, so a name defined on an ancestor is visible from nested
        // properties; the match gets a new context with adapter checking on.
        for (Property prop = property; prop != null; prop = prop.getContainer()) {
            if (prop.has(name)) {
                Property p = prop.get(name);
                return new AppCtx(p).adhoc(this).get(subpath);
            }
        }

        // Last resort: a token equal, ignoring case, to the code of a compound entity type on the
        // container chain selects that entity.
        for (Property prop = property; prop != null; prop = prop.getContainer()) {
            if (prop.isEntity()) {
                EntityProperty ep = prop.asEntity();
                TypeDef type = ep.getType();
                if (type.isCompound() && AsciiUtil.equalsIgnoreCase(type.getCode(), name)) {
                    return of(prop, this).get(subpath);
                }
            }
        }

        return null;
    }

    private Object search(Object obj, String subpath) {
        obj = handle(obj);
        if (obj instanceof HyperonContext) {
            return ((HyperonContext) obj).get(subpath);
        }
        return obj;
    }

    /**
     * Entities come back as a bare Property and references as their target, and search then wraps
     * them through handle; anything that is not a value, entity or reference is treated as a
     * collection.
     */
    private Object find(String name) {
        Property child = getChild(name);

        if (child == null) {
            return null;
        } else if (child.isValue()) {
            return handleValue(child);
        } else if (child.isEntity()) {
            return child;
        } else if (child.isRef()) {
            return child.getRefTarget();
        } else {
            return handleCollection(child);
        }
    }

    /**
     * Tries, in order, a direct child, a prop declared on the compound type, and a bracket query
     * such as "items[code=A]" through AppCtxHelper.get; the first non-null result wins.
     */
    private Property getChild(String name) {
        // direct name access
        Property p = null;
        if (property != null && property.has(name)) {
            p = property.get(name);
        }

        // single member access
        if (p == null && property != null) {
            TypeDef type = property.getType();
            if (type.isCompound() && type.getCompoundType().getProps().containsKey(name)) {
                p = property.get(name);
            }
        }

        // query by properties
        if (p == null && property != null) {
            p = AppCtxHelper.get(property, name);
        }

        return p;
    }

    private Object handleValue(Property p) {
        ValueHolder holder = p.getHolder();
        // A value with no holder reads as null, which get treats as not found, so the lookup moves
        // on to the container search.
        return holder != null ? holder.getValue() : null;
    }

    private Object handleCollection(Property p) {
        return new AppCtxCollection(p.asCollection(), this);
    }

    public Object handle(Object obj) {
        return handle(obj, this);
    }

    /**
     * An existing AppCtx is returned as is, a collection property becomes an AppCtxCollection, any
     * other property becomes a child AppCtx with adapter checking on, and non-property objects
     * pass through unchanged.
     */
    public static Object handle(Object obj, AppCtx parent) {
        if (obj instanceof AppCtx) {
            return obj;
        } else if (obj instanceof Property) {
            Property p = (Property) obj;
            if (p.isCollection()) {
                return new AppCtxCollection(p.asCollection(), parent);
            }
            return new AppCtx((Property) obj).adhoc(parent);
        }
        return obj;
    }

    /**
     * The typed getters all run get and throw HyperonRuntimeException naming the found class and
     * value, or [null], when the result has the wrong type.
     */
    public AppCtx getAppCtx(String path) {
        Object obj = get(path);
        if (obj instanceof AppCtx) {
            return (AppCtx) obj;
        }
        throw new HyperonRuntimeException(String.format("Expected AppCtx under path [%s] but found: %s", path, classInfo(obj)));
    }

    public HyperonContext getContext(String path) {
        Object obj = get(path);
        if (obj instanceof HyperonContext) {
            return (HyperonContext) obj;
        }
        throw new HyperonRuntimeException(String.format("Expected HyperonContext under path [%s] but found: %s", path, classInfo(obj)));
    }

    public Iterable<AppCtx> getCollection(String path) {
        Object obj = get(path);
        if (obj instanceof Iterable) {
            return (Iterable) obj;
        }
        throw new HyperonRuntimeException(String.format("Expected Iterable<AppCtx> under path [%s] but found: %s", path, classInfo(obj)));
    }

    public AppCtx sub(String path) {
        return getAppCtx(path);
    }

    public static PropertyAdapterResolver getAdapterResolver() {
        return adapterResolver;
    }

    public static void setAdapterResolver(PropertyAdapterResolver adapterResolver) {
        AppCtx.adapterResolver = adapterResolver;
    }

    /**
     * Registration and unregistration do nothing when the resolver was set to null.
     */
    public static void registerAdapter(String type, PropertyAdapterFactory factory) {
        if (adapterResolver != null) {
            adapterResolver.registerAdapter(type, factory);
        }
    }

    public static void unregisterAdapters() {
        if (adapterResolver != null) {
            adapterResolver.unregisterAll();
        }
    }

    /**
     * Overridden only to narrow the return type, so calls can chain as new
     * AppCtx(p).adhoc(parent).get(path).
     */
    @Override
    protected AppCtx adhoc(HyperonContext ctx) {
        super.adhoc(ctx);
        return this;
    }

    protected static String getFirstToken(String path) {
        return AppCtxHelper.getFirstToken(path);
    }

    protected static String skipFirstToken(String path) {
        return AppCtxHelper.skipFirstToken(path);
    }

    private static String classInfo(Object obj) {
        return obj != null ? ("[" + obj.getClass().getName() + "] with value: " + obj) : "[null]";
    }

    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    @Override
    public String toString() {
        return "AppCtx[prop=" + property + ", adhoc=" + getUserContext() + ']';
    }
}
