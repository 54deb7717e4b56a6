package pl.dormezo.hyperon.ext.adapter;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.core.HyperonSubContext;
import pl.dormezo.hyperon.runtime.helper.StrUtil;

/**
 * Adapter base class.
 * <p>
 * Adapter should take any object as constructor parameter(recommended) or no parameters - see #AdapterFactoryImpl for
 * details
 * <p>
 * Adapter follows a certain pattern:
 * <p>
 * lookup for field: check on the sub context first -> check on Mapping. The first token of the path selects a mapped
 * object; if it is an Adapter, the rest of the path is resolved on it.
 */
public abstract class Adapter extends HyperonSubContext {

    /**
     * Get method from adapters, if not found lookup in mappings
     *
     * @param path the selector
     * @return value resolved on the path
     */
    @Override
    public Object get(String path) {
        // The sub context is asked first; only a null result falls through to the mappings, so a
        // value in the sub context hides a mapped object of the same name.
        Object obj = super.get(path);
        if (obj == null) {
            obj = getFromMappings(path);
        }
        return obj;
    }

    private Object getFromMappings(String path) {
        // An empty path resolves to this adapter, which ends the recursion when a nested adapter
        // is reached with no remaining tokens.
        if (StrUtil.isEmpty(path)) {
            return this;
        } else {
            // For "a.b.c" the root is "a" and the rest is "b.c"; for "a" the rest is "".
            String root = getFirstToken(path);
            String rest = skipFirstToken(path);
            Object obj = find(root);
            if (obj instanceof Adapter) {
                // Only Adapters receive the rest of the path; any other object is returned whole
                // and the remaining tokens are ignored.
                return ((Adapter) obj).get(rest);
            } else {
                return obj;
            }
        }
    }

    /**
     * Returns a new, empty Mapping on every call, so find yields null unless this or find is
     * overridden.
     */
    protected Mapping getMapping() {
        return new Mapping();
    }

    /**
     * Extension point. Defines how objects are found in Mapping of this adapter
     */
    protected Object find(String field) {
        return getMapping().get(field);
    }

    String getFirstToken(String path) {
        return StringUtils.substringBefore(path, ".");
    }

    String skipFirstToken(String path) {
        return StringUtils.substringAfter(path, ".");
    }

}
