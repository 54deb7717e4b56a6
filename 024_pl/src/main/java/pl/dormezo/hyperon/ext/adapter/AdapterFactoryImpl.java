package pl.dormezo.hyperon.ext.adapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class AdapterFactoryImpl<E, A extends Adapter> implements AdapterFactory<E> {

    /**
     * Static cache keyed only by adapter class and shared by all factories: the constructor found
     * for an element is reused for later elements of that class while it accepts them.
     */
    private static Map<Class<? extends Adapter>, Constructor<? extends Adapter>> cache =
            new ConcurrentHashMap<>();

    private final Class<A> adapterClass;

    @Override
    public Adapter create(E obj) {
        try {
            return getContructor(adapterClass, obj).newInstance(obj);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new HyperonRuntimeException(
                    String.format("failed to create Adapter [%s] for element: %s", adapterClass.getSimpleName(), obj), e);
        }
    }

    private Constructor<A> getContructor(Class<A> clazz, Object arg) {
        Constructor<A> constr;
        // Lookup and put are not atomic; concurrent first calls may both search, and the last put
        // is kept.
        constr = (Constructor<A>) cache.get(clazz);
        if (constr == null || constr.getParameterCount() != 1
                || (arg != null && !constr.getParameterTypes()[0].isInstance(arg))) {
            constr = findConstructor(arg);
            cache.put(clazz, constr);
        }
        return constr;
    }

    private Constructor<A> findConstructor(Object arg) {
        try {
            if (arg != null) {
                // Prefers a public constructor whose parameter type is exactly the element's runtime
                // class, else takes one whose parameter type accepts the element.
                try {
                    return adapterClass.getConstructor(arg.getClass());
                } catch (NoSuchMethodException e) {
                    for (Constructor<?> c : adapterClass.getConstructors()) {
                        if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(arg)) {
                            return (Constructor<A>) c;
                        }
                    }
                    throw e;
                }
            } else {
                // With a null element the first public constructor is taken; reflection does not
                // specify the order of constructors.
                return (Constructor<A>) adapterClass.getConstructors()[0];
            }
        } catch (NoSuchMethodException | RuntimeException e) {
            throw new HyperonRuntimeException(
                    String.format("Failed to create Adapter [%s] for element: %s", adapterClass.getSimpleName(), arg),
                    e);
        }
    }

    public AdapterFactoryImpl(Class<A> adapterClass) {
        this.adapterClass = adapterClass;
    }
}
