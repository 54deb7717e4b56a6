package pl.dormezo.hyperon.common.utils.compare;

import java.util.Comparator;
import java.util.Objects;

import javax.validation.constraints.Size;

/**
 * A comparator for comparing elements of specific values and specific order.<br>
 * Assumes, that only objects that are equal to one of specified elements can be compared<br>
 * If it's comparison method is called with values unknown to it, it throws {@link IllegalArgumentException}.<br>
 * Example:<br>
 * <code>Comparer<String> comparer = new Comparer<>("a", "bb", "cc", "ddd");
 * comparer.compare("a", "b")//returns -1</code>
 * and
 * <code>new Comparer<String>(null,"b").compare("a", "c")//throws IllegalArgumentException!</code>
 *
 * @param <E> type of elements
 */
public class Comparer<E> implements Comparator<E> {

    private static final String UNKNOWN_ELEMENTS_MESSAGE = "Attempt to compare elements unknown to Comparer";
    /**
     * Position in this array defines the order. Matching uses Objects.equals, so null may be one
     * of the elements.
     */
    @Size(min = 1)
    private E[] elementsInAscendingOrder;

    @SafeVarargs
    public Comparer(@Size(min = 1, message = "Provide at least 1 element to Comparer constructor") E... elementsInAscendingOrder) {
        // The varargs array is stored as given, so a caller passing an explicit array and later
        // changing it changes this order.
        this.elementsInAscendingOrder = elementsInAscendingOrder;
    }

    /**
     * Returns minimal element from given values based on underlying elementsInAscendingOrder array order<br>
     * If arguments are null, method will return null<br>
     * If arguments are empty, it will return the last element<br>
     * If none of arguments is contained in elementsInAscendingOrder will throw {@link IllegalArgumentException}
     *
     * @param elements elements to search for minimum
     * @return minimum found in elements or, if the argument is empty, last element in ascending order
     */
    public E min(E... elements) {
        if (elements == null) {
            return null;
        }
        else if (elements.length == 0) {
            return elementsInAscendingOrder[elementsInAscendingOrder.length - 1];
        }
        // Scans from the lowest known element upward and returns the first argument equal to one.
        // Unknown arguments are ignored while any argument is known. With order a, b, c, min("c",
        // "x", "b") returns "b".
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
     * Returns maximum element from given values based on underlying elementsInAscendingOrder array order<br>
     * If arguments are null, method will return null<br>
     * If arguments are empty, it will return the first element<br>
     * If none of arguments is contained in elementsInAscendingOrder will throw {@link IllegalArgumentException}
     *
     * @param elements elements to search for maximum
     * @return maximum found in elements or, if the argument is empty, first element in ascending order
     */
    public E max(E... elements) {
        if (elements == null) {
            return null;
        }
        else if (elements.length == 0) {
            return elementsInAscendingOrder[0];
        }
        // Mirror of min: scans from the highest known element down, so max("a", "x", "b") returns
        // "b" for order a, b, c.
        for (int i = elementsInAscendingOrder.length - 1; i >= 0; i--) {
            for (E arg : elements) {
                if (Objects.equals(arg, elementsInAscendingOrder[i])) {
                    return arg;
                }
            }
        }
        throw new IllegalArgumentException(UNKNOWN_ELEMENTS_MESSAGE);
    }

    /**
     * {@inheritDoc}<br>
     * If both arguments are unknown to {@link Comparer} and not equal, will throw {@link IllegalArgumentException}
     */
    @Override
    public int compare(E o1, E o2) {
        // Equal values give 0 even when the comparer does not know them.
        if (Objects.equals(o1, o2)) {
            return 0;
        }
        // Whichever argument appears first is smaller, and only the sign (-1 or 1) is returned. A
        // known value is always smaller than an unknown one. With order a, b, compare("x", "b")
        // returns 1. Only two unknown, unequal values throw.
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
