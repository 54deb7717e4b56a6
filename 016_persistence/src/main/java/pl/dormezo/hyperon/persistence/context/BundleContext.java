package pl.dormezo.hyperon.persistence.context;

import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.model.value.CollectionProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.persistence.model.value.ValueProperty;
import pl.dormezo.hyperon.runtime.core.HyperonSubContext;

/**
 * Implementacja kontekstu działającego w oparciu o model drzewiasty buta.
 * <p>
 * Dziedziczy po {@link HyperonSubContext}, dzięki temu ma metody z {@link HyperonContext},
 * ale nie mutuje swojego stanu podczas wywołań.
 * </p>
 *
 */
public class BundleContext extends HyperonSubContext {

    private final Property property;

    public BundleContext(Property property) {
        // No values are passed to the parent; every lookup is answered from the property tree by
        // get below.
        super(new Object[0]);
        this.property = property;
    }

    @Override
    public Object get(String key) {
        // Anything that is neither a value nor a collection, including the null returned for a
        // missing key, is wrapped in a new context so navigation can continue.
        Property prop = property != null ? property.get(key) : null;
        if (prop instanceof ValueProperty) {
            ValueHolder holder = prop.getHolder();
            // A value property with no holder reads as null.
            return holder != null ? holder.getValue() : null;
        } else if (prop instanceof CollectionProperty) {
            return new BundleCollectionAdapter((CollectionProperty) prop);
        } else {
            //tuple or bundle or null
            return new BundleContext(prop);
        }
    }

    public Property bundle() {
        return property;
    }
}
