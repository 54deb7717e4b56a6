/*
 * Contract for the user cache endpoints, hidden from the OpenAPI docs; @Validated makes Spring
 * check the @NotBlank login argument.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Hidden
import javax.validation.constraints.NotBlank
import org.springframework.validation.annotation.Validated

@Hidden
@Validated
interface CacheUserRestApi {

    fun invalidateAllCacheUsers(): InvalidateAllCacheUsersResponse

    fun invalidateCacheUser(@NotBlank userLogin: String): InvalidateCacheUserResponse

}
