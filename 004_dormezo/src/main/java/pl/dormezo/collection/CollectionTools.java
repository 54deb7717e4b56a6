/*
 * Static helpers that tolerate null input: collecting elements that occur more than once, adding
 * to a collection only when the element or source collection is not null, and filtering a
 * collection down to instances of one class.
 */
package pl.dormezo.collection;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

public class CollectionTools {
    private CollectionTools() {
        // Throwing here also blocks creation through reflection, not only through ordinary calls.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    @NotNull
    public static <E> Set<E> findDuplicatedElements(Iterable<E> iterable) {
        Set<E> duplicates = new HashSet<>();
        // A null iterable gives an empty set rather than null.
        if (iterable != null) {
            Set<E> elements = new HashSet<>();
            for (E element : iterable) {
                // HashSet.add returns false on a repeat, so [a, b, a, a] gives {a}: a third
                // occurrence is reported only once.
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
            // A null collection gives an empty immutable list instead of null.
            return Collections.emptyList();
        }
        // isInstance is false for null, so null elements are dropped from the result.
        return collection.stream().filter(elementClass::isInstance).map(elementClass::cast).collect(Collectors.toList());
    }

}
