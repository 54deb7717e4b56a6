package pl.dormezo.hyperon.persistence.dao;

import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;

/**
 * Konfiguracja obiektu {@link DynamicDao}.
 * <p>
 * Nie zawiera konfiguracji na temat wszystkich tabel. Schemat jest
 * konfigurowany dla wszystkich tabel. Tabela główna
 * konfigurowana jest globalnie, ale może mieć inną nazwę
 * dla każdego typu buta. Nazwa tabeli buta w bazie może odbiegać
 * od nazwy ('name') w {@link BundleDef}.
 * </p>
 * <p>
 * Tabele z polami nie mają osobnej konfiguracji (jeszcze?).
 * Tabele muszą mieć tą samą nazwę co pole, z jakim są powiązane.
 * </p>
 *
 */
public class DaoConfig {

    /**
     * These are used when no setter overrides them.
     */
    public static final String DEFAULT_BUNDLE_TABLE = "bundle";
    public static final String DEFAULT_BUNDLE_FK = "bundle_id";
    public static final String DEFAULT_PARENT_FK = "owner_id";
    public static final String DEFAULT_PROP_COLUMN = "owner_prop";

    /**
     * Null means table names are used without a schema prefix; see getFullTableName.
     */
    private String schema;
    private String bundleTable = DEFAULT_BUNDLE_TABLE;

    private String bundleColumn = DEFAULT_BUNDLE_FK;
    private String ownerColumn = DEFAULT_PARENT_FK;
    private String ownerPropertyColumn = DEFAULT_PROP_COLUMN;


    /**
     * Zwraca nazwę kolumny foreign key do tabeli buta.
     *
     * @return nazwa kolumny
     */
    public String getBundleColumn() {
        return bundleColumn;
    }

    /**
     * Ustaw nazwę kolumny foreign key do tabeli buta.
     *
     * @param bundleColumn nazwa
     */
    public void setBundleColumn(String bundleColumn) {
        this.bundleColumn = bundleColumn;
    }

    /**
     * Zwraca nazwę kolumny foreign key do tabeli parenta.
     *
     * @return nazwa kolumny
     */
    public String getOwnerColumn() {
        return ownerColumn;
    }

    /**
     * Ustaw nazwę kolumny foreign key do tabeli parenta.
     *
     * @param ownerColumn nazwa
     */
    public void setOwnerColumn(String ownerColumn) {
        this.ownerColumn = ownerColumn;
    }

    /**
     * Zwraca nazwę kolumny dla nazwy properta.
     *
     * @return nazwa kolumny
     */
    public String getOwnerPropertyColumn() {
        return ownerPropertyColumn;
    }

    /**
     * Ustaw nazwę kolumny dla nazwy properta.
     *
     * @param ownerPropertyColumn nazwa
     */
    public void setOwnerPropertyColumn(String ownerPropertyColumn) {
        this.ownerPropertyColumn = ownerPropertyColumn;
    }

    public String getSchema() {
        return schema;
    }

    /**
     * Ustawia schemat dla wszystkich tabel.
     *
     * @param schema schemat
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Zwraca nazwę tabeli dla buta.
     * <p>
     * Nazwa tabeli buta może podlegać mapowaniu, dlatego prawidłowy efekt
     * uzyskamy tylko operując na obiekcie {@link BundleDef}
     * </p>
     *
     * @param def definicja buta
     * @return nazwa tabeli
     */
    public String getBundleTable(BundleDef def) {
        // The mapped table name of the root tuple definition wins. The configured bundleTable is
        // used only when def or its root tuple definition is null. A root definition with a null
        // table name yields null, not the default.
        if (def != null && def.getRootTupleDef() != null) {
            return def.getRootTupleDef().getTableName();
        }
        return bundleTable;
    }

    /**
     * Zwraca nazwę tabeli dla buta.
     * <p>
     * Nazwa tabeli buta może podlegać mapowaniu, dlatego prawidłowy efekt
     * uzyskamy tylko operując na obiekcie {@link BundleDef}
     * </p>
     *
     * @param bundle but
     * @return nazwa tabeli
     */
    public String getBundleTable(Bundle bundle) {
        // A null bundle falls back to the configured table, as does a bundle whose definition is
        // null.
        BundleDef def = bundle != null ? bundle.getDef() : null;
        return getBundleTable(def);
    }

    /**
     * Zwraca nazwę tabeli dla buta nie podlegającą mapowaniu.
     *
     * @return nazwa tabeli
     */
    public String getBundleTable() {
        // This is always the configured table, even when a bundle definition would map it
        // elsewhere.
        return bundleTable;
    }

    /**
     * Ustawia nazwę tabeli dla obiektu tego typu.
     *
     * @param bundleTable nazwa tabeli
     */
    public void setBundleTable(String bundleTable) {
        this.bundleTable = bundleTable;
    }

    /**
     * Jeśli skonfigurowano schemat, zwraca nazwę tabeli pełną ze schematem.
     *
     * @param table nazwa tabeli
     * @return nazwa tabeli ze schematem
     */
    public String getFullTableName(String table) {
        // Any non-null schema is joined with a dot: schema "app" and table "bundle" give
        // "app.bundle". With no schema, "bundle" is returned unchanged.
        return schema != null ? schema + "." + table : table;
    }

    /**
     * Zwraca nazwę tabeli dla buta podanego jako obiekt {@link BundleDef}.
     *
     * @param def definicja buta
     * @return nazwa tabeli
     */
    public String bundleTable(BundleDef def) {
        // Mapping is resolved first and then the schema prefix is added, e.g. root table "policy"
        // under schema "app" gives "app.policy".
        String table = getBundleTable(def);
        return getFullTableName(table);
    }

    /**
     * Zwraca nazwę tabeli dla buta podanego jako obiekt {@link Bundle}.
     *
     * @param bundle but
     * @return nazwa tabeli
     */
    public String bundleTable(Bundle bundle) {
        BundleDef def = bundle != null ? bundle.getDef() : null;
        return bundleTable(def);
    }

    /**
     * Zwraca nazwę tabeli dla buta nie podlegającą mapowaniu.
     *
     * @return nazwa tabeli z uwzględnieniem schematu
     */
    public String bundleTable() {
        return getFullTableName(bundleTable);
    }
}
