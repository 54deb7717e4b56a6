/*
 * Wraps a ParamValue and forwards every call to it unchanged, adding no state or logic of its own.
 * unwrap hands back the wrapped value to code that needs the original object. Only toString
 * differs from plain delegation: it goes through String.valueOf, so a null wrapped value prints as
 * "null".
 */
package pl.dormezo.hyperon.runtime.core.ext;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * A ParamValue over the value of a domain attribute, whatever the attribute gave (a parameter
 * value, a row, holders or a plain object): see ParamValueProxyFactory.
 */
public class ParamValueProxy implements ParamValue {

    /**
     * Set once in the constructor and never replaced, so the proxy always reflects the wrapped
     * value's current answers.
     */
    private final ParamValue value;

    /**
     * No null check is made. With a null value every forwarding method throws
     * NullPointerException; only toString does not.
     */
    public ParamValueProxy(ParamValue value) {
        this.value = value;
    }

    /**
     * The value behind the proxy.
     */
    public ParamValue unwrap() {
        // Returns the exact wrapped instance, not a copy.
        return value;
    }

    @Override
    public int size() {
        return value.size();
    }

    @Override
    public boolean isEmpty() {
        return value.isEmpty();
    }

    @Override
    public MultiValue row(int ix) {
        // The valid index range and the failure on a bad index are those of the wrapped value.
        return value.row(ix);
    }

    @Override
    public MultiValue row() {
        return value.row();
    }

    @Override
    public List<MultiValue> rows() {
        return value.rows();
    }

    @Override
    public Stream<MultiValue> stream() {
        return value.stream();
    }

    @Override
    public Parameter getMetadata() {
        return value.getMetadata();
    }

    @Override
    public ValueHolder getHolder() {
        return value.getHolder();
    }

    @Override
    public ValueHolder getHolder(String level) {
        // The level is given by name here and by index in the next overload; both are passed
        // through as they are.
        return value.getHolder(level);
    }

    @Override
    public ValueHolder getHolder(int level) {
        return value.getHolder(level);
    }

    @Override
    public String getString() {
        return value.getString();
    }

    @Override
    public String getString(String level) {
        return value.getString(level);
    }

    @Override
    public String getString(int level) {
        return value.getString(level);
    }

    @Override
    public BigDecimal getDecimal() {
        return value.getDecimal();
    }

    @Override
    public BigDecimal getDecimal(String level) {
        return value.getDecimal(level);
    }

    @Override
    public BigDecimal getBigDecimal() {
        return value.getBigDecimal();
    }

    @Override
    public BigDecimal getBigDecimal(String level) {
        return value.getBigDecimal(level);
    }

    @Override
    public Double getNumber() {
        return value.getNumber();
    }

    @Override
    public Double getNumber(String level) {
        return value.getNumber(level);
    }

    @Override
    public Integer getInteger() {
        return value.getInteger();
    }

    @Override
    public Integer getInteger(String level) {
        return value.getInteger(level);
    }

    @Override
    public Long getLong() {
        return value.getLong();
    }

    @Override
    public Long getLong(String level) {
        return value.getLong(level);
    }

    @Override
    public Boolean getBoolean() {
        return value.getBoolean();
    }

    @Override
    public Boolean getBoolean(String level) {
        return value.getBoolean(level);
    }

    @Override
    public Date getDate() {
        return value.getDate();
    }

    @Override
    public Date getDate(String level) {
        return value.getDate(level);
    }

    @Override
    public String[] getStringArray(String level) {
        return value.getStringArray(level);
    }

    @Override
    public Object get(int row, String level) {
        // The row index and level name are forwarded together, and the lookup is entirely the
        // wrapped value's.
        return value.get(row, level);
    }

    @Override
    public <T> T get(int row, String level, Class<T> type) {
        // The conversion to the requested class is done by the wrapped value.
        return value.get(row, level, type);
    }

    @Override
    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    @Override
    public boolean booleanValue() {
        return value.booleanValue();
    }

    @Override
    public <E extends Enum<E>> E getEnum(String level, Class<E> type) {
        return value.getEnum(level, type);
    }

    @Override
    public Iterator<MultiValue> iterator() {
        // Iterates the wrapped value's rows, the same ones rows() and stream() give.
        return value.iterator();
    }

    @Override
    public String toString() {
        // String.valueOf keeps a null wrapped value from throwing here.
        return String.valueOf(value);
    }
}
