/*
 * Runs SQL against an external data source for a parameter in two ways: findEntries parses the
 * parameter's non-mem query, binds input values converted to each level's type, and turns each
 * result row into an entry of inputs followed by outputs converted to strings; fetchMatrixExt runs
 * the in-mem query and hands rows to an ExtRowCallbackHandler built for the parameter. Each call
 * builds a fresh MiniJdbcTemplate from the data source the parameter names and the shared
 * connection interceptor, so calls keep no JDBC state between them.
 */
package pl.dormezo.hyperon.runtime.provider.external;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.parameter.ParameterEntry;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.extdatasource.ExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.dao.MiniJdbcTemplate;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.model.ParameterLevel;
import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;

/**
 * Executes external SQL queries of parameters backed by an external data source.
 */
public class ExtSqlExecutor {

    private static final Logger log = LoggerFactory.getLogger(ExtSqlExecutor.class);

    /**
     * JDBC fetch-size hints: 100 rows per round trip for a lookup query, 500 for the full
     * in-memory load.
     */
    private static final int DEFAULT_FETCH_SIZE = 100;
    private static final int MATRIX_FETCH_SIZE = 500;

    private final TypeConverter typeConverter = new TypeConverter();

    private final ExternalDataSourceProvider dataSourceProvider;
    private final ConnectionInterceptor connectionInterceptor;


    /**
     * Runs the parameter's non-mem query bound with the input values and returns
     * entries made of the input values followed by the fetched output values.
     */
    public Set<ParameterEntry> findEntries(final Parameter def, final String[] inputValues) {
        if (log.isDebugEnabled()) {
            log.debug("finding entries for param={}, input values={}", def.getName(), Arrays.deepToString(inputValues));
        }

        // Read once so the per-argument and per-row loops skip repeated logger checks.
        final boolean trace = log.isTraceEnabled();

        String template = def.getExternalNonMemQuery();

        log.trace("using ext non-mem query: {}", template);

        ExtSql ext = ExtSqlParser.parse(template);
        // Arguments follow the order of names parsed from the template, not the order of the
        // levels.
        Object[] args = getQueryArguments(def, inputValues, trace, ext);

        // Filled from inside the row callback as rows arrive.
        final Set<ParameterEntry> result = new HashSet<>(8);
        final int outCnt = def.getOutputLevels();

        MiniJdbcTemplate jdbcTemplate = getJdbcTemplate(def);
        jdbcTemplate.query(ext.getSql(), args, rs -> {
            // Columns are read by position, so the query must select output columns first, in
            // output-level order; for outCnt 2 only columns 1 and 2 are read and any further
            // columns are ignored.
            String[] out = new String[outCnt];
            for (int i = 0; i < outCnt; i++) {
                final Object obj = rs.getObject(i + 1);

                String text = null;
                // SQL NULL stays a null string instead of going through the converter.
                if (obj != null) {
                    ParameterLevel parameterLevel = def.getOutputLevel(i);
                    text = typeConverter.toHolder(obj, parameterLevel.getType()).getString();
                }
                out[i] = text;

                if (trace) {
                    log.trace("reading out[{}]: {} ({}) -> {} (String)", i, obj, className(obj), text);
                }
            }

            // For inputs ["A","B"] and out ["10"] the entry row is ["A","B","10"].
            final String[] row = merge(inputValues, out);
            result.add(new MpParameterEntry(row));
        });

        if (log.isDebugEnabled()) {
            log.debug("finished finding entries, result = {}", result);
        }

        return result;
    }

    private MiniJdbcTemplate getJdbcTemplate(Parameter def) {
        DataSource dataSource = dataSourceProvider.getDataSource(def.getExternalDataSource());
        MiniJdbcTemplate jdbcTemplate = new MiniJdbcTemplate(dataSource, connectionInterceptor);
        jdbcTemplate.setFetchSize(ExtSqlExecutor.DEFAULT_FETCH_SIZE);

        return jdbcTemplate;
    }

    private Object[] getQueryArguments(Parameter def, String[] inputValues, boolean trace, ExtSql ext) {
        int argCnt = ext.getArgs().size();
        Object[] args = new Object[argCnt];
        for (int i = 0; i < argCnt; i++) {
            String argName = ext.getArg(i);
            // The returned index picks both the level definition and the value, so inputValues
            // must be ordered by level position.
            int levelIx = def.getInputLevelIndex(argName);

            ParameterLevel parameterLevel = def.getLevel(levelIx);
            String textValue = inputValues[levelIx];

            // Blank input text is bound as SQL null.
            Object argValue = castArgToType(textValue, parameterLevel);

            if (trace) {
                log.trace("binding arg: {} ({}) -> {} ({})", argName, parameterLevel.getType(), argValue, className(argValue));
            }

            args[i] = argValue;
        }
        return args;
    }

    public void fetchMatrixExt(Parameter p) {
        log.debug("enter fetchMatrixExt, p={}", p);

        long pid = p.getId();

        String sql = p.getExternalInMemQuery();

        DataSource dataSource = dataSourceProvider.getDataSource(p.getExternalDataSource());
        log.trace("using datasource: {}", dataSource);
        log.trace("using query: {}", sql);

        MiniJdbcTemplate jdbc = new MiniJdbcTemplate(dataSource, connectionInterceptor);
        jdbc.setFetchSize(ExtSqlExecutor.MATRIX_FETCH_SIZE);
        jdbc.query(sql, new ExtRowCallbackHandler(p));

        log.debug("leave fetchMatrixExt, pid={}, size={}", pid, p.getEntries().size());
    }

    /**
     * Neither array is changed; first's elements come before second's, so the result length is the
     * sum of both lengths.
     */
    final String[] merge(String[] first, String[] second) {
        String[] merged = new String[first.length + second.length];

        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);

        return merged;
    }

    private String className(Object obj) {
        return obj != null ? obj.getClass().getSimpleName() : null;
    }

    private Object castArgToType(String textValue, ParameterLevel parameterLevel) {
        // Null, empty and whitespace-only text all count as blank, so the converter never sees
        // them.
        if (StringUtils.isBlank(textValue)) {
            return null;
        }

        String type = parameterLevel.getType();
        ValueHolder holder = typeConverter.toHolder(textValue, type);
        return holder.getValue();
    }

    /**
     * Both collaborators are kept for the life of the executor and reused by every query call.
     */
    public ExtSqlExecutor(ExternalDataSourceProvider dataSourceProvider, ConnectionInterceptor connectionInterceptor) {
        this.dataSourceProvider = dataSourceProvider;
        this.connectionInterceptor = connectionInterceptor;
    }
}
