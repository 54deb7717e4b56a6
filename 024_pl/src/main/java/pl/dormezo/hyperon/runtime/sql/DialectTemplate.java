/*
 * Wraps the active dialect and schema and keeps a SqlProcessor that is rebuilt whenever either
 * changes. It exposes dialect-aware helpers: table and column name mapping, sequence and
 * validation queries, SQL token parsing, and ResultSet readers that map the logical column name
 * through the dialect before reading. DialectRegistry holds one shared instance and changes it
 * only through the package-private setters.
 */
package pl.dormezo.hyperon.runtime.sql;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.sql.dialect.OracleHyperonDialect;

public class DialectTemplate {

    private String schema;

    /**
     * Current dialect.
     */
    private HyperonDialect dialect;

    /**
     * SQL stirng processor using current dialect.
     */
    private SqlProcessor processor;

    DialectTemplate() {
    }

    DialectTemplate(HyperonDialect dialect) {
        setDialect(dialect);
    }

    /**
     * The processor captures both fields, so it is rebuilt here; schema may still be null.
     */
    final void setDialect(HyperonDialect dialect) {
        this.dialect = dialect;
        this.processor = new SqlProcessor(dialect, schema);
    }

    /**
     * setSchema and setDialect can be called in either order, because each rebuilds the processor
     * from both current fields.
     */
    final void setSchema(String schema) {
        this.schema = schema;
        this.processor = new SqlProcessor(dialect, schema);
    }

    public HyperonDialect getDialect() {
        return dialect;
    }

    public String getSchema() {
        return schema;
    }

    public String table(String table) {
        return dialect.table(table);
    }

    public String column(String column) {
        return dialect.column(column);
    }

    public String selectFromSequence(String sequence) {
        // Passes the schema so the dialect can qualify the sequence name, which the one-argument
        // form does not receive.
        return dialect.selectFromSequence(sequence, schema);
    }

    public String getValidationQuery() {
        return dialect.validationQuery();
    }

    public String getJdbcDriverClassName() {
        return dialect.jdbcDriverClassName();
    }

    public String getHibernateDialect() {
        return dialect.hibernateDialect();
    }


    public String parse(String sql) {
        return processor.parse(sql);
    }

    /**
     * Callers pass the logical column name; the read uses the name mapped by the dialect.
     */
    public int getInt(ResultSet rs, String column) throws SQLException {
        return rs.getInt(column(column));
    }

    public String getString(ResultSet rs, String column) throws SQLException {
        return rs.getString(column(column));
    }

    public String getStringIntern(ResultSet rs, String column) throws SQLException {
        String s = getString(rs, column);
        // Interning lets the same value read from many rows share one String instance.
        return s != null ? s.intern() : null;
    }

    public boolean getBoolean(ResultSet rs, String column) throws SQLException {
        return rs.getBoolean(column(column));
    }

    public Date getDate(ResultSet rs, String column) throws SQLException {
        return rs.getDate(column(column));
    }

    /**
     * The returned java.sql.Date is built from the timestamp's milliseconds, so it still holds the
     * time of day.
     */
    public Date getTimestamp(ResultSet rs, String column) throws SQLException {
        Timestamp t = rs.getTimestamp(column(column));
        return t != null ? new Date(t.getTime()) : null;
    }

    public <T extends Enum<T>> T getEnum(ResultSet rs, String column, Class<T> enumClass) throws SQLException {
        String code = getString(rs, column);
        // A null column gives null; a non-null code must match an enum constant name exactly, or a
        // HyperonRuntimeException is thrown.
        return code != null ? codeToEnum(code, enumClass) : null;
    }

    public String getOracleHint(String content) {
        if (dialect instanceof OracleHyperonDialect) {
            return "/*+ " + content + " */";
        }
        return "";
    }

    private <T extends Enum<T>> T codeToEnum(String code, Class<T> enumClass) {
        try {
            return Enum.valueOf(enumClass, code);
        } catch (IllegalArgumentException e) {
            throw new HyperonRuntimeException("Enum  " + enumClass + " does not support value: " + code, e);
        }
    }

}
