package pl.dormezo.mpp.ui.filter.property;

import java.io.Serializable;

/**
 * A filter on one property of a listing: which property, and the value the user set.
 */
public interface PropertyFilterable<V> extends Serializable {

    String getPropertyId();

    /**
     * The value set, null when the filter is empty.
     */
    V getFilterValue();
}
