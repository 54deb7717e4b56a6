package pl.dormezo.mpp.mp.search.global.configuration;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The elements searched in one category, and the settings some of them take.
 */
public class CategoryConfiguration {

    /** Settings of an element beyond the phrase. */
    public enum AdditionalConfigKey {
        /** A {@link pl.dormezo.mpp.mp.search.global.util.ParameterMatrixSearchMode}; FULL when not given. */
        PARAMETER_MATRIX_SEARCH_MODE,
        /** The code of the one parameter whose matrix is read (CURRENT_VIEW, HISTORIC). */
        PARAMETER_CODE,
        /** The work session whose copies the user sees; the caller's current session when not given. */
        WORKSESSION_ID
    }

    private final GlobalSearchCategory category;

    private final Set<GlobalSearchElement> elements = EnumSet.noneOf(GlobalSearchElement.class);

    private final Map<GlobalSearchElement, Map<AdditionalConfigKey, Object>> additionalConfig = new EnumMap<>(GlobalSearchElement.class);

    public CategoryConfiguration(GlobalSearchCategory category) {
        this.category = category;
    }

    public GlobalSearchCategory getCategory() {
        return category;
    }

    /** Adds elements of this category; an element of another category throws IllegalArgumentException. */
    public void addElements(Collection<GlobalSearchElement> added) {
        for (GlobalSearchElement element : added) {
            checkCategory(element);
            elements.add(element);
        }
    }

    public Set<GlobalSearchElement> getElements() {
        return Collections.unmodifiableSet(elements);
    }

    public boolean contains(GlobalSearchElement element) {
        return elements.contains(element);
    }

    /** Sets a setting of the element; a null value removes it. */
    public void addAdditionalConfig(GlobalSearchElement element, AdditionalConfigKey key, Object value) {
        checkCategory(element);
        Map<AdditionalConfigKey, Object> settings = additionalConfig.computeIfAbsent(element, e -> new EnumMap<>(AdditionalConfigKey.class));
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }

    /** The setting, or null when not given. */
    public Object getAdditionalConfig(GlobalSearchElement element, AdditionalConfigKey key) {
        Map<AdditionalConfigKey, Object> settings = additionalConfig.get(element);
        return settings == null ? null : settings.get(key);
    }

    /** The setting of the given type, or null when not given; one of another type throws IllegalArgumentException. */
    public <T> T getAdditionalConfig(GlobalSearchElement element, AdditionalConfigKey key, Class<T> type) {
        Object value = getAdditionalConfig(element, key);
        if (value != null && !type.isInstance(value)) {
            throw new IllegalArgumentException(key + " of " + element + " is a " + value.getClass().getName() + ", not a " + type.getName());
        }
        return type.cast(value);
    }

    private void checkCategory(GlobalSearchElement element) {
        if (element.getCategory() != category) {
            throw new IllegalArgumentException("element " + element + " is not of category " + category);
        }
    }

    @Override
    public String toString() {
        return category + elements.toString() + (additionalConfig.isEmpty() ? "" : additionalConfig.toString());
    }
}
