package pl.dormezo.mpp.imports;

import java.util.HashMap;
import java.util.Map;

import pl.dormezo.mpp.domain.mp.Category;

/**
 * Tworzy i zapamiętuje kategorie według ścieżki.
 */
public class CategoryHelper {
    /**
     * One Category per exact path string.
     */
    private Map<String, Category> map = new HashMap<>();

    /**
     * Tworzy nową kategorię dla nieistniejącej ścieżki. Jeśli ścieżka istnieje,
     * to zwraca kategorię.
     *
     * @param path ścieżka do kategorii
     * @return nowa lub istniejąca kategoria
     */
    public Category getOrCreate(String path) {
        // Repeated paths get the same instance, so rows sharing a path share one category.
        if (map.containsKey(path)) {
            return map.get(path);
        }

        String nullCategoryDescription = null;
        Category cat = new Category(path, nullCategoryDescription);
        map.put(path, cat);
        return cat;
    }

    /**
     * Mapa wszystkich kategorii stworzonych przez ten obiekt.
     * Nie sa to wczesniej utworzone kategorie.
     *
     * @return mapa ścieżek do kategorii
     */
    public Map<String, Category> getMap() {
        // Returns the internal map itself, so changes made by the caller affect later getOrCreate
        // calls.
        return map;
    }
}
