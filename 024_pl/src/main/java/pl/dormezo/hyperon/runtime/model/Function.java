/*
 * Function model that adds an id, an implementation id, a last-update date, a region version id, a
 * lower-cased code and a log level to the engine Function's name and type. Every constructor
 * chains down to the seven-argument one, filling absent values with 0, a null date or
 * FunctionLogLevel.getDefault(). The argument-to-type map is the only mutable field and stays null
 * until it is set.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;
import java.util.Map;

import pl.dormezo.hyperon.runtime.function.log.FunctionLogLevel;

/**
 * <p>
 * Klasa bazowa dla funkcji.
 * </p>
 */
public class Function extends org.tordetra.engine.core.function.Function implements Element {
    private final int id;

    private final int implId;

    private final Date lastupdate;

    private final int regionVersionId;

    private final String code;

    private final FunctionLogLevel logLevel;

    private Map<String, String> argumentToType;

    public Function(int id, int implId, String name, String type, Date lastupdate, int rvid, FunctionLogLevel logLevel) {
        super(name, type);
        this.id = id;
        this.implId = implId;
        this.lastupdate = lastupdate;
        regionVersionId = rvid;
        // The code is the name in lower case, so "CalcPremium" becomes "calcpremium"; a null name
        // leaves the code null.
        code = name != null ? name.toLowerCase() : null;
        this.logLevel = logLevel;
    }

    public Function(int id, int implId, String name, String type, Date lastupdate, int rvid) {
        this(id, implId, name, type, lastupdate, rvid, FunctionLogLevel.getDefault());
    }

    public Function(int id, int implId, String name, String type, Date lastupdate) {
        this(id, implId, name, type, lastupdate, 0);
    }

    public Function(int id, int implId, String name, String type) {
        this(id, implId, name, type, (Date) null, 0);
    }

    public Function(int id, int implId, String name, String type, Date lastupdate, FunctionLogLevel logLevel) {
        this(id, implId, name, type, lastupdate, 0, logLevel);
    }

    public Function(int id, String name, String type, Date lastupdate) {
        this(id, 0, name, type, lastupdate);
    }

    /**
     * Base functions carry no argument text and return null here; GroovyFunction overrides this.
     */
    public String getArgs() {

        return null;
    }

    @Override
    public String toString() {
        // For example, GroovyFunction#7/2[calc null] when the last-update date is null.
        return this.getClass().getSimpleName() + '#' + id + '/' + implId + '[' + getName() + ' ' + lastupdate + ']';
    }

    public int getId() {
        return id;
    }

    public int getImplId() {
        return implId;
    }

    public Date getLastupdate() {
        return lastupdate;
    }

    @Override
    public int getRegionVersionId() {
        return regionVersionId;
    }

    public String getCode() {
        return code;
    }

    public FunctionLogLevel getLogLevel() {
        return logLevel;
    }

    public Map<String, String> getArgumentToType() {
        return argumentToType;
    }

    public void setArgumentToType(Map<String, String> argumentToType) {
        this.argumentToType = argumentToType;
    }
}
