/*
 * Request body for creating a runtime token; bean validation checks its fields, then toCommand
 * copies both of them into a CreateRuntimeTokenCommand.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import io.swagger.v3.oas.annotations.media.Schema

import java.time.LocalDateTime

import javax.validation.constraints.Future
import javax.validation.constraints.NotBlank

data class CreateRuntimeTokenRequest(
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    @field:Future
    val expirationDate: LocalDateTime,

    @field:NotBlank
    val user: String
) {
    internal fun toCommand() = CreateRuntimeTokenCommand(expirationDate, user)
}
