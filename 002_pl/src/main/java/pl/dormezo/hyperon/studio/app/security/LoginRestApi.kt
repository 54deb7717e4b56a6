/*
 * Declares the login operation with OpenAPI tag and summary metadata; its Kotlin signature returns
 * nothing, although the summary describes the returned tokens.
 */
package pl.dormezo.hyperon.studio.app.security

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import pl.dormezo.hyperon.studio.app.security.vo.UserLoginRequest

@Tag(name = "Security")
interface LoginRestApi {
    @Operation(summary = "Returns access and refresh tokens")
    fun login(userLoginRequest: UserLoginRequest)
}
