/*
 * Common comparator type for ordering ValueHolder matrix cells; it declares no extra methods.
 */
package pl.dormezo.hyperon.runtime.sorter.comparator;

import java.util.Comparator;

import org.tordetra.engine.core.type.ValueHolder;

public interface MatrixCellComparator extends Comparator<ValueHolder> {
}
