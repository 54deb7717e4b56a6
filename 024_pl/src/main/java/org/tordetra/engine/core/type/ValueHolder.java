/*
 * Base of every typed value: a subclass supplies getValue, and every reading here (decimal,
 * double, integer, long, boolean, date, the java.time forms, primitives) is derived from it unless
 * the subclass overrides one. The numeric readers all go through getDecimal, the java.time readers
 * through getDate, and the primitive readers through their boxed forms. compareTo, equals and
 * hashCode also work on getValue, so a holder's identity is its class plus its held value.
 */
package org.tordetra.engine.core.type;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Objects;

import org.tordetra.engine.core.output.GettingWrongTypeException;

/**
 * One typed value of the engine. Each type has its holder; a holder reads its value as any other
 * type where a conversion makes sense, and throws GettingWrongTypeException where none does.
 * Holders compare by value; a null value sorts first.
 */
public abstract class ValueHolder implements Comparable<ValueHolder>, Serializable {

    /**
     * The held value as it is (String, BigDecimal, Long, Boolean, Date...), or null.
     */
    public abstract Object getValue();

    public boolean isNull() {
        return getValue() == null;
    }

    public String getString() {
        Object v = getValue();
        return v != null ? v.toString() : null;
    }

    /**
     * Every numeric reader goes through here: a Boolean gives 1 or 0, and a string is trimmed with
     * a comma taken as the decimal point, so " 3,5 " gives 3.5 and a blank string gives null.
     */
    public BigDecimal getDecimal() {
        Object v = getValue();
        if (v == null) {
            return null;
        }
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        // Other numbers are read through their text, so a Long 7 gives 7 and a Double 0.1 gives
        // 0.1 rather than its binary expansion.
        if (v instanceof Number) {
            return new BigDecimal(v.toString());
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        String s = v.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", ends here, with the parse error as the
            // cause.
            throw wrongType("decimal", e);
        }
    }

    public BigDecimal getBigDecimal() {
        return getDecimal();
    }

    public Double getNumber() {
        BigDecimal d = getDecimal();
        return d != null ? d.doubleValue() : null;
    }

    public Double getDouble() {
        return getNumber();
    }

    /**
     * BigDecimal.intValue drops any fraction, so 2.9 reads as 2; getLong does the same.
     */
    public Integer getInteger() {
        BigDecimal d = getDecimal();
        return d != null ? d.intValue() : null;
    }

    public Long getLong() {
        BigDecimal d = getDecimal();
        return d != null ? d.longValue() : null;
    }

    /**
     * Any non-zero number is true, so 0.5 reads as true; text is trimmed, lower-cased and checked
     * against five true words and five false words.
     */
    public Boolean getBoolean() {
        Object v = getValue();
        if (v == null) {
            return null;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        String s = v.toString().trim().toLowerCase();
        if (s.isEmpty()) {
            return null;
        }
        if ("true".equals(s) || "t".equals(s) || "yes".equals(s) || "y".equals(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equals(s) || "f".equals(s) || "no".equals(s) || "n".equals(s) || "0".equals(s)) {
            return false;
        }
        // Any other text, such as "maybe", throws, with no cause.
        throw wrongType("boolean", null);
    }

    public Date getDate() {
        Object v = getValue();
        if (v == null) {
            return null;
        }
        if (v instanceof Date) {
            return (Date) v;
        }
        // LocalDate and LocalDateTime are placed in the system default zone, a date alone at its
        // midnight; any other kind of value, text included, has no date reading.
        if (v instanceof LocalDate) {
            return Date.from(((LocalDate) v).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (v instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) v).atZone(ZoneId.systemDefault()).toInstant());
        }
        throw wrongType("date", null);
    }

    public LocalDate getLocalDate() {
        Date d = getDate();
        return d != null ? d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() : null;
    }

    public LocalDateTime getLocalDateTime() {
        Date d = getDate();
        return d != null ? d.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime() : null;
    }

    /**
     * The primitive readers turn a null reading into 0 or false instead of throwing.
     */
    public double doubleValue() {
        Double d = getNumber();
        return d != null ? d : 0d;
    }

    public int intValue() {
        Integer i = getInteger();
        return i != null ? i : 0;
    }

    public long longValue() {
        Long l = getLong();
        return l != null ? l : 0L;
    }

    public boolean booleanValue() {
        Boolean b = getBoolean();
        return b != null && b;
    }

    protected GettingWrongTypeException wrongType(String type, Throwable cause) {
        return new GettingWrongTypeException(
            "cannot read " + getClass().getSimpleName() + " value [" + getValue() + "] as " + type, cause);
    }

    /**
     * Values of the same class compare naturally; others compare by their decimal value where
     * both have one, else by their text.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compareTo(ValueHolder other) {
        // A missing other holder counts as a null value, and null sorts first: null against 5
        // gives -1, 5 against null gives 1, two nulls give 0.
        Object a = getValue();
        Object b = other != null ? other.getValue() : null;
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        // Values of the same class use their natural order; for BigDecimal this makes 2.0 and 2.00
        // compare as 0, while equals below tells them apart.
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        // Numbers of different classes, such as Long 2 and BigDecimal 2.0, are compared as
        // decimals and give 0.
        if (a instanceof Number && b instanceof Number) {
            return getDecimal().compareTo(other.getDecimal());
        }
        // Mixed kinds fall back to text order, so a String "10" against a Long 9 compares "10"
        // with "9" and gives a negative result.
        return getString().compareTo(other.getString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Holders of different classes are never equal, even where compareTo gives 0.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(getValue(), ((ValueHolder) o).getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return String.valueOf(getString());
    }
}
