package pl.dormezo.mpp.ui;

import com.vaadin.server.Resource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.themes.ValoTheme;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.util.converter.Converter;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.Warnings;

/**
 * Builders and helpers for the common look of the mpp GUI: notifications, section labels, tables
 * (Vaadin 7 compatibility tables), enum choosers and buttons.
 */
public final class UIToolKit {

    private static final Logger log = LoggerFactory.getLogger(UIToolKit.class);

    static final String DEFAULT_BUTTON_WIDTH = "160px";
    static final String FIXED_WIDTH_STYLE = "fixed-width";
    private static final String TABLE_COLUMN_KEY_PREFIX = "table.column.";

    private UIToolKit() {
    }

    public static void showInfo(String title, String message) {
        Warnings.showInfo(title, message);
    }

    public static void showWarning(String title, String message) {
        Warnings.showWarning(title, message);
    }

    public static void showError(String title, String message) {
        Warnings.showError(title, message);
    }

    /**
     * The title of a section of a view.
     */
    public static Label createSectionLabel(String caption) {
        Label label = new Label(caption);
        label.addStyleNames(ValoTheme.LABEL_H4, ValoTheme.LABEL_BOLD, ValoTheme.LABEL_NO_MARGIN);
        return label;
    }

    /**
     * Gives the table the common look and returns a wrapper for further settings. Calling it again
     * on the same table changes nothing.
     */
    public static TableWrapper wrapTable(Table table) {
        table.addStyleNames(ValoTheme.TABLE_COMPACT, ValoTheme.TABLE_SMALL);
        table.setSizeFull();
        table.setImmediate(true);
        return new TableWrapper(table);
    }

    /**
     * Whether the table is editable and the column is among those set editable through
     * {@link TableWrapper#withEditableColumns(String...)}.
     */
    public static boolean isEditableColumn(Table table, Object columnId) {
        return table.isEditable() && table.getData() instanceof EditableColumns
                && ((EditableColumns) table.getData()).columns.contains(columnId);
    }

    public static TableBuilder newTable() {
        return new TableBuilder();
    }

    public static ButtonBuilder newButton() {
        return new ButtonBuilder();
    }

    public static <E extends Enum<E>> EnumField<E> createEnumField(Class<E> enumClass) {
        return new EnumField<>(enumClass);
    }

    public static final class TableWrapper implements Serializable {
        private static final long serialVersionUID = 1L;
        private final Table table;

        private TableWrapper(Table table) {
            this.table = table;
        }

        /**
         * Makes the table editable, with fields only in these columns; the table's field factory
         * asks {@link UIToolKit#isEditableColumn(Table, Object)}. The columns are kept as the
         * table's data.
         */
        public TableWrapper withEditableColumns(String... columns) {
            table.setData(new EditableColumns(new HashSet<>(Arrays.asList(columns))));
            table.setEditable(true);
            return this;
        }

        public Table getTable() {
            return table;
        }
    }

    private static final class EditableColumns implements Serializable {
        private static final long serialVersionUID = 1L;
        private final Set<String> columns;

        private EditableColumns(Set<String> columns) {
            this.columns = Collections.unmodifiableSet(columns);
        }
    }

    /**
     * Builds a table over a container. Each withColumn names a column and makes it the current one,
     * which withColumnConverter and withColumnAlignment then set. The header is the message of the
     * given key, or of "table.column." + column id when the key is null. A width of -1 (or any
     * width below 1) lets the column take the spare width.
     */
    public static final class TableBuilder implements Serializable {
        private static final long serialVersionUID = 1L;

        private Container container;
        private final List<Object> visibleColumns = new ArrayList<>();
        private final Map<Object, ColumnSettings> columns = new LinkedHashMap<>();
        private ColumnSettings current;

        private TableBuilder() {
        }

        public TableBuilder withContainer(Container container, String... visibleColumns) {
            this.container = container;
            this.visibleColumns.addAll(Arrays.asList(visibleColumns));
            return this;
        }

        public TableBuilder withColumn(String columnId, int width, String headerKey) {
            return withColumn(columnId, width, (Table.ColumnGenerator) null, headerKey);
        }

        public TableBuilder withColumn(String columnId, int width, Table.ColumnGenerator generator, String headerKey) {
            current = new ColumnSettings(columnId, width, generator,
                    Messages.message(headerKey != null ? headerKey : TABLE_COLUMN_KEY_PREFIX + columnId));
            columns.put(columnId, current);
            if (!visibleColumns.contains(columnId)) {
                visibleColumns.add(columnId);
            }
            return this;
        }

        public TableBuilder withColumnConverter(Converter<String, ?> converter) {
            currentColumn().converter = converter;
            return this;
        }

        public TableBuilder withColumnAlignment(Table.Align alignment) {
            currentColumn().alignment = alignment;
            return this;
        }

        private ColumnSettings currentColumn() {
            if (current == null) {
                throw new IllegalStateException("withColumn must come first");
            }
            return current;
        }

        public Table build() {
            Table table = new Table();
            wrapTable(table);
            if (container != null) {
                table.setContainerDataSource(container);
            }
            for (ColumnSettings column : columns.values()) {
                if (column.generator != null) {
                    table.addGeneratedColumn(column.id, column.generator);
                }
            }
            // A column neither in the container nor generated cannot be shown; it is left out
            // rather than failing the whole view.
            List<Object> shown = new ArrayList<>();
            for (Object id : visibleColumns) {
                boolean known = table.getContainerPropertyIds().contains(id) || table.getColumnGenerator(id) != null;
                if (known) {
                    shown.add(id);
                } else {
                    log.warn("table column {} is not a property of the container, left out", id);
                }
            }
            table.setVisibleColumns(shown.toArray());
            for (ColumnSettings column : columns.values()) {
                if (!shown.contains(column.id)) {
                    continue;
                }
                table.setColumnHeader(column.id, column.header);
                if (column.width > 0) {
                    table.setColumnWidth(column.id, column.width);
                } else {
                    table.setColumnExpandRatio(column.id, 1f);
                }
                if (column.converter != null && column.generator == null) {
                    table.setConverter(column.id, column.converter);
                }
                if (column.alignment != null) {
                    table.setColumnAlignment(column.id, column.alignment);
                }
            }
            return table;
        }
    }

    private static final class ColumnSettings implements Serializable {
        private static final long serialVersionUID = 1L;
        private final Object id;
        private final int width;
        private final Table.ColumnGenerator generator;
        private final String header;
        private Converter<String, ?> converter;
        private Table.Align alignment;

        private ColumnSettings(Object id, int width, Table.ColumnGenerator generator, String header) {
            this.id = id;
            this.width = width;
            this.generator = generator;
            this.header = header;
        }
    }

    /**
     * Choice of one constant of an enum, captioned with {@link Messages#enumMessage(Enum)}. The
     * empty choice (null) stays allowed, so a form can tell "not chosen" apart.
     */
    public static class EnumField<E extends Enum<E>> extends ComboBox {
        private static final long serialVersionUID = 1L;
        private final Class<E> enumClass;

        public EnumField(Class<E> enumClass) {
            this.enumClass = enumClass;
            setItemCaptionMode(ItemCaptionMode.EXPLICIT);
            for (E constant : enumClass.getEnumConstants()) {
                addItem(constant);
                setItemCaption(constant, Messages.enumMessage(constant));
            }
            setTextInputAllowed(false);
        }

        @Override
        public E getValue() {
            Object value = super.getValue();
            return value == null ? null : enumClass.cast(value);
        }
    }

    /**
     * Builds a button. withDefaultWidth gives it the common width; withFixedWidth keeps that width
     * whatever the caption (it is cut rather than the button grown).
     */
    public static final class ButtonBuilder implements Serializable {
        private static final long serialVersionUID = 1L;

        private String caption;
        private Resource icon;
        private String width;
        private boolean fixedWidth;
        private final List<Button.ClickListener> listeners = new ArrayList<>();

        private ButtonBuilder() {
        }

        public ButtonBuilder withCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public ButtonBuilder withIcon(Resource icon) {
            this.icon = icon;
            return this;
        }

        public ButtonBuilder withDefaultWidth() {
            this.width = DEFAULT_BUTTON_WIDTH;
            return this;
        }

        public ButtonBuilder withFixedWidth() {
            this.fixedWidth = true;
            return this;
        }

        public ButtonBuilder withClickListener(Button.ClickListener listener) {
            listeners.add(listener);
            return this;
        }

        public Button build() {
            Button button = new Button(caption);
            button.setIcon(icon);
            button.addStyleName(ValoTheme.BUTTON_SMALL);
            if (width != null) {
                button.setWidth(width);
            }
            if (fixedWidth) {
                button.addStyleName(FIXED_WIDTH_STYLE);
                if (caption != null) {
                    // The full caption stays readable as the tooltip when it is cut.
                    button.setDescription(caption);
                }
            }
            listeners.forEach(button::addClickListener);
            return button;
        }
    }
}
