package pl.dormezo.hyperon.common.utils;

import io.oblevik.runtime.exception.OblevikIllegalStateException;

import java.lang.reflect.Method;

import org.springframework.cache.interceptor.KeyGenerator;

/**
 * Cache key generator which uses the string form
 * of the first method parameter as cache key.
 */
public class ToStringKeyGenerator implements KeyGenerator {

    @Override
    public Object generate(Object target, Method method, Object... params) {
        // Only the first argument forms the key, so calls that differ only in later arguments
        // share one cache entry.
        if (params.length >= 1) {
            return params[0].toString();
        }

        throw new OblevikIllegalStateException("This key generator requires at least one parameter, but there was zero of them.");
    }

}
