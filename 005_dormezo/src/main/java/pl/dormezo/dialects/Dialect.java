/*
 * Default naming rules that leave index and table names unchanged and give no schema; subclasses
 * override them for each database.
 */
package pl.dormezo.dialects;

import pl.dormezo.utils.Parameters;

public class Dialect {

    protected Parameters parameters;

    public Dialect(Parameters parameters) {
        this.parameters = parameters;
    }

    public String getSchema() {
        return null;
    }

    public String getIndexName(String name) {
        return name;
    }

    public String getTableName(String name) {
        return name;
    }
}
