/*
 * Checks a live database schema against a built-in list of expected tables, foreign keys and
 * indexes, using JDBC `DatabaseMetaData`, and reports what differs. `verifySchema` builds the
 * expected set through `initTables` and walks every actual table in the dialect's schema. Unknown
 * tables are collected as additional. Known ones have their exported keys and index columns fed
 * into their `TableStructure`, which deletes each expectation as it is matched and records every
 * surplus or mismatch. Tables that end fully matched are dropped from the map, so whatever remains
 * afterwards is either missing or faulty, and the reporting methods only format those leftovers.
 * The expected structures are consumed by this process, so each instance is built from a fresh
 * `initTables` call.
 */
package pl.dormezo.utils;

import static pl.dormezo.utils.Printer.println;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import pl.dormezo.dialects.Dialect;
import pl.dormezo.dialects.DialectFactory;
import pl.dormezo.dialects.MssqlDialect;
import pl.dormezo.dialects.OracleDialect;

public final class SchemaStatus {

    public static final boolean VERIFY = false;
    /**
     * Expected tables that were never found or failed comparison, keyed by lowercase (or
     * dialect-mapped) name; the `TreeMap` keeps the report in alphabetical order.
     */
    private final Map<String, TableStructure> tables;
    /**
     * Names of actual tables absent from the expected set, stored exactly as the driver reported
     * them, sorted and without duplicates.
     */
    private final Set<String> additionalTables;

    /**
     * Only `verifySchema` calls this, so both collections arrive already reduced to the
     * differences.
     */
    private SchemaStatus(Map<String, TableStructure> tables, Set<String> additionalTables) {
        this.tables = tables;
        this.additionalTables = additionalTables;

    }

    /**
     * Builds the result in one pass over the database's table list; every metadata call can throw
     * `SQLException`, which propagates to the caller. `verbose` only controls the opening progress
     * line.
     */
    public static SchemaStatus verifySchema(Connection con, Parameters parameters, boolean verbose) throws SQLException {
        if (verbose) {
            println("Validating DB...");
        }
        // The dialect supplies the schema name and the table-name mapping, and it selects the
        // Oracle and MSSQL variants of several expected definitions.
        Dialect dialect = DialectFactory.getDialect(parameters);
        Map<String, TableStructure> tables = initTables(dialect);
        Set<String> additionalTables = new TreeSet<>();
        DatabaseMetaData meta = con.getMetaData();
        // A null catalog and a null name pattern ask for every object of type `TABLE` in the
        // schema, so views and other object types are never compared.
        ResultSet res = meta.getTables(null, dialect.getSchema(), null, new String[]{"TABLE"});
        while (res.next()) {
            String table = res.getString("TABLE_NAME");
            // Expected keys are lowercase, so a table reported as `CATEGORY` still finds the
            // `category` entry.
            String lowerCaseTable = table.toLowerCase();
            // On MSSQL, tables whose lowercase name starts with `trace_xe` are skipped entirely:
            // they are neither compared nor listed as additional. Other names are keyed by
            // `getTableName`, which must agree with the keys `initTables` stored through the same
            // method.
            if (dialect instanceof MssqlDialect) {
                if (lowerCaseTable.startsWith("trace_xe")) {
                    continue;
                }
                lowerCaseTable = dialect.getTableName(table);
            }
            // `isTableDefinition` also marks a found structure as visited, which `createDiffInfo`
            // later uses to tell "is missing" apart from "problems".
            TableStructure structure = tables.get(lowerCaseTable);
            if (!isTableDefinition(structure)) {
                // An unexpected table is recorded under its raw name and gets no further checks.
                additionalTables.add(table);
                continue;
            }
            // Both comparisons must finish before `isValid` runs, because validity is read from
            // what is left after matched entries have been removed.
            compareFK(meta, table, dialect.getSchema(), structure);
            compareIndexes(meta, table, dialect.getSchema(), structure);
            // `isValid` also deletes this table's fully matching indexes, so a table that stays in
            // the map reports only its failing ones. Expected tables never returned by `getTables`
            // are never reached here and therefore stay in the map.
            if (tables.get(lowerCaseTable).isValid()) {
                tables.remove(lowerCaseTable);
            }
        }
        res.close();
        return new SchemaStatus(tables, additionalTables);
    }

    public boolean containsAdditionalTables() {
        return !additionalTables.isEmpty();
    }

    public boolean containsInvalidTables() {
        return !tables.isEmpty();
    }

    /**
     * Both conditions are required; for example, one extra table with every expected table
     * matching still gives `false`.
     */
    public boolean isSchemaOK() {
        return !containsAdditionalTables() && !containsInvalidTables();
    }

    /**
     * Joins the names in sorted order, and yields an empty string when there are none.
     */
    public String getConcatenatedAdditionalTablesInfo(String delimiter) {
        return additionalTables.stream().collect(Collectors.joining(delimiter));
    }

    /**
     * Each table contributes its own multi-line diff text, so using `"\n"` as the delimiter puts
     * every table on its own block of lines.
     */
    public String getConcatenatedInvalidTablesInfo(String delimiter) {
        return tables.entrySet().stream()
                .map(entry -> entry.getValue().createDiffInfo(entry.getKey()))
                .collect(Collectors.joining(delimiter));
    }

    /**
     * Asks for all indexes (`unique = false`), not only unique ones. Each result row describes one
     * column of one index, and `ORDINAL_POSITION` gives that column's 1-based place in the index.
     */
    private static void compareIndexes(DatabaseMetaData meta, String table, String schema,
            TableStructure structure) throws SQLException {
        ResultSet res = meta.getIndexInfo(null, schema, table, false, false);
        while (res.next()) {
            // JDBC reports table statistics as rows with a null `INDEX_NAME`; these are not
            // indexes and are skipped.
            if (res.getString("INDEX_NAME") == null) {
                continue;
            }
            // The index name is lowercased to match the expected keys, and `NON_UNIQUE` is negated
            // into a uniqueness flag. The column name is passed unchanged because `TableIndex`
            // compares it without regard to case.
            structure.isValidIndex(res.getString("INDEX_NAME").toLowerCase(), res.getShort("ORDINAL_POSITION"),
                    res.getString("COLUMN_NAME"), !res.getBoolean("NON_UNIQUE"));
        }
        res.close();
    }

    /**
     * Has a side effect beyond the check: a found structure is marked visited before `true` is
     * returned.
     */
    private static boolean isTableDefinition(TableStructure structure) {
        if (structure != null) {
            structure.setVisited();
            return true;
        }
        return false;
    }

    /**
     * `getExportedKeys` returns the foreign keys in other tables that point at this table's
     * primary key. Expected FKs are therefore defined on the referenced table; for example,
     * `fk_event_user`, from `loginevent.user_id`, sits under `systemuserjpa`. Each row is one
     * column pair, and the first row for a name removes it from the expectations. A later row
     * carrying the same `FK_NAME` is therefore counted as additional.
     */
    private static void compareFK(DatabaseMetaData meta, String table, String schema,
            TableStructure structure) throws SQLException {
        ResultSet fkRes = meta.getExportedKeys(null, schema, table);
        while (fkRes.next()) {
            structure.isValidFK(fkRes.getString("FK_NAME").toLowerCase(),
                    fkRes.getString("PKCOLUMN_NAME"), fkRes.getString("FKTABLE_NAME"), fkRes.getString("FKCOLUMN_NAME"));
        }
        fkRes.close();
    }

    /**
     * Prints a blank line, then either the success message or up to two sections: additional
     * tables on one comma-separated line, and invalid tables with one diff block per table.
     */
    public void printDiffInfo() {
        println();
        if (isSchemaOK()) {
            println("Problems have NOT been found");
        } else {
            if (containsAdditionalTables()) {
                println("Additional tables:");
                println(getConcatenatedAdditionalTablesInfo(","));
            }
            if (containsInvalidTables()) {
                println("Invalid tables:");
                println(getConcatenatedInvalidTablesInfo("\n"));
            }
        }
    }

    /**
     * Defines the expected schema. Keys are lowercase so they line up with the names derived in
     * `verifySchema`. The `function` and `function_category` keys pass through
     * `dialect.getTableName` so they match the MSSQL mapping. `databasechangelog` has an empty
     * structure, so it passes only when the driver reports no exported keys and no named indexes
     * for it; any reported one counts as additional.
     */
    private static Map<String, TableStructure> initTables(Dialect dialect) {
        Map<String, TableStructure> tab = new TreeMap<>();
        tab.put("category", getCategory(dialect));
        tab.put("configparams", getConfigparams());
        tab.put("databasechangelog", new TableStructure());
        tab.put("databasechangeloglock", getDatabasechangeloglock());
        tab.put("domain_profile", getDomainProfile());
        tab.put("domainelement", getDomainElement());
        tab.put("domainelementattribute", getDomainElementAttr());
        tab.put("domainelementextraattr", getDomainElementExtraAttr());
        tab.put("domainreference", getDomainReference());
        tab.put("domaintype", getDomainType());
        tab.put("domaintypeattribute", getDomainTypeAttr());
        tab.put("domaintypecollection", getDomainTypeColl());
        tab.put("externalstorage", getExternalStorage());
        tab.put(dialect.getTableName("function"), getFunction(dialect));
        tab.put(dialect.getTableName("function_category"), getFunctionCategory(dialect));
        tab.put("functionformalargument", getFunctionFormalArg());
        tab.put("functionimpl", getFunctionImpl(dialect));
        tab.put("lifesimulationparameters", getLifeSimParam());
        tab.put("loginevent", getLoginEvent());
        tab.put("parameter", getParameter(dialect));
        tab.put("parameter_category", getParameterCategory());
        tab.put("parameterentry", getParameterEntry());
        tab.put("parameterfilter", getParamFilter());
        tab.put("parameterlevel", getParameterLevel());
        tab.put("region", getRegion());
        tab.put("regionversion", getRegionVer(dialect));
        tab.put("regionversionschedule", getRegionSchedule());
        tab.put("resetpasswordtoken", getResetPassword());
        tab.put("sandboxattribute", getSandboxAttr());
        tab.put("sandboxtype", getSandboxType(dialect));
        tab.put("sandboxtypesdefinition", getSandboxDef());
        tab.put("simulationparameters", getSimParams());
        tab.put("suggestedvalueconfiguration", getSuggestedValue());
        tab.put("systemrightjpa", getRights());
        tab.put("systemrolejpa", getRoles());
        tab.put("systemrolejpa_systemrightjpa", getRoleRight(dialect));
        tab.put("systemuserjpa", getUsers());
        tab.put("systemuserjpa_systemrolejpa", getUserRole());
        tab.put("systemuserpreferencejpa", getUserPreference());
        tab.put("testcasebundle", getTestBundle());
        tab.put("testcasepackage", getTestPackage());
        tab.put("userregionversion", getUserRegion());
        tab.put("worksession", getWorksession());
        tab.put("worksessiondata", getWorksessionData());
        tab.put("worksessionelement", getWorksessionElement());
        tab.put("license", getLicense());

        return tab;
    }

    /**
     * Expects only a single-column primary key index on `id`.
     */
    private static TableStructure getLicense() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_license", true, "id");
        return structure;
    }

    /**
     * Index names must equal the lowercase `INDEX_NAME` the driver reports, and each listed column
     * is expected at position 1.
     */
    private static TableStructure getWorksessionElement() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_worksessionelement", true, "id");
        structure.addIndex("element_by_group", false, "groupid");
        structure.addIndex("ix_wse_fk_ws", false, "worksession_id");
        structure.addIndex("ix_welement_region", false, "regionversionid_id");
        return structure;
    }

    private static TableStructure getWorksessionData() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_worksessiondata", true, "id");
        structure.addIndex("ix_wdata_region", false, "regionversion_id");
        return structure;
    }

    /**
     * `fk_element_worksession` is the key in `worksessionelement` that references this table's
     * `id`. It is matched when `worksession` itself is scanned.
     */
    private static TableStructure getWorksession() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_element_worksession", new TableFK("id", "worksessionelement", "worksession_id"));
        structure.addIndex("pk_worksession", true, "id");
        structure.addIndex("ix_ws_lastupdate", false, "lastupdate");
        structure.addIndex("ix_ws_user_stat", false, "username", "status");
        return structure;
    }

    /**
     * Expects the primary key plus a non-unique single-column index on `regionversion_id`.
     */
    private static TableStructure getUserRegion() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_userregionversion", true, "id");
        structure.addIndex("ix_urv_region", false, "regionversion_id");
        return structure;
    }

    /**
     * Expects one exported key from `testcasebundle.packageid` and the primary key index on `id`.
     */
    private static TableStructure getTestPackage() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_budle_package", new TableFK("id", "testcasebundle", "packageid"));
        structure.addIndex("pk_testcasepackage", true, "id");
        return structure;
    }

    private static TableStructure getTestBundle() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_testcasebundle", true, "id");
        structure.addIndex("ix_budle_package", false, "packageid");
        return structure;
    }

    private static TableStructure getUserPreference() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_systemuserpreferencejpa", true, "id");
        structure.addIndex("ix_pref_user", false, "user_id");
        return structure;
    }

    /**
     * In composite indexes the column order is part of the expectation: `users_id` must come back
     * at position 1 and `roles_id` at position 2, or both positions count as different.
     */
    private static TableStructure getUserRole() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_systemuserjpa_systemrolejpa", true, "users_id", "roles_id");
        structure.addIndex("ix_user_role", false, "roles_id");
        return structure;
    }

    /**
     * Lists the four foreign keys in other tables that reference `systemuserjpa.id`, plus unique
     * indexes on `email` and `login` whose uniqueness flag must match.
     */
    private static TableStructure getUsers() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_event_user", new TableFK("id", "loginevent", "user_id"));
        structure.addFK("fk_pfilter_user", new TableFK("id", "parameterfilter", "owner_id"));
        structure.addFK("fk_role_user", new TableFK("id", "systemuserjpa_systemrolejpa", "users_id"));
        structure.addFK("fk_pref_user", new TableFK("id", "systemuserpreferencejpa", "user_id"));
        structure.addIndex("pk_systemuserjpa", true, "id");
        structure.addIndex("uk_systemuserjpa_email", true, "email");
        structure.addIndex("uk_systemuserjpa_login", true, "login");
        return structure;
    }

    /**
     * Only this primary-key name passes through `dialect.getIndexName`, so a dialect can expect a
     * different name for this one index.
     */
    private static TableStructure getRoleRight(Dialect dialect) {
        TableStructure structure = new TableStructure();
        structure.addIndex(dialect.getIndexName("pk_systemrolejpa_systemrightjpa"), true, "roles_id", "rights_id");
        structure.addIndex("ix_role_right", false, "rights_id");
        return structure;
    }

    /**
     * Expects two exported keys, one from each join table, both through its `roles_id` column.
     */
    private static TableStructure getRoles() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_right_role", new TableFK("id", "systemrolejpa_systemrightjpa", "roles_id"));
        structure.addFK("fk_user_role", new TableFK("id", "systemuserjpa_systemrolejpa", "roles_id"));
        structure.addIndex("pk_systemrolejpa", true, "id");
        structure.addIndex("uk_systemrolejpa_code", true, "code");
        return structure;
    }

    private static TableStructure getRights() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_role_right", new TableFK("id", "systemrolejpa_systemrightjpa", "rights_id"));
        structure.addIndex("pk_systemrightjpa", true, "id");
        structure.addIndex("uk_systemrightjpa_code", true, "code");
        return structure;
    }

    private static TableStructure getSuggestedValue() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_suggestedvalueconfiguration", true, "id");
        return structure;
    }

    private static TableStructure getSimParams() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_simulationparameters", true, "id");
        return structure;
    }

    /**
     * The exported key comes from `sandboxtype.definition_id`, which `getSandboxType` also covers
     * with `ix_sandbox_type_def`.
     */
    private static TableStructure getSandboxDef() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_sandbox_type_def", new TableFK("id", "sandboxtype", "definition_id"));
        structure.addIndex("pk_sandboxtypesdefinition", true, "id");
        return structure;
    }

    /**
     * On Oracle, `uk_uid_sandboxtype_model` is expected to report one column whose name starts
     * with `SYS_`, matched by prefix only. Other dialects expect the two real columns in order.
     * Two separate keys from `sandboxattribute` reference this table through different columns.
     */
    private static TableStructure getSandboxType(Dialect dialect) {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_satt_stype", new TableFK("id", "sandboxattribute", "type_id"));
        structure.addFK("fk_sattr_type_stype", new TableFK("id", "sandboxattribute", "sandboxtype_id"));
        structure.addIndex("pk_sandboxtype", true, "id");
        if (dialect instanceof OracleDialect) {
            structure.addIndexWithSystemSegment("uk_uid_sandboxtype_model", true, "SYS_");
        } else {
            structure.addIndex("uk_uid_sandboxtype_model", true, "definition_id", "contextmodel");
        }
        structure.addIndex("ix_sandbox_type_def", false, "definition_id");
        return structure;
    }

    private static TableStructure getSandboxAttr() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_sandboxattribute", true, "id");
        structure.addIndex("ix_sattr_type_stype", false, "sandboxtype_id");
        structure.addIndex("ix_satt_stype", false, "type_id");
        return structure;
    }

    private static TableStructure getResetPassword() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_resetpasswordtoken", true, "id");
        structure.addIndex("uk_resetpasswordtoken_email", true, "email");
        return structure;
    }

    private static TableStructure getRegionSchedule() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_regionversionschedule", true, "id");
        structure.addIndex("ix_schedule_region", false, "regionversion_id");
        return structure;
    }

    /**
     * Lists seven tables that reference `regionversion.id`. On MSSQL the function table is
     * expected as `functionTBL`; `TableFK` compares table names without regard to case, so the
     * reported case does not matter.
     */
    private static TableStructure getRegionVer(Dialect dialect) {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_delement_region", new TableFK("id", "domainelement", "regionversion_id"));
        if (dialect instanceof MssqlDialect) {
            structure.addFK("fk_fun_region", new TableFK("id", "functionTBL", "regionversion_id"));
        } else {
            structure.addFK("fk_fun_region", new TableFK("id", "function", "regionversion_id"));
        }
        structure.addFK("fk_param_region", new TableFK("id", "parameter", "regionversion_id"));
        structure.addFK("fk_schedule_region", new TableFK("id", "regionversionschedule", "regionversion_id"));
        structure.addFK("fk_urv_region", new TableFK("id", "userregionversion", "regionversion_id"));
        structure.addFK("fk_wdata_region", new TableFK("id", "worksessiondata", "regionversion_id"));
        structure.addFK("fk_welement_region", new TableFK("id", "worksessionelement", "regionversionid_id"));
        structure.addIndex("pk_regionversion", true, "id");
        structure.addIndex("ix_version_region", false, "region_id");
        return structure;
    }

    /**
     * Expects one exported key from `regionversion.region_id` and a non-unique index on
     * `profile_code`.
     */
    private static TableStructure getRegion() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_version_region", new TableFK("id", "regionversion", "region_id"));
        structure.addIndex("pk_region", true, "id");
        structure.addIndex("ix_region_profile", false, "profile_code");
        return structure;
    }

    private static TableStructure getParameterLevel() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_parameterlevel", true, "id");
        structure.addIndex("ix_paramlevel_pid_in", false, "parameter_id_in");
        structure.addIndex("ix_paramlevel_pid_out", false, "parameter_id_out");
        return structure;
    }

    private static TableStructure getParamFilter() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_parameterfilter", true, "id");
        structure.addIndex("ix_pfilter_user", false, "owner_id");
        return structure;
    }

    /**
     * `ix_pe_pidlevel123` expects four columns at positions 1 to 4, in the listed order.
     */
    private static TableStructure getParameterEntry() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_parameterentry", true, "id");
        structure.addIndex("ix_pe_pid", false, "parameter_id");
        structure.addIndex("ix_pe_pidlevel123", false, "parameter_id", "level1", "level2", "level3");
        return structure;
    }

    /**
     * The primary key spans two columns, `parameters_id` then `categories_id`.
     */
    private static TableStructure getParameterCategory() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_parameter_category", true, "parameters_id", "categories_id");
        structure.addIndex("ix_param_category", false, "categories_id");
        return structure;
    }

    /**
     * Four keys from three tables reference `parameter.id`; `parameterlevel` appears twice through
     * different columns. As in `getSandboxType`, the Oracle variant of `u_par_head` is matched by
     * a single `SYS_` prefixed column.
     */
    private static TableStructure getParameter(Dialect dialect) {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_param_param", new TableFK("id", "parameter_category", "parameters_id"));
        structure.addFK("fk_entry_parameter", new TableFK("id", "parameterentry", "parameter_id"));
        structure.addFK("fk_level_in_parameter", new TableFK("id", "parameterlevel", "parameter_id_in"));
        structure.addFK("fk_level_parameter", new TableFK("id", "parameterlevel", "parameter_id_out"));
        structure.addIndex("pk_parameter", true, "id");
        structure.addIndex("u_par_codeversid", true, "name", "regionversion_id", "worksessionid");
        if (dialect instanceof OracleDialect) {
            structure.addIndexWithSystemSegment("u_par_head", true, "SYS_");
        } else {
            structure.addIndex("u_par_head", true, "name", "regionversion_id", "head");
        }
        structure.addIndex("ix_p_lastupdate", false, "lastupdate");
        structure.addIndex("ix_param_region", false, "regionversion_id");
        return structure;
    }

    private static TableStructure getLoginEvent() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_loginevent", true, "id");
        return structure;
    }

    private static TableStructure getLifeSimParam() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_lifesimulationparameters", true, "id");
        return structure;
    }

    /**
     * The implementation id is referenced by the function table (named per dialect) and by
     * `functionformalargument.function_id`.
     */
    private static TableStructure getFunctionImpl(Dialect dialect) {
        TableStructure structure = new TableStructure();
        if (dialect instanceof MssqlDialect) {
            structure.addFK("fk_fun_impl", new TableFK("id", "functionTBL", "implementation_id"));
        } else {
            structure.addFK("fk_fun_impl", new TableFK("id", "function", "implementation_id"));
        }
        structure.addFK("fk_ffarg_funimpl", new TableFK("id", "functionformalargument", "function_id"));
        structure.addIndex("pk_functionimpl", true, "id");
        return structure;
    }

    private static TableStructure getFunctionFormalArg() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_functionformalargument", true, "id");
        structure.addIndex("uk_funformalarg_name_id", true, "name", "function_id");
        return structure;
    }

    /**
     * Only the primary-key name changes per dialect; the expected columns are the same.
     */
    private static TableStructure getFunctionCategory(Dialect dialect) {
        TableStructure structure = new TableStructure();
        if (dialect instanceof MssqlDialect) {
            structure.addIndex("pk_functiontbl_category", true, "functions_id", "categories_id");
        } else {
            structure.addIndex("pk_function_category", true, "functions_id", "categories_id");
        }
        return structure;
    }

    /**
     * The referencing table name goes through `dialect.getTableName`, matching the key used for
     * the category join table in `initTables`.
     */
    private static TableStructure getFunction(Dialect dialect) {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_category_fun", new TableFK("id", dialect.getTableName("function_category"), "functions_id"));
        if (dialect instanceof MssqlDialect) {
            structure.addIndex("pk_functiontbl", true, "id");
        } else {
            structure.addIndex("pk_function", true, "id");
        }
        structure.addIndex("u_fun_codeversid", true, "name", "regionversion_id", "worksessionid");
        structure.addIndex("ix_f_lastupdate", false, "lastupdate");
        return structure;
    }

    private static TableStructure getExternalStorage() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_externalstorage", true, "id");
        return structure;
    }

    /**
     * Expects exported keys from `domainelement` and `domainreference`, both through
     * `collection_id`.
     */
    private static TableStructure getDomainTypeColl() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_element_coll", new TableFK("id", "domainelement", "collection_id"));
        structure.addFK("fk_ref_coll", new TableFK("id", "domainreference", "collection_id"));
        structure.addIndex("pk_domaintypecollection", true, "id");
        structure.addIndex("uk_dtcollection_type_code", true, "type_id", "code");
        return structure;
    }

    /**
     * Expects one exported key from `domainelementattribute.typeattribute_id` and a unique
     * two-column index on `type_id` then `code`.
     */
    private static TableStructure getDomainTypeAttr() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_eattr_tattr", new TableFK("id", "domainelementattribute", "typeattribute_id"));
        structure.addIndex("pk_domaintypeattribute", true, "id");
        structure.addIndex("uk_dtattribute_type_code", true, "type_id", "code");
        return structure;
    }

    /**
     * `domaintypecollection` references this table twice, through `collectiontype_id` and
     * `type_id`, so both names are expected separately.
     */
    private static TableStructure getDomainType() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_dta_type", new TableFK("id", "domaintypeattribute", "type_id"));
        structure.addFK("fk_coll_collection_type", new TableFK("id", "domaintypecollection", "collectiontype_id"));
        structure.addFK("fk_collection_type", new TableFK("id", "domaintypecollection", "type_id"));
        structure.addIndex("pk_domaintype", true, "id");
        structure.addIndex("uk_domaintype_profile_code", true, "profile_code", "code");
        structure.addIndex("ix_dt_prof_id", false, "profile_code", "id");
        return structure;
    }

    /**
     * `uk_domainreference` is unique over three columns in the order `parent_id`, `collection_id`,
     * `elementpath`.
     */
    private static TableStructure getDomainReference() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_domainreference", true, "id");
        structure.addIndex("uk_domainreference", true, "parent_id", "collection_id", "elementpath");
        return structure;
    }

    private static TableStructure getDomainElementExtraAttr() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_domainelementextraattr", true, "id");
        structure.addIndex("uk_domainelement_attrcode", true, "domainelement_id", "code");
        return structure;
    }

    private static TableStructure getDomainElementAttr() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_domainelementattribute", true, "id");
        structure.addIndex("uk_domainelement_typeattr", true, "domainelement_id", "typeattribute_id");
        return structure;
    }

    /**
     * `fk_element_parent` is a self-reference: `domainelement.parent_id` points back to
     * `domainelement.id`.
     */
    private static TableStructure getDomainElement() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_element_parent", new TableFK("id", "domainelement", "parent_id"));
        structure.addFK("fk_deattr_delement", new TableFK("id", "domainelementattribute", "domainelement_id"));
        structure.addFK("fk_deea_delement", new TableFK("id", "domainelementextraattr", "domainelement_id"));
        structure.addFK("fk_ref_parent", new TableFK("id", "domainreference", "parent_id"));
        structure.addIndex("pk_domainelement", true, "id");
        structure.addIndex("uk_domainelement_code", true, "parent_id", "code", "collection_id", "regionversion_id", "worksessionid");
        structure.addIndex("ix_de_prof_sid", false, "profile_code", "worksessionid");
        structure.addIndex("ix_de_prof_head", false, "profile_code", "head");
        return structure;
    }

    /**
     * This table is referenced through `code` rather than `id`, so the expected primary-key column
     * in each key is `code`.
     */
    private static TableStructure getDomainProfile() {
        TableStructure structure = new TableStructure();
        structure.addFK("fk_delement_profile", new TableFK("code", "domainelement", "profile_code"));
        structure.addFK("fk_type_profile", new TableFK("code", "domaintype", "profile_code"));
        structure.addFK("fk_region_profile", new TableFK("code", "region", "profile_code"));
        structure.addIndex("pk_domain_profile", true, "code");
        return structure;
    }

    private static TableStructure getDatabasechangeloglock() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_databasechangeloglock", true, "id");
        return structure;
    }

    /**
     * Expects the primary key plus a unique two-column index on `area` then `paramcode`.
     */
    private static TableStructure getConfigparams() {
        TableStructure structure = new TableStructure();
        structure.addIndex("pk_configparams", true, "id");
        structure.addIndex("uk_configparam_area_code", true, "area", "paramcode");
        return structure;
    }

    /**
     * On MSSQL the referencing join table is expected as `functionTBL_Category`; the comparison
     * ignores case.
     */
    private static TableStructure getCategory(Dialect dialect) {
        TableStructure structure = new TableStructure();
        if (dialect instanceof MssqlDialect) {
            structure.addFK("fk_fun_category", new TableFK("id", "functionTBL_Category", "categories_id"));
        } else {
            structure.addFK("fk_fun_category", new TableFK("id", "function_category", "categories_id"));
        }
        structure.addFK("fk_param_category", new TableFK("id", "parameter_category", "categories_id"));
        structure.addIndex("pk_category", true, "id");
        structure.addIndex("uk_category_name", true, "name");
        return structure;
    }

    /**
     * Holds both the expectation and the accumulated differences for one table. `foreignKeys` and
     * `indexes` start as the expected sets and shrink as matching metadata arrives, so an instance
     * supports only one comparison pass.
     */
    private static class TableStructure {

        /**
         * Expected keys not yet reported by the database; any entry still here at the end is
         * reported as missing.
         */
        private Map<String, TableFK> foreignKeys;
        private Set<String> additionalFK;
        private Set<String> differentFK;
        /**
         * Expected indexes; an entry is removed only by `validAndCheckIndexes` once every segment
         * has matched.
         */
        private Map<String, TableIndex> indexes;
        private Set<String> additionalIndexes;
        /**
         * Set when `getTables` returned this table; it stays `false` for a table absent from the
         * database.
         */
        private boolean visited;

        TableStructure() {
            foreignKeys = new TreeMap<>();
            additionalFK = new TreeSet<>();
            differentFK = new TreeSet<>();
            indexes = new TreeMap<>();
            additionalIndexes = new TreeSet<>();
            visited = false;
        }

        /**
         * Example output for a table seen in the database but missing one key: `"worksession
         * problems:\n\t missing fk:[fk_element_worksession]"`. All index problems follow their
         * header on the same line, separated by tabs.
         */
        String createDiffInfo(String tableName) {
            StringBuilder message = new StringBuilder(tableName);
            // Not visited means no actual table mapped to this key, so the other collections are
            // empty and not worth printing.
            if (!visited) {
                message.append(" is missing");
            } else {
                message.append(" problems:");
                if (!foreignKeys.isEmpty()) {
                    message.append("\n");
                    message.append("\t missing fk:");
                    message.append(foreignKeys.keySet());
                }
                if (!additionalFK.isEmpty()) {
                    message.append("\n");
                    message.append("\t additional fk:");
                    message.append(additionalFK);
                }
                if (!differentFK.isEmpty()) {
                    message.append("\n");
                    message.append("\t different fk:");
                    message.append(differentFK);
                }
                if (!additionalIndexes.isEmpty()) {
                    message.append("\n");
                    message.append("\t additional indexes:");
                    message.append(additionalIndexes);
                }
                if (!indexes.isEmpty()) {
                    message.append("\n");
                    message.append("\t index problems:");
                    for (Map.Entry<String, TableIndex> index : indexes.entrySet()) {
                        message.append("\t").append(index.getKey()).append(index.getValue().printDiff());
                    }
                }
            }
            return message.toString();
        }

        void setVisited() {
            visited = true;
        }

        /**
         * Registering the same name twice keeps only the later definition.
         */
        void addFK(String name, TableFK fk) {
            foreignKeys.put(name, fk);
        }

        /**
         * A known key is removed whether or not its columns agree, so a mismatched key is reported
         * only as different and never also as missing. An unknown name goes to `additionalFK`.
         */
        void isValidFK(
                String fkName,
                String pkColumnName,
                String fkTableName,
                String fkColumnName
        ) {
            TableFK fk = foreignKeys.get(fkName);
            if (fk == null) {
                additionalFK.add(fkName);
            } else {
                if (!fk.isValid(pkColumnName, fkTableName, fkColumnName)) {
                    differentFK.add(fkName);
                }
                foreignKeys.remove(fkName);
            }
        }

        /**
         * Segments get positions 1..n in argument order, matching the 1-based `ORDINAL_POSITION`
         * reported by JDBC.
         */
        void addIndex(String name, boolean unique, String... segments) {
            indexes.put(name, new TableIndex(unique, false, segments));
        }

        /**
         * Expects exactly one segment at position 1, whose reported name must start with
         * `segment`.
         */
        void addIndexWithSystemSegment(String name, boolean unique, String segment) {
            indexes.put(name, new TableIndex(unique, true, segment));
        }

        /**
         * Called once per column row. Rows of an unknown index add the same name repeatedly, and
         * the set keeps it only once.
         */
        void isValidIndex(String indexName, short segmentPos, String segmentName, boolean unique) {
            TableIndex index = indexes.get(indexName);
            if (index == null) {
                additionalIndexes.add(indexName);
            } else {
                index.isValidSegment(segmentPos, segmentName, unique);
            }
        }

        /**
         * Call only after all metadata has been fed in. `validAndCheckIndexes()` is evaluated
         * before `ok`, so the pruning of matched indexes always happens, even when an earlier
         * check already failed.
         */
        public boolean isValid() {
            boolean ok = foreignKeys.isEmpty() && additionalFK.isEmpty();
            ok = ok && differentFK.isEmpty();
            ok = ok && additionalIndexes.isEmpty();
            ok = validAndCheckIndexes() && ok;
            return ok;
        }

        /**
         * Deletes every fully matching index and passes only if none remain. An expected index the
         * database never reported keeps all its segments, so it stays and prints them as missing.
         */
        private boolean validAndCheckIndexes() {
            indexes.entrySet().removeIf(index -> index.getValue().isValid());
            return indexes.isEmpty();
        }
    }

    /**
     * Expected shape of one exported key: the referenced column in this table, plus the
     * referencing table and column.
     */
    private static class TableFK {

        private final String pkColumnName;
        private final String fkTableName;
        private final String fkColumnName;

        TableFK(String pkColumnName, String fkTableName, String fkColumnName) {
            this.pkColumnName = pkColumnName;
            this.fkTableName = fkTableName;
            this.fkColumnName = fkColumnName;
        }

        /**
         * All three parts are compared ignoring case; a null value from the driver makes
         * `equalsIgnoreCase` return `false`.
         */
        public boolean isValid(
                String pkColumnName,
                String fkTableName,
                String fkColumnName
        ) {
            return this.pkColumnName.equalsIgnoreCase(pkColumnName)
                    && this.fkTableName.equalsIgnoreCase(fkTableName)
                    && this.fkColumnName.equalsIgnoreCase(fkColumnName);
        }
    }

    /**
     * Expected columns of one index, checked one column row at a time and reduced as positions are
     * matched.
     */
    private static class TableIndex {

        /**
         * Position to expected column name; positions are removed once reported, and any left are
         * printed as missing.
         */
        private Map<Short, String> segments;
        private boolean unique;
        /**
         * When `true`, a reported column passes if its name starts with the stored text, which is
         * used for system-generated column names.
         */
        private boolean approximateSegments;
        private Map<Short, String> additionalSegments;
        private Map<Short, String> differentSegments;
        /**
         * Starts `true` and becomes `false` as soon as any row's uniqueness differs; it never
         * resets.
         */
        private boolean correctUnique;

        /**
         * Keys must be `Short` because lookups use the autoboxed `short` from `ORDINAL_POSITION`;
         * for example, `i = 2` becomes the key `(short) 2`, while an `Integer` key would never
         * match.
         */
        TableIndex(boolean unique, boolean approximateSegments, String... segmentsInit) {
            this.unique = unique;
            this.approximateSegments = approximateSegments;
            segments = new TreeMap<>();
            correctUnique = true;
            additionalSegments = new TreeMap<>();
            differentSegments = new TreeMap<>();
            for (int i = 1; i <= segmentsInit.length; i++) {
                segments.put(Short.valueOf(Integer.toString(i)), segmentsInit[i - 1]);
            }
        }

        /**
         * Builds a tab-separated line in a fixed order: unique flag, additional, different, then
         * missing segments. For example, an index that was never reported prints `"\t missing
         * segments:{1=id}"`.
         */
        String printDiff() {
            StringBuilder message = new StringBuilder();
            if (!correctUnique) {
                message.append("\t different unique flag");
            }
            if (!additionalSegments.isEmpty()) {
                message.append("\t additional segments:");
                message.append(additionalSegments);
            }
            if (!differentSegments.isEmpty()) {
                message.append("\t different segments:");
                message.append(differentSegments);
            }
            if (!segments.isEmpty()) {
                message.append("\t missing segments:");
                message.append(segments);
            }
            return message.toString();
        }

        public boolean isValid() {
            boolean ok = segments.isEmpty() && additionalSegments.isEmpty();
            ok = ok && differentSegments.isEmpty();
            ok = ok && correctUnique;
            return ok;
        }

        /**
         * The uniqueness flag is checked on every row. A position with no expectation is
         * additional; for example, a third column on an index expected with two lands at position
         * 3.
         */
        void isValidSegment(short position, String name, boolean unique) {
            if (correctUnique && this.unique != unique) {
                correctUnique = false;
            }
            String segmentName = segments.get(position);
            if (segmentName == null) {
                additionalSegments.put(position, name);
            } else {
                if (!approximateSegments) {
                    // Exact comparison ignores case, so `ID` matches an expected `id`.
                    if (!segmentName.equalsIgnoreCase(name.toLowerCase())) {
                        differentSegments.put(position, name);
                    }
                } else {
                    // Prefix matching here is case-sensitive: a reported `SYS_X` passes the `SYS_`
                    // expectation, but `sys_x` would be recorded as different.
                    if (!name.startsWith(segmentName)) {
                        differentSegments.put(position, name);
                    }
                }
                // The position is consumed even on a mismatch, so it is not also listed as
                // missing. A second row for the same position would then be treated as additional.
                segments.remove(position);
            }
        }

    }

}
