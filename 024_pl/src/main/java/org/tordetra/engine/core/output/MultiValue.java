/*
 * Holds one result row as an array of cells, each a ValueHolder or a ValueHolder[], plus an
 * optional array of level names by position. Reads by name go through indexOf and index to a
 * position. Every typed getter goes through getHolder, which narrows an array cell to its first
 * element and wraps any other object in a StringHolder. getArray and getStringArray go the other
 * way and widen a single cell into a one-element array, while unwrap strips the holders for
 * callers that want plain values.
 */
package org.tordetra.engine.core.output;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.string.StringHolder;

/**
 * One row of a parameter's result: the values of its output levels. A cell holds a ValueHolder,
 * or a ValueHolder[] for an array level. Cells are read by position or, where the row was built
 * with the output level names, by name (case-insensitive). A row built without names is a literal
 * row (e.g. a single value returned by a function).
 */
public class MultiValue {

    /**
     * Kept as given, not copied; raw() hands out this same array, so a change to it changes the
     * row.
     */
    private final Object[] values;

    /**
     * May be null or shorter than values; toString labels only the cells that have a key.
     */
    private final String[] keys;

    public MultiValue(Object[] values) {
        this(values, null);
    }

    public MultiValue(Object[] values, String[] keys) {
        this.values = values;
        this.keys = keys;
    }

    public int size() {
        return values.length;
    }

    /**
     * The output level names, or null for a literal row.
     */
    public String[] getKeys() {
        return keys;
    }

    public int indexOf(String key) {
        if (keys != null) {
            // The first match wins, so with keys {"Rate", "rate"} the key "RATE" gives 0 and the
            // second cell can't be reached by name.
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] != null && keys[i].equalsIgnoreCase(key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int index(String key) {
        int ix = indexOf(key);
        // A missing name becomes GettingWrongTypeException rather than -1, so getters by name fail
        // with the level name instead of an ArrayIndexOutOfBoundsException.
        if (ix < 0) {
            throw new GettingWrongTypeException("no output level [" + key + "] in row " + this);
        }
        return ix;
    }

    /**
     * Getters by position do no bounds check; an index outside 0..size()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object get(int ix) {
        return values[ix];
    }

    public Object get(String key) {
        return values[index(key)];
    }

    public boolean isArray(int ix) {
        return values[ix] instanceof ValueHolder[];
    }

    public boolean isArray(String key) {
        return isArray(index(key));
    }

    /**
     * The holder of a cell; an array cell gives its first element (or an empty holder).
     */
    public ValueHolder getHolder(int ix) {
        Object v = values[ix];
        if (v instanceof ValueHolder[]) {
            ValueHolder[] arr = (ValueHolder[]) v;
            // An empty array gives a holder over null rather than null itself, so callers can
            // chain a getter without checking the holder.
            return arr.length > 0 ? arr[0] : new StringHolder(null);
        }
        if (v instanceof ValueHolder) {
            return (ValueHolder) v;
        }
        // A cell that is neither holder type, e.g. a plain Integer 5, is wrapped as a StringHolder
        // of its text "5"; a null cell gives a holder over null.
        return new StringHolder(v != null ? v.toString() : null);
    }

    public ValueHolder getHolder(String key) {
        return getHolder(index(key));
    }

    public ValueHolder getHolder() {
        return getHolder(0);
    }

    /**
     * The holders of a cell; a single value cell gives a one-element array.
     */
    public ValueHolder[] getArray(int ix) {
        Object v = values[ix];
        if (v instanceof ValueHolder[]) {
            return (ValueHolder[]) v;
        }
        // Goes through getHolder, so a plain object cell also becomes a StringHolder: the cell 5
        // gives [StringHolder("5")].
        return new ValueHolder[]{getHolder(ix)};
    }

    public ValueHolder[] getArray(String key) {
        return getArray(index(key));
    }

    public String[] getStringArray(int ix) {
        ValueHolder[] arr = getArray(ix);
        String[] result = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // Null elements of an array cell stay null instead of failing.
            result[i] = arr[i] != null ? arr[i].getString() : null;
        }
        return result;
    }

    public String[] getStringArray(String key) {
        return getStringArray(index(key));
    }

    public String getString() {
        return getHolder(0).getString();
    }

    public String getString(int ix) {
        return getHolder(ix).getString();
    }

    public String getString(String key) {
        return getHolder(key).getString();
    }

    public BigDecimal getDecimal() {
        return getHolder(0).getDecimal();
    }

    public BigDecimal getDecimal(int ix) {
        return getHolder(ix).getDecimal();
    }

    public BigDecimal getDecimal(String key) {
        return getHolder(key).getDecimal();
    }

    public BigDecimal getBigDecimal(String key) {
        return getDecimal(key);
    }

    public BigDecimal getBigDecimal(int ix) {
        return getDecimal(ix);
    }

    public Double getNumber(String key) {
        return getHolder(key).getNumber();
    }

    public Double getNumber(int ix) {
        return getHolder(ix).getNumber();
    }

    public Integer getInteger(String key) {
        return getHolder(key).getInteger();
    }

    public Integer getInteger(int ix) {
        return getHolder(ix).getInteger();
    }

    public Long getLong(String key) {
        return getHolder(key).getLong();
    }

    public Boolean getBoolean(String key) {
        return getHolder(key).getBoolean();
    }

    public Boolean getBoolean(int ix) {
        return getHolder(ix).getBoolean();
    }

    public Date getDate(String key) {
        return getHolder(key).getDate();
    }

    public Date getDate(int ix) {
        return getHolder(ix).getDate();
    }

    /**
     * The plain values of the cells: each holder's value, and an Object[] for an array cell.
     */
    public Object[] unwrap() {
        // Builds new arrays and leaves the cells alone: a row {h1, [h2, h3], 7} gives
        // {h1.getValue(), [h2.getValue(), h3.getValue()], 7}.
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof ValueHolder[]) {
                ValueHolder[] arr = (ValueHolder[]) v;
                Object[] plain = new Object[arr.length];
                for (int j = 0; j < arr.length; j++) {
                    plain[j] = arr[j] != null ? arr[j].getValue() : null;
                }
                result[i] = plain;
            } else if (v instanceof ValueHolder) {
                result[i] = ((ValueHolder) v).getValue();
            } else {
                result[i] = v;
            }
        }
        return result;
    }

    /**
     * The backing array itself, with the holders intact.
     */
    public Object[] raw() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MultiValue)) {
            return false;
        }
        // Only values are compared and keys are ignored, so a literal row equals a named row with
        // the same cells; deepEquals compares ValueHolder[] cells element by element using
        // ValueHolder.equals.
        return Arrays.deepEquals(values, ((MultiValue) o).values);
    }

    @Override
    public int hashCode() {
        // deepHashCode over values alone keeps it consistent with equals.
        return Arrays.deepHashCode(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MultiValue[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            if (keys != null && i < keys.length) {
                sb.append(keys[i]).append('=');
            }
            Object v = values[i];
            // A ValueHolder[] is an Object[], so array cells print their elements rather than the
            // array's identity.
            sb.append(v instanceof Object[] ? Arrays.toString((Object[]) v) : String.valueOf(v));
        }
        return sb.append(']').toString();
    }
}
