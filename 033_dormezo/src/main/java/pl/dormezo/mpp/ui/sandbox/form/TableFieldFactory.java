package pl.dormezo.mpp.ui.sandbox.form;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.ui.AbstractTextField;
import com.vaadin.v7.ui.DefaultFieldFactory;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Table;

import pl.dormezo.mpp.ui.UIToolKit;

/**
 * Field factory of the editable tables: the default fields, with empty text for null and the full
 * column width; which columns are editable is what the table was wrapped with
 * (UIToolKit.wrapTable(table).withEditableColumns).
 */
public class TableFieldFactory extends DefaultFieldFactory {

    private static final long serialVersionUID = 1L;

    @Override
    public Field<?> createField(Container container, Object itemId, Object propertyId, Component uiContext) {
        if (uiContext instanceof Table && !isEditableColumn((Table) uiContext, String.valueOf(propertyId))) {
            return null;
        }
        Field<?> field = super.createField(container, itemId, propertyId, uiContext);
        if (field instanceof AbstractTextField) {
            ((AbstractTextField) field).setNullRepresentation("");
        }
        if (field != null) {
            field.setWidth(100, Sizeable.Unit.PERCENTAGE);
        }
        return field;
    }

    protected boolean isEditableColumn(Table table, String columnId) {
        return UIToolKit.isEditableColumn(table, columnId);
    }
}
