/*
 * Carries the body of a user-update call, with Bean Validation limits on the field lengths,
 * blankness and email format, then turns it into an UpdateUserCommand together with the login of
 * the user making the change.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import javax.validation.constraints.Email
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.user.dto.UpdateUserCommand
import pl.dormezo.hyperon.studio.domain.user.Status

data class UpdateUserRequest(
        @field:[
        NotBlank()
        Size(max = 200)]
        val userLogin: String,
        @field:[
        NotBlank()
        Size(max = 255)]
        val firstName: String,
        @field:[
        NotBlank()
        Size(max = 255)]
        val lastName: String,
        @field:[
        Email()]
        val email: String,
        val status: Status,
        @field:[
        EachNotBlank()]
        val roles: Set<String>) {

        /**
         * Arguments are passed by position, so their order must follow UpdateUserCommand's
         * constructor; the acting login goes first, ahead of the login being edited.
         */
        fun toCommand(currentUserLogin: String) = UpdateUserCommand(
                currentUserLogin,
                userLogin,
                firstName,
                lastName,
                email,
                status,
                roles
        )
}
