package pl.dormezo.mpp.ui.filter.component;

import java.io.Serializable;

import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

/**
 * A listing that refilters its rows when the user changes one of its property filters.
 */
public interface ListingFilterable extends Serializable {

    void filterUpdated(String property, PropertyFilterable<?> filter);

    void filterRemoved(String property);
}
