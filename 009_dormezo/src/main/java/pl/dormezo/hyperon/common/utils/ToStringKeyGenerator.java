/*
 * Builds a Spring cache key from the first method argument's toString only.
 */
package pl.dormezo.hyperon.common.utils;

import java.lang.reflect.Method;

import org.springframework.cache.interceptor.KeyGenerator;

import pl.dormezo.hyperon.runtime.exception.HyperonIllegalStateException;

/**
 * Generates cache key based on first parameter {@link Object#toString()} method;
 */
public class ToStringKeyGenerator implements KeyGenerator {

    @Override
    public Object generate(Object target, Method method, Object... params) {

        // Later arguments are ignored, so calls that differ only after the first argument share
        // one cache entry; methods with no arguments throw instead.
        if (params.length >= 1) {
            return params[0].toString();
        }
        throw new HyperonIllegalStateException("This key generator requires at least one parameter, but there was zero of them.");
    }
}
