/*
 * Immutable description of one tuple column: the JDBC column name written into generated SQL, its
 * type, and the property name used to look up the matching bundle value when binding.
 */
package pl.dormezo.hyperon.persistence.dao;

/**
 * Tuple property containing jdbc column name and type of value of this column.
 * */
public class TuplePropertyDef {

    private final String column;
    private final String type;
    private final String propertyName;

    public TuplePropertyDef(String column, String type, String propertyName) {
        this.column = column;
        this.type = type;
        this.propertyName = propertyName;
    }

    public String getColumn() {
        return column;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "(" + column + ":" + type + ")";
    }
}
