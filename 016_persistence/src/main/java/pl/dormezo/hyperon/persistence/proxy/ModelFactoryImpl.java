/*
 * Builds proxy instances of one class by calling, through reflection, its public constructor that
 * takes a single Property. Constructors are looked up once per class and kept in a static map
 * shared by all factories, so later calls skip the reflective search. Failures in either lookup or
 * invocation surface as HyperonRuntimeException naming the proxy class.
 */
package pl.dormezo.hyperon.persistence.proxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Proxy factory. Creates proxies from defined property type value.
 */
public class ModelFactoryImpl<T> implements ModelFactory<T> {
    /**
     * Shared by every factory instance and keyed by proxy class; a concurrent map lets factories
     * on different threads read and fill it.
     */
    private static Map<Class<?>, Constructor<?>> cache = new ConcurrentHashMap<>();

    private final Class<T> proxyClass;

    public ModelFactoryImpl(Class<T> proxyClass) {
        this.proxyClass = proxyClass;
    }

    /**
     * Creates proxy type instance wrapping provided property.
     *
     * @param prop property value to wrap
     * @return proxying instance
     */
    @Override
    public T create(Property prop) {
        try {
            return getContructor(proxyClass).newInstance(prop);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // Errors thrown inside the proxy constructor arrive wrapped as
            // InvocationTargetException and are rewrapped here with the property in the message.
            throw new HyperonRuntimeException(String.format("failed to create proxy [%s] for element: %s", proxyClass.getSimpleName(), prop), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Constructor<T> getContructor(Class<T> clazz) {
        Constructor<T> constr = (Constructor<T>) cache.get(clazz);
        if (constr == null) {
            constr = findConstructor();
            cache.put(clazz, constr);
        }

        return constr;
    }

    private Constructor<T> findConstructor() {
        try {
            return proxyClass.getConstructor(Property.class);
        } catch (NoSuchMethodException | RuntimeException e) {
            throw new HyperonRuntimeException(String.format("Failed to create Adapter [%s] for Property class", proxyClass.getSimpleName()), e);
        }
    }

}
