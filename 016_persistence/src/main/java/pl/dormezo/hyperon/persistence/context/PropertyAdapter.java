package pl.dormezo.hyperon.persistence.context;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.persistence.model.value.Property;

/**
 * Adapter dla Propertiesa.
 * <p>
 * Adapter pozwala rozszerzyć kontekst buta o metody, które nie należą
 * do standardowego kontekstu.
 * Obsługa czynności wykonywana jest w metodzie {@link #handle(String)},
 * do metody przekazywany jest klucz po którym adapter ma do siebie delegować.
 * Jeśli adapter nie obsłuży podanego klucza, powinien przerzucić obsługę na
 * standardowy kontekst butów metodą {@link #standardGet(String)}.
 * </p>
 *
 */
public abstract class PropertyAdapter extends AppCtx {
    public PropertyAdapter(Property property) {
        super(property);
    }

    /**
     * Zwraca metodę obsługującą żądanie kontekstu.
     *
     * @param key klucz
     * @return {@inheritDoc}
     */
    @Override
    public Object get(String key) {
        // A null, empty or whitespace-only key returns the adapter itself, so handle only ever
        // sees non-blank keys.
        if (StringUtils.isBlank(key)) {
            return this;
        } else {
            return handle(key);
        }
    }

    /**
     * Metoda obsługi podstawowego kontekstu buta.
     *
     * @param key klucz
     * @return obiekt
     */
    public Object standardGet(String key) {
        // This goes to a fresh AppCtx over the same property instead of this.get, which would pass
        // the key straight back to handle.
        return new AppCtx(property, false).adhoc(this).get(key);
    }

    /**
     * Metoda obsługująca żądanie kontekstu.
     *
     * @param key klucz
     * @return {@inheritDoc}
     */
    protected abstract Object handle(String key);
}
