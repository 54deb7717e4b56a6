package org.tordetra.engine.core.output;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * The result of reading a parameter: the matching rows, each a MultiValue. The getters without a
 * row index read the first row; on an empty result they give null (or an empty holder).
 */
public interface ParamValue extends Iterable<MultiValue> {

    int size();

    boolean isEmpty();

    MultiValue row(int ix);

    /**
     * The first row, or null when there is none.
     */
    MultiValue row();

    List<MultiValue> rows();

    Stream<MultiValue> stream();

    /**
     * The definition of the parameter that gave this value, or null.
     */
    Parameter getMetadata();

    ValueHolder getHolder();

    ValueHolder getHolder(String level);

    ValueHolder getHolder(int level);

    String getString();

    String getString(String level);

    String getString(int level);

    BigDecimal getDecimal();

    BigDecimal getDecimal(String level);

    BigDecimal getBigDecimal();

    BigDecimal getBigDecimal(String level);

    Double getNumber();

    Double getNumber(String level);

    Integer getInteger();

    Integer getInteger(String level);

    Long getLong();

    Long getLong(String level);

    Boolean getBoolean();

    Boolean getBoolean(String level);

    Date getDate();

    Date getDate(String level);

    String[] getStringArray(String level);

    /**
     * The plain value of the level in the given row.
     */
    Object get(int row, String level);

    /**
     * The value of the level in the given row as the given class (String, BigDecimal, Double,
     * Integer, Long, Boolean, Date or the held value's own class).
     */
    <T> T get(int row, String level, Class<T> type);

    /**
     * The value of the level in the first row as a constant of the enum (by name); null for none.
     */
    <E extends Enum<E>> E getEnum(String level, Class<E> type);

    double doubleValue();

    int intValue();

    boolean booleanValue();
}
