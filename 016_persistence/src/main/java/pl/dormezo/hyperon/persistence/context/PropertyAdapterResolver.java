package pl.dormezo.hyperon.persistence.context;

import java.util.HashMap;
import java.util.Map;

import pl.dormezo.hyperon.persistence.model.value.Property;

/**
 * Rejestr adapterów.
 * <p>
 * Posiada mapę adapterów, przy użyciu typu properta można rozwiązać jego adapter.
 * </p>
 */
public class PropertyAdapterResolver {

    /**
     * The map is static, so every resolver instance shares one registry, and registering or
     * clearing through any instance affects all of them.
     */
    private static final Map<String, PropertyAdapterFactory> adapterMap = new HashMap<>();

    /**
     * Rejestruje adapter zadanego typu.
     *
     * @param type    typ
     * @param factory fabryka adapterów
     */
    public void registerAdapter(String type, PropertyAdapterFactory factory) {
        // A later registration for the same type replaces the earlier factory.
        adapterMap.put(type, factory);
    }

    /**
     * Usuwa wszystkie zarejestrowane adaptery.
     */
    public void unregisterAll() {
        adapterMap.clear();
    }

    /**
     * Tworzy nowy adapter dla podanego properta.
     *
     * @param property property
     * @return adapter
     */
    public AppCtx getAdapter(Property property) {
        String type = property.getTypeCode();
        PropertyAdapterFactory factory = adapterMap.get(type);
        // Returns null when no factory is registered for the property's type code; otherwise a new
        // adapter is created on each call.
        if (factory != null) {
            return factory.create(property);
        }
        return null;
    }
}
