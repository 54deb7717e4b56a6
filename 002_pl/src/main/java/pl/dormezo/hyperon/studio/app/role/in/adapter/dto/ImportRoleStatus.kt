package pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto

/** Status pojedynczego elementu raportu importu. */
enum class ImportRoleStatus {
    /**
     * Informational report entry only.
     */
    INFO,

    /**
     * Element left out without failing.
     */
    SKIP,

    /** Ostrzeżenie  (np. ogólne nieoczekiwane informacje). */
    WARNING,

    /** Błąd  (np. niepoprawne dane w wierszu, problem z polem wymaganym). */
    ERROR
}
