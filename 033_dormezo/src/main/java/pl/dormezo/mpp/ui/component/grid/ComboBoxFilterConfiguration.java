/*
 * Builds the combo-box filter field for one grid column. The builder collects a column id, the
 * values to offer and an optional caption generator, and create hands them to the constructor;
 * createField later turns them into a combo that the grid places under the column. An empty
 * selection stands for no filter, since a combo with nothing chosen reads null.
 */
package pl.dormezo.mpp.ui.component.grid;

import com.vaadin.data.HasValue;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.themes.ValoTheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A filter over one grid column chosen from a list of values; the empty choice is no filter.
 */
public class ComboBoxFilterConfiguration<T> extends FilterConfiguration {

    private static final long serialVersionUID = 1L;

    private final List<T> values;
    private final ItemCaptionGenerator<T> captionGenerator;

    /**
     * A null column id is refused by the superclass constructor with an IllegalArgumentException,
     * so create on a builder without columnId fails here.
     */
    protected ComboBoxFilterConfiguration(String columnId, List<T> values, ItemCaptionGenerator<T> captionGenerator) {
        super(columnId);
        this.values = values;
        this.captionGenerator = captionGenerator;
    }

    @Override
    protected HasValue<?> createField() {
        ComboBox<T> combo = new ComboBox<>();
        combo.setItems(values);
        if (captionGenerator != null) {
            combo.setItemCaptionGenerator(captionGenerator);
        }
        // Allowing the empty selection lets the user clear the filter; the value then reads null
        // and the grid reports the filter as removed.
        combo.setEmptySelectionAllowed(true);
        // Without text input the user can only pick from the listed values, so the filter value
        // comes from the list or is null.
        combo.setTextInputAllowed(false);
        combo.setWidth(100, com.vaadin.server.Sizeable.Unit.PERCENTAGE);
        combo.addStyleName(ValoTheme.COMBOBOX_TINY);
        return combo;
    }

    public static class Builder<T> {
        private String columnId;
        private final List<T> values = new ArrayList<>();
        private ItemCaptionGenerator<T> captionGenerator;

        public Builder<T> columnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        /**
         * Adds to the values already given, so calling it twice offers both collections in order,
         * with duplicates kept.
         */
        public Builder<T> values(Collection<T> values) {
            this.values.addAll(values);
            return this;
        }

        public Builder<T> captionGenerator(ItemCaptionGenerator<T> captionGenerator) {
            this.captionGenerator = captionGenerator;
            return this;
        }

        public ComboBoxFilterConfiguration<T> create() {
            return new ComboBoxFilterConfiguration<>(columnId, values, captionGenerator);
        }
    }
}
