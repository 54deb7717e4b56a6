package pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto

/**
 * Wynik pojedynczego importu pliku xlsx
 *
 * @param fileName nazwa pliku
 * @param total liczba wierszy danych w pliku xlsx (bez nagłówka)
 * @param imported liczba poprawnie zaimportowanych wierszy
 * @param skipped liczba wierszy pominiętych
 * @param errors liczba wierszy z błędami walidacji
 * @param details szczegóły poszczególnych elementów importu wraz z ich statusem
 */
data class ImportRolesResult(
    val fileName: String,
    val total: Int,
    val imported: Int,
    val skipped: Int,
    val errors: Int,
    val details: List<ImportedElement>
) {

    /**
     * One report entry with its own status. Only name is required; code and description are
     * nullable.
     */
    data class ImportedElement(
        val name: String,
        val code: String?,
        val description: String?,
        val status: ImportRoleStatus
    )

}
