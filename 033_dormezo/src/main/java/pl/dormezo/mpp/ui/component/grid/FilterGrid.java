package pl.dormezo.mpp.ui.component.grid;

import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.components.grid.HeaderRow;

import java.util.HashMap;
import java.util.Map;

import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

/**
 * A grid with a row of filter fields under its header. The grid does not filter by itself: it
 * tells the listing each change, and the listing filters its data provider, reading the values
 * back with getFilterValue.
 */
public class FilterGrid<T> extends Grid<T> {

    private static final long serialVersionUID = 1L;

    private final ListingFilterable listing;
    private final Map<String, FieldFilter> filters = new HashMap<>();
    private HeaderRow filterRow;

    public FilterGrid(ListingFilterable listing) {
        this.listing = listing;
    }

    /**
     * Adds a filter field for each configuration, under the column with its id. The columns must be
     * added (with their ids) first.
     */
    public void addFilters(FilterConfiguration... configurations) {
        if (filterRow == null) {
            filterRow = appendHeaderRow();
        }
        for (FilterConfiguration configuration : configurations) {
            if (getColumn(configuration.getColumnId()) == null) {
                throw new IllegalArgumentException("no column " + configuration.getColumnId() + " to filter");
            }
            HasValue<?> field = configuration.createField();
            FieldFilter filter = new FieldFilter(configuration, field);
            filters.put(configuration.getColumnId(), filter);
            field.addValueChangeListener(event -> filterChanged(filter));
            filterRow.getCell(configuration.getColumnId()).setComponent((Component) field);
        }
    }

    private void filterChanged(FieldFilter filter) {
        if (filter.getFilterValue() == null) {
            listing.filterRemoved(filter.getPropertyId());
        } else {
            listing.filterUpdated(filter.getPropertyId(), filter);
        }
    }

    /**
     * The current value of the column's filter, null when it is empty or the column has none.
     */
    @SuppressWarnings("unchecked")
    public <V> V getFilterValue(String columnId) {
        FieldFilter filter = filters.get(columnId);
        return filter == null ? null : (V) filter.getFilterValue();
    }

    private static final class FieldFilter implements PropertyFilterable<Object> {
        private static final long serialVersionUID = 1L;
        private final FilterConfiguration configuration;
        private final HasValue<?> field;

        private FieldFilter(FilterConfiguration configuration, HasValue<?> field) {
            this.configuration = configuration;
            this.field = field;
        }

        @Override
        public String getPropertyId() {
            return configuration.getColumnId();
        }

        @Override
        public Object getFilterValue() {
            return configuration.valueOf(field);
        }
    }
}
