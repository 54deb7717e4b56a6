package pl.dormezo.mpp.utils;

import java.util.Comparator;
import java.util.Objects;

import javax.validation.constraints.Size;

/**
 * Custom logic for elements comparing.
 * Require predefined hierarchy of elements to compare with.
 * For example: elementsInAscendingOrder[3, 2, 1]
 * <ul>
 * <li>max(2, 1, 3) returns 1 - the latest element in range from elementsInAscendingOrder</li>
 * <li>min(2, 3) returns 3 - the first element in range from elementsInAscendingOrder</li>
 * <li>compare(1, 2) returns 1 - the second field appear earlier in elementsInAscendingOrder than first one</li>
 * </ul>
 * Throws IllegalArgumentException in case of attempt to process elements that can't be represented in this Comparer.
 */
public class Comparer<E> implements Comparator<E> {
	private static final String UNKNOWN_ELEMENTS_MESSAGE = "Attempt to compare elements unknown to Comparer";

	/** Elements with ascending order. */
	@Size(min = 1)
	private E[] elementsInAscendingOrder;

	/**
	 * Create comparer for elements which expect specific order. Elements should be preordered in ascending order.
	 *
	 * @param elementsInAscendingOrder elements for comparison with predefined order
	 */
	@SafeVarargs
	public Comparer(
			@Size(min = 1, message = "Provide at least 1 element to Comparer constructor") E... elementsInAscendingOrder
	) {
		// The array is kept by reference, so later changes to the caller's array change the order.
		// The @Size constraint does not stop an empty array when the constructor is called
		// directly. In that case min() and max() with no arguments throw
		// ArrayIndexOutOfBoundsException.
		this.elementsInAscendingOrder = elementsInAscendingOrder;
	}

	/**
	 * Returns minimal element from list, or last of elementsInAscendingOrder if no elements given.
	 * Returns null if the array itself is null.
	 * For example: elementsInAscendingOrder[3, 2, 1]
	 * min(1, 3) returns 3
	 * min(null, 3) returns 3
	 * min() returns 1
	 */
	public E min(E... elements) {
		if (elements == null) {
			return null;
		}
		if (elements.length == 0) {
			// no elements: the greatest element of the range
			return elementsInAscendingOrder[elementsInAscendingOrder.length - 1];
		}
		// Arguments missing from the range are skipped. The method throws only when no argument
		// matches any ranged element. With duplicates in the range, the earliest occurrence
		// decides.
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
	 * Returns maximal element from list, or first of elementsInAscendingOrder if no elements given.
	 * Returns null if the array itself is null.
	 * For example: elementsInAscendingOrder[3, 2, 1]
	 * max(2, 3) returns 2
	 * max(null, 3) returns 3
	 * max() returns 3
	 */
	public E max(E... elements) {
		if (elements == null) {
			return null;
		}
		if (elements.length == 0) {
			// no elements: the smallest element of the range
			return elementsInAscendingOrder[0];
		}
		// Walking the range from its end makes the latest listed element win.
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
	 * Custom elements compare.
	 * Returns positive integer if first element representing the value that follows in elementsInAscendingOrder
	 * the value of second parameter.
	 * Returns 0 if elements represent the same value.
	 * Returns negative integer if first element represents the value that is earlier in elementsInAscendingOrder
	 * than the value of second element.
	 * Throw IllegalArgumentException if encounter unknown element that was not in
	 * elementsInAscendingOrder array provided in constructor.
	 *
	 * @param o1 first element to compare
	 * @param o2 second element to compare
	 * @return - positive integer: if first element representing the value that follows in elementsInAscendingOrder
	 * the value of second element.
	 * - 0 if elements are equal
	 * - negative integer: if first element represents the value that is earlier in elementsInAscendingOrder
	 * than the value of second element.
	 * @throws IllegalArgumentException in case of unknown values
	 */
	@Override
	public int compare(E o1, E o2) {
		// Equal elements return 0 before any lookup, even when neither is in the range.
		if (Objects.equals(o1, o2)) {
			return 0;
		}
		// Only -1 or 1 is returned. o1 is checked first at each position, so an unlisted o1
		// compares greater than a listed o2, and an unlisted o2 compares greater than a listed o1.
		// The exception is thrown only when neither element is listed.
		for (E element : elementsInAscendingOrder) {
			if (Objects.equals(o1, element)) {
				return -1;
			} else if (Objects.equals(o2, element)) {
				return 1;
			}
		}
		throw new IllegalArgumentException(UNKNOWN_ELEMENTS_MESSAGE);
	}

}
