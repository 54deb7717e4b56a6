/*
 * Builds the select, insert, update and delete SQL for a tuple table, and the positional argument
 * arrays that fill those statements, so each create method has a bind method whose array order
 * follows its placeholder order. Column names for the bundle, owner and owner-property columns and
 * the full table names all come from the shared DaoConfig. Property columns are written in the
 * order of the TupleDef property list, and the bind methods read tuple values by the same index,
 * so both lists must line up. Argument arrays for a bundle's own row take their extra fields from
 * the first entries of the root tuple definition.
 */
package pl.dormezo.hyperon.persistence.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.model.value.Property;

/**
 * Creates dynamic sql and binds parameters to dynamic sql statements.
 */
public class DynamicDaoHelper {

    private static final Logger log = LoggerFactory.getLogger(DynamicDaoHelper.class);

    /**
     * Source of the bundle, owner and owner-property column names and of full table names for
     * every statement built here.
     */
    private final DaoConfig conf;

    public DynamicDaoHelper(DaoConfig conf) {
        this.conf = conf;
    }

    // ===SQL creation===

    String createSelect(TupleDef table) {
        // Selects id, the bundle, owner and owner-property columns, then every property column,
        // filtered by bundle id; with properties a and b this gives "select id, B, O, C, a, b from
        // T where B = ?", where B, O and C are the configured columns.
        StringBuilder sb = new StringBuilder(128);
        String tableName = t(table.getTableName());

        sb.append("select ");
        sb.append("id, ");
        sb.append(bid()).append(", ");
        sb.append(parentid()).append(", ");
        sb.append(collname());
        for (TuplePropertyDef prop : table.getProperties()) {
            sb.append(", ").append(prop.getColumn());
        }
        sb.append(" from ").append(tableName);
        sb.append(" where ").append(bid()).append(" = ?");

        return sb.toString();
    }

    /**
     * The fixed part ends with "= ? " and expand puts ", " before each property, so properties a
     * and b give "set O = ?, C = ? , a = ?, b = ? where id = ?"; bindArgumentsForUpdate fills the
     * placeholders in that order.
     */
    String createUpdate(TupleDef def) {
        StringBuilder sb = new StringBuilder(128);

        String tableName = t(def.getTableName());
        sb.append("update ").append(tableName);
        sb.append(" set ").append(parentid()).append(" = ?, ").append(collname()).append(" = ? ");
        expand(sb, def.getProperties(), " = ?", ", ");
        sb.append(" where id = ?");

        return sb.toString();
    }

    /**
     * Columns and placeholders come from the same property list, so four fixed placeholders plus
     * one per property keep the counts equal; with no properties both expand calls append nothing
     * and the statement is still complete.
     */
    String createInsert(TupleDef def) {
        StringBuilder sb = new StringBuilder(128);

        String tableName = t(def.getTableName());
        sb.append("insert into ").append(tableName);
        sb.append(" (id, ").append(bid()).append(", ").append(parentid()).append(", ").append(collname());
        expand(sb, def.getProperties(), "", ", ");
        sb.append(')');
        sb.append(" values (?, ?, ?, ? ");
        expand(sb, def.getProperties().size(), "?", ", ");
        sb.append(')');

        return sb.toString();
    }

    /**
     * Matches on both id and the bundle column; bindArgumentsForDelete supplies the values in that
     * order.
     */
    String createDelete(TupleDef def) {
        String tableName = t(def.getTableName());
        String bid = conf.getBundleColumn();
        return "delete from " + tableName + " where id = ? and " + bid + " = ?";
    }

    /**
     * The separator goes before each token, including the first, so callers append this after
     * existing text; a count of zero or less appends nothing.
     */
    void expand(StringBuilder sb, int cnt, String token, String separator) {
        for (int i = 0; i < cnt; i++) {
            sb.append(separator);
            sb.append(token);
        }
    }

    String expand(int cnt, String token, String separator) {
        StringBuilder sb = new StringBuilder();
        expand(sb, cnt, token, separator);
        return sb.toString();
    }

    /**
     * Same leading-separator rule as the count form, writing column plus suffix for each property
     * in list order.
     */
    void expand(StringBuilder sb, List<TuplePropertyDef> fields, String suffix, String separator) {
        for (TuplePropertyDef prop : fields) {
            sb.append(separator);
            sb.append(prop.getColumn());
            sb.append(suffix);
        }
    }

    String expand(List<TuplePropertyDef> fields, String suffix, String separator) {
        if (fields.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder(80);
        expand(sb, fields, suffix, separator);
        return sb.toString();
    }

    // ===parameter binding===

    Object[] bindArgumentsForUpdate(Tuple tuple) {

        TupleDef def = tuple.getDef();
        List<TuplePropertyDef> properties = def.getProperties();
        int cnt = properties.size();
        // Two slots for owner id and collection name, one per property, and a last one for the
        // tuple id.
        Object[] args = new Object[cnt + 1 + 2];

        args[0] = tuple.getOwnerId();
        args[1] = tuple.getCollectionName();

        log.trace("binding parentid to {}", args[0]);
        log.trace("binding collname to {}", args[1]);

        for (int i = 0; i < cnt; i++) {
            TuplePropertyDef propDef = properties.get(i);
            // Tuple values are read by the definition's index, so the tuple's property list must
            // be in the same order as def.getProperties().
            TupleProperty prop = tuple.getProperties().get(i);

            Object value = value(prop);

            log.trace("binding {} to {}", propDef.getColumn(), value);

            args[i + 2] = value;
        }

        // The last slot binds the "where id = ?" clause.
        args[cnt + 2] = tuple.getId();

        return args;
    }

    Object[] bindArgumentsForInsert(Tuple tuple) {

        TupleDef def = tuple.getDef();
        List<TuplePropertyDef> properties = def.getProperties();
        int cnt = properties.size();
        // Four fixed slots match the id, bundle, owner and owner-property placeholders of
        // createInsert, followed by one slot per property.
        Object[] args = new Object[cnt + 4];

        args[0] = tuple.getId();
        args[1] = tuple.getBundleId(); // bundle id
        args[2] = tuple.getOwnerId();
        args[3] = tuple.getCollectionName();

        for (int i = 0; i < cnt; i++) {
            TuplePropertyDef propDef = properties.get(i);
            TupleProperty prop = tuple.getProperties().get(i);

            Object value = value(prop);

            log.trace("binding {} to {}", propDef.getColumn(), value);

            args[i + 4] = value;
        }

        return args;
    }

    Object[] bindArgumentsForInsertHeader(Bundle bundle, long revision, String json) {
        BundleDef def = bundle.getDef();

        // Extra fields are the first extraCnt properties of the root tuple definition; extraCnt 2
        // gives [id, revision, created, json, p0, p1].
        int extraCnt = bundle.getDef().getExtraFieldsCnt();
        Object[] args = new Object[4 + extraCnt];

        args[0] = bundle.getId();
        args[1] = revision;
        args[2] = bundle.getCreated();
        args[3] = json;
        for (int i = 0; i < extraCnt; i++) {
            TuplePropertyDef propDef = def.getRootTupleDef().getProperty(i);
            String propName = propDef.getPropertyName();

            Object value = null;

            // A property the bundle does not have binds null instead of being fetched.
            if (bundle.has(propName)) {
                value = value(bundle.get(propName));
            }

            log.trace("binding {} to {}", propDef.getColumn(), value);

            args[i + 4] = value;
        }

        return args;
    }

    Object[] bindArgumentsForUpdateHeader(Bundle bundle, long nextRevision, long prevRevision, Date updated, String json) {
        BundleDef def = bundle.getDef();

        // A list is used because the json slot is optional, so the array length varies by one.
        List<Object> args = new ArrayList<Object>();

        args.add(nextRevision);
        args.add(updated);
        // When json is null no slot is added, and every later value sits one position earlier.
        if (json != null) {
            args.add(json);
        }

        int extraCnt = def.getExtraFieldsCnt();
        for (int i = 0; i < extraCnt; i++) {
            TuplePropertyDef propDef = def.getRootTupleDef().getProperty(i);

            Object value = value(bundle.get(propDef.getPropertyName()));

            log.trace("binding {} to {}", propDef.getColumn(), value);

            args.add(value);
        }

        // Bundle id and previous revision come last, after the extra fields.
        args.add(bundle.getId());
        args.add(prevRevision);

        return args.toArray(new Object[args.size()]);
    }

    Object[] bindArgumentsForDelete(Tuple tuple) {
        return new Object[]{tuple.getId(), tuple.getBundleId()};
    }

    Object value(TupleProperty prop) {
        return unwrap(prop.getValue());
    }

    Object value(Property prop) {
        return unwrap(prop.getHolder());
    }

    /**
     * A null holder yields null, so both value overloads bind SQL null for an absent value.
     */
    private Object unwrap(ValueHolder holder) {
        return holder != null ? holder.getValue() : null;
    }

    private String bid() {
        return conf.getBundleColumn();
    }

    private String parentid() {
        return conf.getOwnerColumn();
    }

    private String collname() {
        return conf.getOwnerPropertyColumn();
    }

    private String t(String table) {
        return conf.getFullTableName(table);
    }
}
