package pl.dormezo.mpp.mp.search.global.configuration;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import pl.dormezo.mpp.mp.search.global.configuration.CategoryConfiguration.AdditionalConfigKey;

/**
 * What one global search looks for: the phrase, whether it is matched as a part of a value (like
 * search) or as a whole value, and the elements searched in each category. A category that is not
 * added is not searched.
 */
public class GlobalSearchConfiguration {

    /** At most this many entries are reported for a category, unless set otherwise. */
    public static final int DEFAULT_CATEGORY_LIMIT = 1000;

    private final String phrase;

    private boolean likeSearch;

    private int categoryLimit = DEFAULT_CATEGORY_LIMIT;

    private final Map<GlobalSearchCategory, CategoryConfiguration> categories = new EnumMap<>(GlobalSearchCategory.class);

    public GlobalSearchConfiguration(String phrase) {
        if (phrase == null || phrase.isBlank()) {
            throw new IllegalArgumentException("the search phrase is empty");
        }
        this.phrase = phrase.trim();
    }

    public String getPhrase() {
        return phrase;
    }

    public boolean isLikeSearch() {
        return likeSearch;
    }

    public void setLikeSearch(boolean likeSearch) {
        this.likeSearch = likeSearch;
    }

    public int getCategoryLimit() {
        return categoryLimit;
    }

    public void setCategoryLimit(int categoryLimit) {
        if (categoryLimit < 1) {
            throw new IllegalArgumentException("the category limit must be positive: " + categoryLimit);
        }
        this.categoryLimit = categoryLimit;
    }

    /** Adds the category (even with no element) and the elements to search in it. */
    public void addSearchElements(GlobalSearchCategory category, Collection<GlobalSearchElement> elements) {
        category(category).addElements(elements);
    }

    /** Sets a setting of an element of the category, adding the category when it is not there yet. */
    public void addAdditionalConfig(GlobalSearchCategory category, GlobalSearchElement element, AdditionalConfigKey key, Object value) {
        category(category).addAdditionalConfig(element, key, value);
    }

    /** The configuration of the category, or null when it is not searched. */
    public CategoryConfiguration getCategoryConfiguration(GlobalSearchCategory category) {
        return categories.get(category);
    }

    /** The searched categories, in the order of {@link GlobalSearchCategory}. */
    public Map<GlobalSearchCategory, CategoryConfiguration> getCategories() {
        return Collections.unmodifiableMap(categories);
    }

    private CategoryConfiguration category(GlobalSearchCategory category) {
        return categories.computeIfAbsent(category, CategoryConfiguration::new);
    }

    @Override
    public String toString() {
        return "GlobalSearchConfiguration[phrase=" + phrase + ", likeSearch=" + likeSearch + ", limit=" + categoryLimit
                + ", categories=" + categories.values() + "]";
    }
}
