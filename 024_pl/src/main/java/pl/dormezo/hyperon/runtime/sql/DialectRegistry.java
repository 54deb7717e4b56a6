/*
 * Holds a static map from dialect code to dialect and one shared DialectTemplate, whose dialect
 * and schema every caller sees. set takes a HyperonDialect as is, or resolves a string through the
 * map to a registered instance or a class name; an unmapped string is itself loaded as a class
 * name and instantiated by reflection. The instance methods only delegate to this static state, so
 * all registry objects share it.
 */
package pl.dormezo.hyperon.runtime.sql;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.exception.UnrecognizedDialectException;
import pl.dormezo.hyperon.runtime.sql.dialect.DatabaseDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.DialectParser;
import pl.dormezo.hyperon.runtime.sql.dialect.H2HyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.HsqlHyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.MsSQL2012HyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.OracleHyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.PostgresqlHyperonDialect;

/**
 * Rejestr odpowiedzialny za rozwiązywanie klas dialektów.
 *
 */
public class DialectRegistry {

    private static final Logger log = LoggerFactory.getLogger(DialectRegistry.class);

    public static final HyperonDialect DEFAULT_DIALECT = new OracleHyperonDialect();

    /**
     * Values are either HyperonDialect instances or class-name strings; setDialects can add or
     * override entries at any time.
     */
    private static Map<String, Object> dialects = new HashMap<>();

    static {
        dialects.put(DatabaseDialect.ORACLE.getDialect(), new OracleHyperonDialect());
        dialects.put(DatabaseDialect.HSQLAB.getDialect(), new HsqlHyperonDialect());
        dialects.put(DatabaseDialect.H2.getDialect(), new H2HyperonDialect());
        dialects.put(DatabaseDialect.MSSQL2012.getDialect(), new MsSQL2012HyperonDialect());
        dialects.put(DatabaseDialect.POSTGRESQL.getDialect(), new PostgresqlHyperonDialect());
        // Runs right after the built-in entries are added, so only they are listed; entries merged
        // later through setDialects are not logged here.
        logRegisteredDialects();
    }

    /**
     * Initialised after the static block and starting with no dialect, so getDialect returns null
     * until setup or set runs.
     */
    private static final DialectTemplate template = new DialectTemplate();

    /**
     * Setup new dialect instance,
     */
    public static void setup(HyperonDialect dialect) {
        // Replacing the dialect also rebuilds the template's SqlProcessor with the current schema.
        template.setDialect(dialect);
        if (log.isInfoEnabled()) {
            // The guard keeps the printout from being built when INFO logging is off.
            log.info("using hyperon dialect: {}\n{}\n", dialect, DialectPrinter.print(dialect));
        }
    }

    /**
     * Resolve dialect class by it's name, create instance and setup dialect instance.
     */
    private static void setupDialectClassName(String className) {
        log.info("using dialect class: {}", className);
        // The unchecked cast does not verify the type: a class that does not implement
        // HyperonDialect fails with ClassCastException when its instance reaches setup.
        Class<HyperonDialect> dialectClass = classForName(className);
        setup(createInstance(dialectClass));
    }

    /**
     * A code mapped to a dialect recurses into the first branch; a code mapped to a string is
     * loaded as a class name; an unmapped code is tried as a class name itself, so an unknown code
     * ends in UnrecognizedDialectException from classForName.
     */
    public static void set(Object obj) {
        if (obj instanceof HyperonDialect) {
            setup((HyperonDialect) obj);
        } else if (obj instanceof String) {
            String code = (String) obj;
            Object value = dialects.get(code);
            if (value != null) {
                log.debug("dialect [{}] mapped to [{}]", code, value);
                if (value instanceof HyperonDialect) {
                    set(value);
                } else if (value instanceof String) {
                    setupDialectClassName(value.toString());
                } else {
                    // Reached only for a value of another type, which can enter the map only
                    // through setDialects.
                    throw new UnrecognizedDialectException(obj);
                }
            } else {
                setupDialectClassName(code);
            }
        } else {
            throw new UnrecognizedDialectException(obj);
        }
    }

    /**
     * DialectParser derives a dialect code from the given objects, and that code then goes through
     * the same resolution as set.
     */
    public void setDialectByUrl(List<Object> objects) {
        String databaseDialect = DialectParser.getDatabaseDialect(objects);
        setDialect(databaseDialect);
    }

    public void setDialect(Object obj) {
        set(obj);
    }

    /**
     * Set database schema name.
     */
    public static void setSchema(String schema) {
        template.setSchema(schema);
    }

    /**
     * Merges into the shared static map, overwriting built-in codes with the same key.
     */
    public void setDialects(Map<String, Object> dialects) {
        DialectRegistry.dialects.putAll(dialects);
    }

    /**
     * Factory method, returns the shared dialect template instance.
     */
    public DialectTemplate create() {
        // Every call returns the same static template, so later changes made through set or
        // setSchema are seen by all holders.
        return template;
    }

    /**
     * @return currently active dialect.
     */
    public static HyperonDialect getDialect() {
        return template.getDialect();
    }

    public static DialectTemplate getDialectTemplate() {
        return template;
    }

    /**
     * Unlike set, this only looks up the map and casts, so an entry registered as a class-name
     * string raises ClassCastException instead of being loaded.
     */
    public static HyperonDialect getDialectFor(String dialectName) {
        if (!dialects.containsKey(dialectName)) {
            throw new UnrecognizedDialectException(dialectName);
        }

        return (HyperonDialect) dialects.get(dialectName);
    }

    @SuppressWarnings("unchecked")
    static <T> Class<T> classForName(String className) {
        try {
            // A missing class is wrapped in UnrecognizedDialectException, which carries the class
            // name.
            return (Class<T>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new UnrecognizedDialectException(className, e);
        }
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor; reflective failures are
     * wrapped in UnrecognizedDialectException.
     */
    static <T> T createInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UnrecognizedDialectException(clazz, e);
        }
    }

    static void logRegisteredDialects() {
        log.debug("registered mpp dialects:");
        for (Map.Entry<String, Object> entry : dialects.entrySet()) {
            String code = entry.getKey();
            Object value = entry.getValue();
            String desc;
            if (value instanceof HyperonDialect) {
                desc = value.getClass().getName();
            } else {
                desc = String.valueOf(value);
            }
            if (log.isDebugEnabled()) {
                log.debug("  {} : {}", StringUtils.rightPad(code, 16), desc);
            }
        }
    }
}
