/*
 * Persistence binding codes stored for sandbox attributes. YES, GENERIC and DB_COLUMN count as
 * managed, and a null code or value maps to NO.
 */
package pl.dormezo.hyperon.persistence.sandbox;

public enum SandboxAttrGmoPersistence {

    NO,
    YES,
    GENERIC,
    DB_COLUMN;

    public static String code(SandboxAttrGmoPersistence value) {
        return value != null ? value.name() : NO.name();
    }

    public static SandboxAttrGmoPersistence from(String code) {
        // Case-insensitive, so "db_column" becomes DB_COLUMN; a code naming no constant makes
        // valueOf throw IllegalArgumentException.
        return code != null ? valueOf(code.toUpperCase()) : NO;
    }

    public static boolean isGmoManaged(SandboxAttrGmoPersistence value) {
        return value == YES || value == GENERIC || value == DB_COLUMN;
    }

    public static boolean isGmoManaged(String code) {
        return isGmoManaged(from(code));
    }
}
