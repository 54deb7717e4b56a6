/*
 * Holds the rows that matched for a parameter, as MultiValue objects, along with the definition
 * that produced them. Reads without a row index go to the first row through getHolder, which puts
 * in a shared empty holder when there are no rows, so the typed getters don't fail on an empty
 * result. Reads that take a row index go straight to that row and throw on a bad index. rows() and
 * the iterator are read-only views, while row and stream hand out the MultiValue objects
 * themselves.
 */
package org.tordetra.engine.core.output;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.string.StringHolder;

public class ParamValueImpl implements ParamValue {

    /**
     * One holder over null, shared by every empty result.
     */
    private static final ValueHolder EMPTY = new StringHolder(null);

    private final MultiValue[] rows;

    private final Parameter metadata;

    public ParamValueImpl(MultiValue[] rows) {
        this(rows, null);
    }

    public ParamValueImpl(MultiValue[] rows, Parameter metadata) {
        // A null array is replaced by an empty one, so size, isEmpty and the first-row getters
        // need no null checks.
        this.rows = rows != null ? rows : new MultiValue[0];
        this.metadata = metadata;
    }

    @Override
    public int size() {
        return rows.length;
    }

    @Override
    public boolean isEmpty() {
        return rows.length == 0;
    }

    @Override
    public MultiValue row(int ix) {
        // No bounds check; an ix outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return rows[ix];
    }

    @Override
    public MultiValue row() {
        return rows.length > 0 ? rows[0] : null;
    }

    @Override
    public List<MultiValue> rows() {
        // Arrays.asList wraps the array without copying and unmodifiableList blocks add, set and
        // remove, so callers can't change the rows through this list.
        return Collections.unmodifiableList(Arrays.asList(rows));
    }

    @Override
    public Stream<MultiValue> stream() {
        return Arrays.stream(rows);
    }

    @Override
    public Iterator<MultiValue> iterator() {
        // Because it goes through rows(), Iterator.remove throws UnsupportedOperationException.
        return rows().iterator();
    }

    @Override
    public Parameter getMetadata() {
        return metadata;
    }

    @Override
    public ValueHolder getHolder() {
        return getHolder(0);
    }

    @Override
    public ValueHolder getHolder(String level) {
        // Only an empty result is guarded; an unknown level name on a non-empty result still
        // throws GettingWrongTypeException from MultiValue.
        return isEmpty() ? EMPTY : rows[0].getHolder(level);
    }

    @Override
    public ValueHolder getHolder(int level) {
        return isEmpty() ? EMPTY : rows[0].getHolder(level);
    }

    @Override
    public String getString() {
        return getHolder().getString();
    }

    @Override
    public String getString(String level) {
        return getHolder(level).getString();
    }

    @Override
    public String getString(int level) {
        return getHolder(level).getString();
    }

    @Override
    public BigDecimal getDecimal() {
        return getHolder().getDecimal();
    }

    @Override
    public BigDecimal getDecimal(String level) {
        return getHolder(level).getDecimal();
    }

    @Override
    public BigDecimal getBigDecimal() {
        return getDecimal();
    }

    @Override
    public BigDecimal getBigDecimal(String level) {
        return getDecimal(level);
    }

    @Override
    public Double getNumber() {
        return getHolder().getNumber();
    }

    @Override
    public Double getNumber(String level) {
        return getHolder(level).getNumber();
    }

    @Override
    public Integer getInteger() {
        return getHolder().getInteger();
    }

    @Override
    public Integer getInteger(String level) {
        return getHolder(level).getInteger();
    }

    @Override
    public Long getLong() {
        return getHolder().getLong();
    }

    @Override
    public Long getLong(String level) {
        return getHolder(level).getLong();
    }

    @Override
    public Boolean getBoolean() {
        return getHolder().getBoolean();
    }

    @Override
    public Boolean getBoolean(String level) {
        return getHolder(level).getBoolean();
    }

    @Override
    public Date getDate() {
        return getHolder().getDate();
    }

    @Override
    public Date getDate(String level) {
        return getHolder(level).getDate();
    }

    @Override
    public String[] getStringArray(String level) {
        // An empty result gives an empty array rather than null, in line with the empty holder of
        // the scalar getters.
        return isEmpty() ? new String[0] : rows[0].getStringArray(level);
    }

    @Override
    public Object get(int row, String level) {
        // Unlike the first-row getters, nothing guards against an empty result, so row must be a
        // valid index; for an array cell only the first element's value comes back.
        return rows[row].getHolder(level).getValue();
    }

    @Override
    public <T> T get(int row, String level, Class<T> type) {
        // Each listed class selects the holder's matching conversion, e.g. Integer.class calls
        // getInteger(); any other class, such as Object.class, gets the raw held value, which the
        // cast below then checks.
        ValueHolder h = rows[row].getHolder(level);
        Object v;
        if (type == String.class) {
            v = h.getString();
        } else if (type == BigDecimal.class) {
            v = h.getDecimal();
        } else if (type == Double.class) {
            v = h.getNumber();
        } else if (type == Integer.class) {
            v = h.getInteger();
        } else if (type == Long.class) {
            v = h.getLong();
        } else if (type == Boolean.class) {
            v = h.getBoolean();
        } else if (type == Date.class) {
            v = h.getDate();
        } else {
            v = h.getValue();
        }
        try {
            // Class.cast accepts null, so a null from the holder comes back as null for any type;
            // a mismatch becomes GettingWrongTypeException naming the level.
            return type.cast(v);
        } catch (ClassCastException e) {
            throw new GettingWrongTypeException("cannot read [" + level + "] as " + type.getSimpleName(), e);
        }
    }

    @Override
    public <E extends Enum<E>> E getEnum(String level, Class<E> type) {
        String s = getString(level);
        // Blank text means no value; otherwise the trimmed text must match a constant name
        // exactly, case included, so " GOLD " gives GOLD but "gold" throws.
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return Enum.valueOf(type, s.trim());
        } catch (IllegalArgumentException e) {
            throw new GettingWrongTypeException("no constant [" + s + "] in " + type.getSimpleName(), e);
        }
    }

    @Override
    public double doubleValue() {
        // The primitive getters use the first row's holder, so on an empty result they give
        // whatever the shared empty holder converts to.
        return getHolder().doubleValue();
    }

    @Override
    public int intValue() {
        return getHolder().intValue();
    }

    @Override
    public boolean booleanValue() {
        return getHolder().booleanValue();
    }

    @Override
    public String toString() {
        return "ParamValue" + Arrays.toString(rows);
    }
}
