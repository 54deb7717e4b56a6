package pl.dormezo.mpp.mp.service.test;

import java.util.ArrayList;
import java.util.List;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.bool.BooleanHolder;
import org.tordetra.engine.types.date.DateHolder;
import org.tordetra.engine.types.date.LocalDateHolder;
import org.tordetra.engine.types.datetime.DatetimeHolder;
import org.tordetra.engine.types.datetime.LocalDateTimeHolder;
import org.tordetra.engine.types.integer.IntegerHolder;
import org.tordetra.engine.types.number.NumberHolder;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

/**
 * Reads an expected matrix value written as text: rows are separated by line breaks or ";",
 * cells by the column delimiter. Each cell is read as the type of the cell at the same place in
 * the result it is compared with (text where the result has none).
 */
public final class ParamValueTransformer {

    private static final String ROW_SEPARATOR = "\\r?\\n|;";

    private ParamValueTransformer() {
    }

    /**
     * The text of an expected value and the delimiter of its columns.
     */
    public static class TransformAttributes {

        private final String text;

        private final ColumnDelimiter columnDelimiter;

        public TransformAttributes(String text, ColumnDelimiter columnDelimiter) {
            this.text = text;
            this.columnDelimiter = columnDelimiter != null ? columnDelimiter : ColumnDelimiter.VERTICAL_BAR;
        }

        public String getText() {
            return text;
        }

        public ColumnDelimiter getColumnDelimiter() {
            return columnDelimiter;
        }
    }

    /**
     * The expected value as a matrix shaped like the result, or null for a null text.
     */
    public static ParamValue transformStringToParamValue(TransformAttributes attributes, ParamValue result) {
        if (attributes.getText() == null) {
            return null;
        }
        List<MultiValue> rows = new ArrayList<>();
        String[] lines = attributes.getText().split(ROW_SEPARATOR, -1);
        for (int rowIdx = 0; rowIdx < lines.length; rowIdx++) {
            String[] cells = lines[rowIdx].split(java.util.regex.Pattern.quote(attributes.getColumnDelimiter().getSeparator()), -1);
            MultiValue template = result != null && rowIdx < result.size() ? result.row(rowIdx) : null;
            Object[] values = new Object[cells.length];
            for (int colIdx = 0; colIdx < cells.length; colIdx++) {
                Object cell = template != null && colIdx < template.size() ? template.get(colIdx) : null;
                values[colIdx] = typeOf(cell).decode(cells[colIdx].trim());
            }
            rows.add(new MultiValue(values));
        }
        return new ParamValueImpl(rows.toArray(new MultiValue[0]));
    }

    private static Type<? extends ValueHolder> typeOf(Object cell) {
        if (cell instanceof IntegerHolder) {
            return HyperonContext.getType("integer");
        }
        if (cell instanceof NumberHolder) {
            return HyperonContext.getType("number");
        }
        if (cell instanceof BooleanHolder) {
            return HyperonContext.getType("boolean");
        }
        if (cell instanceof DateHolder) {
            return HyperonContext.getType("date");
        }
        if (cell instanceof DatetimeHolder) {
            return HyperonContext.getType("datetime");
        }
        if (cell instanceof LocalDateHolder) {
            return HyperonContext.getType("localdate");
        }
        if (cell instanceof LocalDateTimeHolder) {
            return HyperonContext.getType("localdatetime");
        }
        return HyperonContext.getType("string");
    }
}
