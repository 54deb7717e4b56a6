/*
 * Maps one result row to a Tuple for a given TupleDef. It reads the id, owner id and owner
 * property name from the configured columns, then reads each property column and converts it
 * through TypeConverter into a ValueHolder. fillTuple is package-visible, so DynamicDao reuses it
 * to fill a root tuple from a header row.
 */
package pl.dormezo.hyperon.persistence.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.tordetra.engine.core.type.ValueHolder;
import org.springframework.jdbc.core.RowMapper;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;

public class DynamicRowMapper implements RowMapper<Tuple> {

    private static final TypeConverter typeConverter = new TypeConverter();

    private final TupleDef def;
    private final DaoConfig conf;
    /**
     * Bundle id stamped on every mapped tuple; it is not read from the row.
     */
    private final long bid;

    public DynamicRowMapper(TupleDef def, DaoConfig conf, long bid) {
        this.def = def;
        this.conf = conf;
        this.bid = bid;
    }

    @Override
    public Tuple mapRow(ResultSet rs, int rowNum) throws SQLException {
        long id = readId(rs);
        // getLong yields 0 for a SQL NULL owner column, as JDBC defines.
        long ownerId = readOwnerId(rs);
        String ownerPropName = readOwnerProp(rs);

        Tuple tuple = new Tuple(def, id, bid, ownerId, ownerPropName);

        fillTuple(rs, tuple);

        return tuple;
    }

    /**
     * Adds one property per definition property, in definition order, reading each from its
     * configured column.
     */
    void fillTuple(ResultSet rs, Tuple tuple) throws SQLException {
        for (TuplePropertyDef propDef : this.def.getProperties()) {
            String type = propDef.getType();
            String column = propDef.getColumn();
            ValueHolder value = getHolder(rs, column, type);
            tuple.addProperty(new TupleProperty(propDef, value));
        }
    }

    private long readId(ResultSet rs) throws SQLException {
        return rs.getLong("id");
    }

    private long readOwnerId(ResultSet rs) throws SQLException {
        return rs.getLong(this.conf.getOwnerColumn());
    }

    private String readOwnerProp(ResultSet rs) throws SQLException {
        return rs.getString(this.conf.getOwnerPropertyColumn());
    }

    private Object get(ResultSet rs, String name, String type) throws SQLException {
        Object obj;
        // datetime columns are read with getTimestamp; every other type goes through getObject
        // before the cast.
        if ("datetime".equals(type)) {
            obj = rs.getTimestamp(name);
        } else {
            obj = rs.getObject(name);
        }
        return typeConverter.cast(obj, type);
    }

    private ValueHolder getHolder(ResultSet rs, String name, String type) throws SQLException {
        Object obj = get(rs, name, type);
        return typeConverter.toHolder(obj, type);
    }

}
