package pl.dormezo.compare;

import java.util.Comparator;
import java.util.Objects;

import javax.validation.constraints.Size;

/**
 * Compares pre-defined set of elements according to its order
 * passed as constructor args array. Elements absent in pre-defined
 * order are treated as a violation of contract. All pre-defined
 * elements are ordered in ascending order.
 *
 * @param <E> type of elements to compare
 */
public class Comparer<E> implements Comparator<E> {
    private static final String UNKNOWN_ELEMENTS_MESSAGE = "Attempt to compare elements unknown to Comparer";
    @Size(min = 1)
    private E[] elementsInAscendingOrder;

    /**
     * @param elementsInAscendingOrder pre-defined set of elements
     */
    @SafeVarargs
    public Comparer(@Size(min = 1, message = "Provide at least 1 element to Comparer constructor") E... elementsInAscendingOrder) {
        this.elementsInAscendingOrder = elementsInAscendingOrder;
    }

    /**
     * If no argument has been passed, returns the highest element in Comparer's order.
     * If elements array is {@code null}, returns {@code null}.
     *
     * @return the element of elements array which comes first in the pre-defined order
     * passed to constructor
     * @throws IllegalArgumentException if none of the elements is pre-defined
     */
    public E min(E... elements) {
        if (elements == null) {
            return null;
        }
        // Empty arguments return the last element of the order. With order (A, B, C), min()
        // returns C and min(C, B) returns B.
        if (elements.length == 0) {
            return elementsInAscendingOrder[elementsInAscendingOrder.length - 1];
        }
        // Scanning the order first means the earliest pre-defined element wins, whatever the
        // argument order. Null can match too, since Objects.equals accepts null.
        for (E element : elementsInAscendingOrder) {
            for (E arg : elements) {
                if (Objects.equals(arg, element)) {
                    return arg;
                }
            }
        }
        throw new IllegalArgumentException(UNKNOWN_ELEMENTS_MESSAGE);
    }

    /**
     * If no argument has been passed, returns the lowest element in Comparer's order.
     * If elements array is {@code null}, returns {@code null}.
     *
     * @return the element of elements array which comes last in the pre-defined order
     * passed to constructor
     * @throws IllegalArgumentException if none of the elements is pre-defined
     */
    public E max(E... elements) {
        if (elements == null) {
            return null;
        }
        // With order (A, B, C), max() returns A and max(A, B) returns B.
        if (elements.length == 0) {
            return elementsInAscendingOrder[0];
        }
        for (int i = elementsInAscendingOrder.length - 1; i >= 0; --i) {
            for (E arg : elements) {
                if (Objects.equals(arg, elementsInAscendingOrder[i])) {
                    return arg;
                }
            }
        }
        throw new IllegalArgumentException(UNKNOWN_ELEMENTS_MESSAGE);
    }

    @Override
    public int compare(E o1, E o2) {
        // Equal arguments, including two nulls, return 0 before any lookup in the order.
        if (Objects.equals(o1, o2)) {
            return 0;
        }
        // Whichever argument appears earlier in the order is smaller. With order (A, B, C),
        // compare(B, C) is -1. The exception is reached only when neither argument is in the
        // order.
        for (E element : elementsInAscendingOrder) {
            if (Objects.equals(o1, element)) {
                return -1;
            }
            if (Objects.equals(o2, element)) {
                return 1;
            }
        }
        throw new IllegalArgumentException(UNKNOWN_ELEMENTS_MESSAGE);
    }
}
