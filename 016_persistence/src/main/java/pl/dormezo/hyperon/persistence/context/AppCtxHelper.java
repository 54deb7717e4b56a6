/*
 * Splits context paths into tokens and resolves bracket queries that pick one element of a
 * collection property by a field's value. AppCtx walks a path with getFirstToken and
 * skipFirstToken and uses get for names such as "items[code=A]".
 */
package pl.dormezo.hyperon.persistence.context;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;

public abstract class AppCtxHelper {

    private static final TypeConverter TYPE_CONVERTER = new TypeConverter();

    private AppCtxHelper() {
        // util class
        throw new UnsupportedOperationException("helper class");
    }

    /**
     * For "items[code = A]", takes the child "items" and requires it to be a collection. It
     * returns the first element whose value field "code" compares equal to "A", after "A" is
     * converted to that field's simple type. A name with no bracket or a blank query gives null,
     * as do a missing or non-collection child and no match.
     */
    public static Property get(Property property, String name) {
        String query = getQuery(name);
        if (query != null) {
            String propName = getPropName(name);
            Property childProp = getIfPresent(property, propName);
            if (childProp != null && childProp.isCollection()) {
                String qPropName = getQueryPropName(query);
                String qValue = getQueryValue(query);
                for (Property colElem : childProp) {
                    Property qProp = getIfPresent(colElem, qPropName);
                    // Elements that lack the field, or whose field is not a value, are skipped
                    // instead of failing the lookup.
                    if (qProp != null && qProp.isValue()) {
                        ValueHolder propValueHolder = qProp.getHolder();
                        ValueHolder qValueHolder = TYPE_CONVERTER.toHolder(qValue, qProp.getType().getSimpleType());
                        if (qValueHolder.compareTo(propValueHolder) == 0) {
                            return colElem;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    public static String getFirstToken(String path) {
        return path.substring(0, getFirstTokenSeparatorPos(path));
    }

    public static String skipFirstToken(String path) {
        int pos = getFirstTokenSeparatorPos(path);
        // A path with no separator, or one that ends with it, leaves an empty remainder.
        return pos + 1 < path.length()
                ? path.substring(pos + 1)
                : "";
    }

    /**
     * Returns the index of the first dot outside square brackets, or the path length if there is
     * none. For "a[x.y=1].b" the bracketed dot is skipped and 8 is returned, giving first token
     * "a[x.y=1]" and remainder "b".
     */
    private static int getFirstTokenSeparatorPos(String path) {
        boolean atQuery = false;
        int pos = -1;
        for (int length = path.length(); ++pos < length; ) {
            char actChar = path.charAt(pos);
            if (actChar == '[') {
                atQuery = true;
            } else if (actChar == ']') {
                atQuery = false;
            } else if (actChar == '.' && atQuery == false) { // pos == length means no separator, substring takes whole string
                break;
            }
        }
        return pos;
    }

    private static String getPropName(String token) {
        return StringUtils.substringBefore(token, "[");
    }

    private static String getQuery(String token) {
        return StringUtils.trimToNull(StringUtils.substringBetween(token, "[", "]"));
    }

    private static String getQueryPropName(String query) {
        return StringUtils.trim(StringUtils.substringBefore(query, "="));
    }

    private static String getQueryValue(String query) {
        return StringUtils.trim(StringUtils.substringAfter(query, "="));
    }

    private static Property getIfPresent(Property property, String elemName) {
        return property.has(elemName) ? property.get(elemName) : null;
    }

}
