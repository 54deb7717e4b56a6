/*
 * Leaf node holding one typed value. Reads take the held object and convert it on demand to the
 * requested Java type. Writes replace the holder in one of three ways: set it directly, take it
 * from another value node, or convert a plain object with the shared TypeConverter. Persistence
 * state comes from whether a value is present, not from the stored state field, and copies reuse
 * the holder instead of converting again.
 */
package pl.dormezo.hyperon.persistence.model.value;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Objects;

import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceUsageException;
import pl.dormezo.hyperon.persistence.model.def.TypeDef;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * Leaf of the tree: one value of a simple type, kept in the engine's value holder.
 */
public class ValueProperty extends Property {

    private static final long serialVersionUID = 1L;

    /**
     * One converter for all instances; set uses it to turn plain objects into holders of this
     * property's simple type.
     */
    private static final TypeConverter typeConverter = new TypeConverter();

    private ValueHolder holder;

    public ValueProperty(String simpleType, ValueHolder holder) {
        // The simple type is wrapped in a TypeDef, and getSimpleType reads it back as the TypeDef
        // code.
        super(new TypeDef(simpleType));
        this.holder = holder;
    }

    public String getSimpleType() {
        return type.getCode();
    }

    /**
     * Raw holder; may be null for a value never set.
     */
    public ValueHolder getValue() {
        return holder;
    }

    @Override
    public ValueHolder getHolder() {
        return holder;
    }

    /**
     * The held object, or null.
     */
    public Object getObject() {
        return holder != null ? holder.getValue() : null;
    }

    /**
     * Accepts a holder, another value property (its holder is taken) or a plain object, which is
     * converted to this property's simple type.
     */
    @Override
    public void set(Object value) {
        if (value instanceof ValueHolder) {
            // The given holder is stored as is, with no conversion to this property's simple type.
            holder = (ValueHolder) value;
        } else if (value instanceof Property) {
            Property p = (Property) value;
            if (!p.isValue()) {
                throw new HyperonPersistenceUsageException("Cannot set non-value element into value property", p);
            }
            // Takes the other node's holder object without copying, so both nodes then hold the
            // same holder.
            holder = p.getHolder();
        } else {
            // Null clears the holder rather than converting, so the property then reads as empty
            // and transient.
            holder = value != null ? typeConverter.toHolder(value, getSimpleType()) : null;
        }
    }

    @Override
    public ElementType getElementType() {
        return ElementType.VALUE;
    }

    @Override
    public boolean isValue() {
        return true;
    }

    /**
     * A value is persistent when it holds data.
     */
    @Override
    public boolean isPersistent() {
        // Ignores the inherited state field: setState has no effect here, and clearing the holder
        // or setting null makes the node transient.
        return getObject() != null;
    }

    @Override
    public EntityState getState() {
        return isPersistent() ? EntityState.PERSISTENT : EntityState.TRANSIENT;
    }

    @Override
    public Property clear() {
        holder = null;
        return this;
    }

    @Override
    public Property create() {
        // New empty value of the same simple type, with no name, owner or container.
        return new ValueProperty(getSimpleType(), null);
    }

    @Override
    public ValueProperty deepcopy(boolean resetIds) {
        return deepcopyInternal(resetIds);
    }

    @Override
    protected ValueProperty deepcopyInternal(boolean resetIds) {
        // The copy holds the same holder object as the original; with resetIds its ownerId is 0.
        ValueProperty copy = new ValueProperty(getSimpleType(), holder);
        copy.setName(name);
        copy.setOwnerId(resetIds ? 0 : ownerId);
        return copy;
    }

    // ---------------------------------------------------------------- typed getters

    @Override
    public String getString() {
        Object v = getObject();
        return v != null ? holder.getString() : null;
    }

    @Override
    public Integer getInteger() {
        Object v = getObject();
        if (v == null) {
            return null;
        }
        // Numbers are narrowed with intValue, so 3.9 gives 3. Other objects are parsed from their
        // trimmed text, so " 42 " gives 42 and non-numeric text throws NumberFormatException.
        return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : Integer.valueOf(v.toString().trim());
    }

    @Override
    public Long getLong() {
        Object v = getObject();
        if (v == null) {
            return null;
        }
        return v instanceof Number ? Long.valueOf(((Number) v).longValue()) : Long.valueOf(v.toString().trim());
    }

    @Override
    public BigDecimal getDecimal() {
        Object v = getObject();
        if (v == null) {
            return null;
        }
        // Non-BigDecimal values go through their text: Integer 5 becomes 5, and Double 0.1 becomes
        // 0.1 from its toString.
        return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString().trim());
    }

    @Override
    public Boolean getBoolean() {
        Object v = getObject();
        if (v == null) {
            return null;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            // Only the integer part is tested, so 2 gives true and 0.5 gives false. Text goes to
            // Boolean.valueOf, which is true only for "true", ignoring case.
            return ((Number) v).intValue() != 0;
        }
        return Boolean.valueOf(v.toString().trim());
    }

    @Override
    public Date getDate() {
        return toDate(getObject());
    }

    @Override
    public Date getDatetime() {
        return toDate(getObject());
    }

    private Date toDate(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Date) {
            return (Date) v;
        }
        if (v instanceof LocalDate) {
            // A LocalDate becomes midnight at the start of that day in the JVM default time zone;
            // getDate and getDatetime share this conversion.
            return Date.from(((LocalDate) v).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (v instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) v).atZone(ZoneId.systemDefault()).toInstant());
        }
        // Other types are not parsed; a string holding a date throws here.
        throw new HyperonPersistenceUsageException("Value is not a date", this);
    }

    /**
     * 0 for a null value.
     */
    @Override
    public double getNumber() {
        BigDecimal d = getDecimal();
        // Goes through getDecimal, so non-numeric text throws instead of yielding 0.
        return d != null ? d.doubleValue() : 0;
    }

    @Override
    public int intValue() {
        Integer i = getInteger();
        return i != null ? i : 0;
    }

    @Override
    public boolean booleanValue() {
        Boolean b = getBoolean();
        return b != null && b;
    }

    @Override
    public void print(StringBuilder sb, int level, String prefix, String suffix) {
        // Prints "- name = value  (type)", with the object's toString as the value.
        write(sb, level, dot(), prefix, " = ", getObject(), "  (", type, ")");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ValueProperty)) return false;
        // Adds the held object to the inherited name, type and ownerId check, so equal values
        // under different names differ.
        return super.equals(o) && Objects.equals(getObject(), ((ValueProperty) o).getObject());
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(getObject());
    }

    @Override
    public String toString() {
        return "ValueProperty[" + name + "=" + getObject() + ", type=" + type + "]";
    }
}
