package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

import javax.validation.constraints.Pattern
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.role.dto.CreateRoleCommand

/**
 * Code must be 1 to 100 digits, uppercase letters, '_', '-' or '.'. For example "ROLE_ADMIN-1.0"
 * passes and "role" fails.
 */
data class CreateRoleRequest(
    /** Kod roli. */
    @field:Size(max = 100)
    @field:Pattern(regexp = "[0-9A-Z_\\-.]+")
    val code: String,

    /** Opis dodatkowy. */
    @field:Size(max = 255)
    val description: String?,

    /** Uprawnienia domenowe nadane tej roli (opcjonalnie przy tworzeniu). */
    @field:EachNotBlank
    val grants: Set<String> = emptySet()
) {

    /** Konwersja: dto zapytania na command'a */
    fun toCommand() = CreateRoleCommand(code, description, grants)

}
