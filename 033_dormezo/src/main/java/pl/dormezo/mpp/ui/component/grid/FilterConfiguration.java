package pl.dormezo.mpp.ui.component.grid;

import com.vaadin.data.HasValue;
import com.vaadin.shared.ui.ValueChangeMode;
import com.vaadin.ui.TextField;
import com.vaadin.ui.themes.ValoTheme;

import java.io.Serializable;

/**
 * A text filter over one grid column (matched by the column id). Subclasses offer other filter
 * fields.
 */
public class FilterConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String columnId;

    protected FilterConfiguration(String columnId) {
        if (columnId == null) {
            throw new IllegalArgumentException("a filter needs its column id");
        }
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    /**
     * The field the user types the filter in. An empty text is no filter (its value reads null).
     */
    protected HasValue<?> createField() {
        TextField field = new TextField();
        field.setValueChangeMode(ValueChangeMode.LAZY);
        field.setWidth(100, com.vaadin.server.Sizeable.Unit.PERCENTAGE);
        field.addStyleName(ValoTheme.TEXTFIELD_TINY);
        return field;
    }

    /**
     * The filter value of the field, null for an empty field.
     */
    protected Object valueOf(HasValue<?> field) {
        Object value = field.getValue();
        if (value instanceof String && ((String) value).isEmpty()) {
            return null;
        }
        return value;
    }

    public static class Builder {
        private String columnId;

        public Builder columnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public FilterConfiguration create() {
            return new FilterConfiguration(columnId);
        }
    }
}
