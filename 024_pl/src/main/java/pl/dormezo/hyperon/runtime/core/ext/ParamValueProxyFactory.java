/*
 * Converts any result object into a ParamValueProxy. Existing proxies are returned unchanged and a
 * ParamValue is wrapped directly. Rhino wrappers, MultiValue instances, single holders and holder
 * arrays are rewrapped step by step until they reach a ParamValueImpl. Null, blank strings and
 * empty holder arrays all map to one shared empty proxy, and any other object is boxed in an
 * ObjectValueHolder.
 */
package pl.dormezo.hyperon.runtime.core.ext;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.EmptyParamValue;
import pl.dormezo.hyperon.runtime.model.ObjectValueHolder;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoMultiValue;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

public class ParamValueProxyFactory {

    private ParamValueProxyFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * The same instance is returned for every empty case, so empty results from different inputs
     * are one shared object.
     */
    private final static ParamValueProxy EMPTY_PROXY = new ParamValueProxy(new EmptyParamValue());

    public static ParamValueProxy get(Object value) {
        if (value instanceof ParamValueProxy) {
            return (ParamValueProxy) value;
        }
        if (value instanceof ParamValue) {
            return new ParamValueProxy((ParamValue) value);
        }
        if (value instanceof RhinoParamValue) {
            return toProxy((RhinoParamValue) value);
        }
        if (value instanceof MultiValue) {
            return toProxy((MultiValue) value);
        }
        if (value instanceof RhinoMultiValue) {
            return toProxy((RhinoMultiValue) value);
        }
        if (value instanceof ValueHolder) {
            return toProxy((ValueHolder) value);
        }
        if (value instanceof ValueHolder[]) {
            return toProxy((ValueHolder[]) value);
        }
        // The null and blank checks run after all type checks, e.g. "  " gives the empty proxy
        // while "0" is boxed as an ObjectValueHolder.
        if (isNullOrBlank(value)) {
            return EMPTY_PROXY;
        }
        return toProxy(new ObjectValueHolder(value));
    }

    private static ParamValueProxy toProxy(ParamValue pv) {
        return new ParamValueProxy(pv);
    }

    private static ParamValueProxy toProxy(RhinoParamValue rpv) {
        // Rhino wrappers are unwrapped and then sent on through the matching overload.
        return toProxy(rpv.unwrap());
    }

    private static ParamValueProxy toProxy(MultiValue mv) {
        // A lone MultiValue is put into a one-element array before it is wrapped in a
        // ParamValueImpl.
        return toProxy(new ParamValueImpl(new MultiValue[]{mv}));
    }

    private static ParamValueProxy toProxy(RhinoMultiValue rmv) {
        return toProxy(rmv.raw());
    }

    private static ParamValueProxy toProxy(ValueHolder holder) {
        // A single holder becomes a one-element MultiValue and then follows the MultiValue path.
        return toProxy(new MultiValue(new Object[]{holder}));
    }

    private static ParamValueProxy toProxy(ValueHolder[] holder) {
        // For example, length 0 gives EMPTY_PROXY, while length 2 gives one MultiValue holding
        // both holders.
        return holder.length == 0 ? EMPTY_PROXY : toProxy(new MultiValue(holder));
    }

    /**
     * Only strings can be blank; any other non-null object counts as a value.
     */
    private static boolean isNullOrBlank(Object value) {
        if (value instanceof String) {
            return StringUtils.isBlank((String) value);
        }
        return value == null;
    }

}
