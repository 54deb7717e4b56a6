/*
 * Builds a cache key only from the toString of the first method argument, so calls that differ
 * only in later arguments share one key.
 */
package pl.dormezo.hyperon.common.configuration;

import java.lang.reflect.Method;

import org.springframework.cache.interceptor.KeyGenerator;

import pl.dormezo.hyperon.runtime.exception.HyperonIllegalStateException;

public class ToStringKeyGenerator implements KeyGenerator {
    public Object generate(Object target, Method method, Object... params) {
        if (params.length >= 1) {
            // A null first argument throws NullPointerException here.
            return params[0].toString();
        }
        throw new HyperonIllegalStateException("This key generator requires at least one parameter, but there was zero of them.");
    }
}
