/*
 * Request body for creating a user, validated field by field and then copied unchanged into a
 * CreateUserCommand. The password may be null and has no constraint, while roles are checked with
 * the project's EachNotBlank annotation.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import javax.validation.constraints.Email
import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.user.dto.CreateUserCommand
import pl.dormezo.hyperon.studio.domain.user.vo.InitialPasswordStatus

data class CreateUserRequest(
    @field:NotBlank
    val userLogin: String,

    @field:NotBlank
    val firstName: String,

    @field:NotBlank
    val lastName: String,

    @field:Email
    val email: String,

    val password: String?,

    val initialPasswordStatus: InitialPasswordStatus,

    @field:EachNotBlank
    val roles: Set<String>
) {
    /**
     * Values are passed by position, so this order must match CreateUserCommand's constructor.
     */
    fun toCommand() = CreateUserCommand(
        userLogin, firstName, lastName, email, password, initialPasswordStatus, roles
    )
}
