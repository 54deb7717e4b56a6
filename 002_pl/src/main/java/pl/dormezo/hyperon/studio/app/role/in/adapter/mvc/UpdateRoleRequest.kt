/*
 * Carries the body of a role update and builds an UpdateRoleCommand from it with the code taken
 * from the path.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

import javax.validation.constraints.Pattern
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.role.dto.UpdateRoleCommand

data class UpdateRoleRequest(
    @field:Size(max = 100)
    @field:Pattern(regexp = RoleConstants.CODE_PATTERN)
    val code: String?,
    @field:Size(max = 255)
    val description: String?,
    @field:EachNotBlank
    val grants: Set<String>,
) {
    /**
     * A null code keeps the old one: path EDITOR with code null gives old and new code EDITOR, and
     * Bean Validation treats the null as valid for Size and Pattern.
     */
    fun toCommand(oldCode: String): UpdateRoleCommand {
        return UpdateRoleCommand(oldCode, code ?: oldCode, description, grants)
    }
}
