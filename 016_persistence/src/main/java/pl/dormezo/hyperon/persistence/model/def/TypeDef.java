package pl.dormezo.hyperon.persistence.model.def;

import java.io.Serializable;
import java.util.Objects;

/**
 * Type of a property: either a simple type named by its code (string, integer, number, date,
 * datetime, boolean...) or a compound type, which is an {@link EntityType}.
 */
public class TypeDef implements Serializable {

    private static final long serialVersionUID = 1L;

    protected final String code;

    public TypeDef(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * True for entity types; simple types are not compound.
     */
    public boolean isCompound() {
        return false;
    }

    /**
     * Null for a simple type.
     */
    public EntityType getCompoundType() {
        return null;
    }

    /**
     * The simple type code, or null for a compound type.
     */
    public String getSimpleType() {
        return isCompound() ? null : code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TypeDef)) return false;
        TypeDef that = (TypeDef) o;
        return isCompound() == that.isCompound() && Objects.equals(code, that.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, isCompound());
    }

    @Override
    public String toString() {
        return code;
    }
}
