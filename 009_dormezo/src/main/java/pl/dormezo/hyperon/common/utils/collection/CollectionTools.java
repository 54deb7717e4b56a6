/*
 * Static null-tolerant helpers for collections: finding repeated values, conditional adds, and
 * filtering by runtime type.
 */
package pl.dormezo.hyperon.common.utils.collection;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

public class CollectionTools {

    private CollectionTools() {
        // Throwing here also blocks creation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    @NotNull
    public static <E> Set<E> findDuplicatedElements(Iterable<E> iterable) {
        // Each repeated value appears once in the result, judged by equals and hashCode: [a, b, a,
        // a] gives {a}; a null iterable gives an empty set.
        Set<E> duplicates = new HashSet<>();

        if (iterable != null) {
            Set<E> elements = new HashSet<>();

            for (E element : iterable) {
                // add returns false when the value was seen before, marking it as a repeat.
                if (!elements.add(element)) {
                    duplicates.add(element);
                }
            }
        }

        return duplicates;
    }

    public static <E> void addIfNotNull(@NotNull Collection<E> to, E element) {
        if (element != null) {
            to.add(element);
        }
    }

    public static <E> void addAllIfNotNull(@NotNull Collection<E> to, Collection<? extends E> from) {
        if (from != null) {
            to.addAll(from);
        }
    }

    public static <T> List<T> findItemsOfType(Collection<?> collection, @NotNull Class<T> elementClass) {
        if (collection == null) {
            return Collections.emptyList();
        }

        // Keeps subclass instances too, and drops null elements because isInstance(null) is false;
        // a null collection gives an empty immutable list.
        return collection.stream()
                .filter(elementClass::isInstance)
                .map(elementClass::cast)
                .collect(Collectors.toList());
    }
}
